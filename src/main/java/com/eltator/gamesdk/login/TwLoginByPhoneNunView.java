/*
 * Runs the phone-code login, and both buttons first require a non-empty phone number. The get-code
 * button posts do=phone_code with the number and toasts the server's msg or the error. The login
 * button also requires the code, shows loading and posts do=phone_login, whose answer goes to the
 * base view's loginCallback with an empty name.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Login with a phone number and the code the SDK's server texts to it; a new number gets an account of its own.
 */
public class TwLoginByPhoneNunView extends TwLoginBaseView implements View.OnClickListener {

    private final EditText mPhoneEdit, mCodeEdit;
    private final View mGetCodeButton;

    public TwLoginByPhoneNunView(Activity activity) {
        super(activity, "eltator_login_phonenum");
        mPhoneEdit = edit("eltator_phonenum_input");
        mCodeEdit = edit("eltator_verificationcode_input");
        mGetCodeButton = findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        mGetCodeButton.setOnClickListener(this);
        findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check comes before the button test, so an empty number blocks both the code
        // request and the login.
        String phone = text(mPhoneEdit);
        if (phone.isEmpty()) {
            ToastUtils.toastShow(mActivity, "请输入手机号");
            return;
        }
        if (v == mGetCodeButton) {
            TwHttpUtils.getInstance().postBASE_URL().addDo("phone_code").addParams("mobile", phone)
                    .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                        @Override
                        protected void onNext(FastRegResult data) {
                            ToastUtils.toastShow(mActivity, data.getMsg());
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }
                    });
            return;
        }
        String code = text(mCodeEdit);
        if (code.isEmpty()) {
            ToastUtils.toastShow(mActivity, "请输入验证码");
            return;
        }
        // Loading is shown only for the login post; the code request runs without it, and its
        // callback never closes a dialog.
        showLoading();
        TwHttpUtils.getInstance().postBASE_URL().addDo("phone_login").addParams("mobile", phone).addParams("code", code)
                .build().execute(loginCallback(""));
    }
}
