/*
 * Runs a two-step one-key login after checking the SMS permission and a ready SIM. It asks the
 * server (do=onekey_key) for a key and a number, texts the key to that number, then posts
 * do=onekey_login with the same key and hands the answer to loginCallback. An error in the first
 * step closes the loading dialog and toasts the message; loginCallback handles the second step's
 * outcome.
 */
package com.eltator.gamesdk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginResult;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * One-key login by SMS: the SDK's server gives a key, the phone texts it to the server's number, and the server
 * logs in the account of the number that sent it. Without a usable SIM card or the SMS permission it posts
 * LoginEvent(2).
 */
public class TwLoginByPhoneOneKeyEnterView extends TwLoginBaseView implements View.OnClickListener {

    public TwLoginByPhoneOneKeyEnterView(Activity activity) {
        super(activity, "eltator_login_onekeyenter");
        findViewById(TwUtils.addRInfo("id", "eltator_btn_submit")).setOnClickListener(this);
    }

    /**
     * True only when SEND_SMS is granted to this process and the SIM reports SIM_STATE_READY; a
     * missing TelephonyManager counts as false.
     */
    private boolean canSendSms() {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return mActivity.checkPermission(Manifest.permission.SEND_SMS, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                && tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void onClick(View v) {
        // When sending is impossible, no request is made and no loading dialog is shown.
        if (!canSendSms()) {
            EventBus.getDefault().post(new LoginEvent(2));
            return;
        }
        showLoading();
        TwHttpUtils.getInstance().postBASE_URL().addDo("onekey_key")
                .build().execute(new CallBackAdapter<LoginResult>(LoginResult.class) {
                    @Override
                    protected void onNext(LoginResult data) {
                        // sendTextMessage gets no sent or delivery intents, so the login post
                        // below starts right after the text is handed over and does not wait for
                        // delivery.
                        SmsManager.getDefault().sendTextMessage(data.getMobile(), null, data.getKey(), null, null);
                        TwHttpUtils.getInstance().postBASE_URL().addDo("onekey_login").addParams("key", data.getKey())
                                .build().execute(loginCallback(null));
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }
}
