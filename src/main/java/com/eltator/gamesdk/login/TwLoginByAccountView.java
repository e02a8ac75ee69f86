/*
 * Builds the account login screen from the "eltator_login_account" layout and fills its two fields
 * from the first saved login LoginInfoUtils reads. The forget button opens TwControlCenterActivity
 * on the account category's forget-password view. Any other click hands both fields to the base
 * view's sendAccount under "login".
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eltator.gamesdk.activity.TwControlCenterActivity;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwManageInnerView;

import java.util.List;

/**
 * Login with account and password, filled in with the latest saved login; "forget password" opens the platform's
 * forget password view.
 */
public class TwLoginByAccountView extends TwLoginBaseView implements View.OnClickListener {

    private final EditText mAccountEdit, mPwdEdit;
    private final View mLoginButton, mForgetButton;

    public TwLoginByAccountView(Activity activity) {
        super(activity, "eltator_login_account");
        mAccountEdit = edit("eltator_account_login_account");
        mPwdEdit = edit("eltator_account_login_password");
        mLoginButton = findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        mForgetButton = findViewById(TwUtils.addRInfo("id", "eltator_login_forget_password"));
        mLoginButton.setOnClickListener(this);
        mForgetButton.setOnClickListener(this);
        // The list holds {account, password} pairs with the newest first, so index 0 is the latest
        // login. A null or empty list leaves both fields as the layout made them.
        List<String[]> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        if (saved != null && saved.size() > 0) {
            mAccountEdit.setText(saved.get(0)[0]);
            mPwdEdit.setText(saved.get(0)[1]);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mForgetButton) {
            mActivity.startActivity(new Intent(mActivity, TwControlCenterActivity.class)
                    .putExtra("intent_category", TwManageInnerView.CATEGORY_ACCOUNT)
                    .putExtra("intent_view", TwManageInnerView.VIEW_FORGET_PASSWORD));
            return;
        }
        sendAccount("login", mAccountEdit, mPwdEdit);
    }
}
