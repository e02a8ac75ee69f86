/*
 * Takes a whole-number amount and the pay kind chosen in TwInnerFragementPayCenterView, and builds
 * one query string from the app id, the user id and the amount. For union pay it passes that
 * string to UPPayAssistEx and returns. For alipay it runs the blocking PayTask on a new thread and
 * hands the answer back on the UI thread to onAlipayResult. mSureButton is only set in
 * onCreateView, so setPayType works only once the view exists.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.R;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;
import com.unionpay.UPPayAssistEx;

/**
 * The pay center's right side: the money to pay and the pay button, paying by the kind chosen on the left.
 * Union pay answers through TwControlCenterActivity.onActivityResult; alipay's answer is reported here.
 */
public class TwInnerChooseMoneyFragment extends Fragment implements View.OnClickListener {

    private EditText mMoneyEdit;
    private Button mSureButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eltator_pay_fragement_money, container, false);
        mMoneyEdit = (EditText) v.findViewById(R.id.eltator_pay_fragment_pay_money);
        mSureButton = (Button) v.findViewById(R.id.eltator_sure_button);
        mSureButton.setOnClickListener(this);
        return v;
    }

    /**
     * Every type other than zfoboo gets the union pay label, and that includes maxError.
     */
    void setPayType(TwPayType type) {
        mSureButton.setText(type == TwPayType.zfoboo ? "支付宝支付" : "银联支付");
    }

    @Override
    public void onClick(View v) {
        // Text that is empty, not a whole number or too large for int throws NumberFormatException
        // and becomes 0. It then hits the amount toast; for example "12.5" gives 0.
        int money;
        try {
            money = Integer.parseInt(mMoneyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtils.toastShow(getActivity(), "请输入充值金额");
            return;
        }
        // maxError means no kind has been picked on the left yet, so nothing is started.
        TwPayType type = TwInnerFragementPayCenterView.getmPayType();
        if (type == TwPayType.maxError) {
            ToastUtils.toastShow(getActivity(), "请选择支付方式");
            return;
        }
        final Activity act = getActivity();
        // With appid 1000, user id 42 and an amount of 30, this gives
        // "appid=1000&uid=42&money=30".
        final String order = "appid=" + TwBaseInfo.gAppId + "&uid=" + TWSDK.getInstance().getUser().getUserID()
                + "&money=" + money;
        Log.i("eltator", "pay " + type + " " + order);
        if (type == TwPayType.yl) {
            // Union pay's answer does not come back through this method; this branch ends right
            // after starting it.
            UPPayAssistEx.startPay(act, null, null, order, "00");
            return;
        }
        // PayTask.pay blocks until alipay answers, so it runs on its own thread. act was fetched
        // once on the main thread and the worker uses that copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(act).pay(order, true);
                // The result goes back to the UI thread, so onResult and the bus post always run
                // on the main thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAlipayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Alipay's answer "resultStatus={9000};..." : 9000 paid (10), 6001 cancelled (33), else failed (11).
     */
    private void onAlipayResult(String result) {
        Log.i("eltator", "alipay: " + result);
        // 11 is the default, so a null answer or any status other than 9000 or 6001 counts as
        // failed. For example, "resultStatus={6001};memo=..." gives 33.
        int code = 11;
        if (result != null && result.contains("resultStatus={9000}")) {
            code = 10;
        } else if (result != null && result.contains("resultStatus={6001}")) {
            code = 33;
        }
        TWSDK.getInstance().onResult(code, code == 10 ? "pay success" : code == 33 ? "pay cancel" : "pay fail");
        // The same code goes to TWSDK and to EventBus subscribers, so both see one outcome.
        EventBus.getDefault().post(new PayResultEvent(code));
    }
}
