package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 悬浮按钮：登录后显示在当前 Activity 的内容之上，点击打开用户中心
 */
public class FloatViewManager {

    private static FloatViewManager instance;

    private View floatView;
    private Activity host;

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    private FloatViewManager() {
    }

    public void applyOrShowFloatWindow(final Activity activity) {
        if (activity == null || !UserInformation.getInstance().isLogin()) {
            return;
        }
        if (floatView == null || host != activity) {
            destroyFloatView();
            host = activity;
            floatView = LayoutInflater.from(activity).inflate(ResourceMan.getLayoutId(activity, "sq_h5_sdk_float_view"), null);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SQGamesSDK.getInstance().sqOpenUserCenter(activity, IGameSDK.USER_CENTER_TYPE_USER);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, lp);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destroyFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
        host = null;
    }
}
