/*
 * Shows the quick-register layout and, when the register button (the only view it listens to) is
 * clicked, sends the account and password fields to the base view's sendAccount under "reg".
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Registers a new account with the SDK's server and logs in with it at once.
 */
public class TwRegisterQuickView extends TwLoginBaseView implements View.OnClickListener {

    private final EditText mAccountEdit, mPwdEdit;

    public TwRegisterQuickView(Activity activity) {
        super(activity, "eltator_register_quick");
        mAccountEdit = edit("eltator_account_register_account");
        mPwdEdit = edit("eltator_account_register_password");
        findViewById(TwUtils.addRInfo("id", "eltator_register_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        sendAccount("reg", mAccountEdit, mPwdEdit);
    }
}
