/*
 * A text button for requesting a verification code that counts down sixty seconds. Call
 * prepareCountDownTime to disable it and show "60s", then startCountDownTime to start ticking.
 * Each tick, one second apart, lowers the count; at zero it enables the button again with the
 * retry text.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 获取验证码按钮：倒计时期间不可用，显示剩余秒数
 */
public class CountDownView extends TextView {

    private static final int SECONDS = 60;

    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                setText(left + "s");
                postDelayed(this, 1000);
            } else {
                setEnabled(true);
                setText(ResourceMan.getStringId(getContext(), "sq_h5_sdk_get_code_again"));
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepareCountDownTime() {
        // Cancelling any pending tick first stops an earlier countdown from running alongside the
        // new one.
        removeCallbacks(tick);
        left = SECONDS;
        setEnabled(false);
        setText(left + "s");
    }

    public void startCountDownTime() {
        postDelayed(tick, 1000);
    }
}
