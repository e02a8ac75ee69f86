package com.eltator.gamesdk.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginResult;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * A panel of TwLoginActivity: its layout, and what a login with the SDK's server does when it succeeds.
 */
abstract class TwLoginBaseView extends LinearLayout {

    protected final Activity mActivity;

    TwLoginBaseView(Activity activity, String layout) {
        super(activity);
        mActivity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", layout), this, true);
    }

    protected EditText edit(String id) {
        return (EditText) findViewById(TwUtils.addRInfo("id", id));
    }

    protected static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    protected void showLoading() {
        TwControlCenter.getInstance().setContinue(true);
        TwLoadingDialog.showDialogForLoading(mActivity, mActivity.getString(TwUtils.addRInfo("string", "eltator_progress_wait")), true);
    }

    /**
     * Sends the account and password to the server call doName (login or register), refusing empty fields.
     */
    protected void sendAccount(String doName, EditText accountEdit, EditText pwdEdit) {
        String account = text(accountEdit);
        String pwd = text(pwdEdit);
        if (account.isEmpty() || pwd.isEmpty()) {
            ToastUtils.toastShow(mActivity, "账号和密码不能为空");
            return;
        }
        showLoading();
        TwHttpUtils.getInstance().postBASE_URL().addDo(doName).addParams("uname", account).addParams("pwd", pwd)
                .build().execute(loginCallback(pwd));
    }

    /**
     * On success saves the login (pwd, or the one the server gave when null), hands the token to TWSDK and posts
     * LoginEvent(1); a refusal is shown. Nothing happens when the user cancelled the loading dialog.
     */
    protected CallBackAdapter<LoginResult> loginCallback(final String pwd) {
        return new CallBackAdapter<LoginResult>(LoginResult.class) {
            @Override
            protected void onNext(LoginResult data) {
                TwLoadingDialog.cancelDialogForLoading();
                if (TwControlCenter.getInstance().isContinue()) {
                    LoginInfoUtils.saveLoginInfoToSDCard(data.getUname(), pwd != null ? pwd : data.getPwd());
                    TWSDK.getInstance().onLoginResult(data.getToken());
                    EventBus.getDefault().post(new LoginEvent(1));
                }
            }

            @Override
            protected void onError(int code, String msg) {
                TwLoadingDialog.cancelDialogForLoading();
                if (TwControlCenter.getInstance().isContinue()) {
                    ToastUtils.toastShow(mActivity, msg);
                }
            }
        };
    }
}
