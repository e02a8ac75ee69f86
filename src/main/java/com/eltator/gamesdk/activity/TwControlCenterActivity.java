/*
 * Hosts the platform control panel and turns payment outcomes into toasts and SDK result codes. If
 * no app ID is set, onCreate runs SDK initialisation and closes at once. Otherwise it builds the
 * panel from TwPlatformPanelHelper and TwManageInnerView, hands that view to the static
 * TwChangeCenterView, and picks the first screen from intent extras. Payment outcomes arrive
 * either through onActivityResult or as an EventBus PayResultEvent, and both paths finish the
 * activity. EventBus registration spans onCreate to onDestroy.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.log.TwUploadLog;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.StringHelper;
import com.eltator.gamesdk.widget.TwChangeCenterView;
import com.eltator.gamesdk.widget.TwFrameInnerView;
import com.eltator.gamesdk.widget.TwManageInnerView;
import com.eltator.gamesdk.widget.TwPlatformPanelHelper;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwControlCenterActivity extends Activity {
    private static final String TAG = "ControlCenterActivity";
    protected TwPlatformPanelHelper mHelper;
    protected TwManageInnerView mHandleChange;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("eltator", "onActivityResult... : ");
        if (data == null) {
            Log.i("eltator", "data == null");
        } else {
            String msg = "";
            // The empty Bundle fallback makes the lookups below return null instead of failing
            // when the result intent has no extras.
            Bundle extras = data.getExtras() != null ? data.getExtras() : new Bundle();
            String result = extras.getString("resultCode");
            Log.i("eltator", "requestCode : " + requestCode);
            Log.i("eltator", "resultCode : " + resultCode);
            Log.i("eltator", "respCode : " + result);

            // A missing or empty "resultCode" extra falls back to the "pay_result" key.
            if (TextUtils.isEmpty(result)) {
                result = extras.getString("pay_result");
            }

            if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
                msg = "支付成功";
                TWSDK.getInstance().onResult(10, "pay success");
            } else if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("cancel") || TextUtils.isEmpty(result) || result.equals("NOTPAY")) {
                TWSDK.getInstance().onResult(33, "pay cancel");
                msg = "支付取消";
            } else if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("fail")) {
                TWSDK.getInstance().onResult(11, "pay fail");
                msg = "支付失败";
            }

            ToastUtils.toastShow(this, msg);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is applied before super.onCreate, so the window starts in the configured
        // orientation.
        setRequestedOrientation(TwBaseInfo.screenOrientation);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        
        // With a blank app ID, initialisation runs with this activity as context and no panel is
        // ever built.
        if (StringHelper.isBlank(TwBaseInfo.gAppId)) {
        	TwAppInfo appInfo = new TwAppInfo();
        	appInfo.setCtx(this);
            TwControlCenter.getInstance().inital(appInfo);
            finish();
        } else {
            mHelper = new TwPlatformPanelHelper();
            mHelper.init(TwControlCenterActivity.this);
            setContentView(this.mHelper.getFrameView());
            this.mHandleChange = new TwManageInnerView(this, this.mHelper);
            TwChangeCenterView.init(this.mHandleChange);
            // Missing intent extras are passed as -1 for both the category and the view.
            TwChangeCenterView.initCenterView(getIntent().getIntExtra("intent_category", -1), getIntent().getIntExtra("intent_view", -1), null);
          
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (this.mHelper != null) {
            this.mHelper.destory();
            this.mHelper = null;
        }
        // Nulling the static holder stops it pointing at this destroyed activity's view.
        TwChangeCenterView.init(null);
        //eventbus
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PayResultEvent event) {
        String msg = "";
        // Only codes 10 and 11 get a message; any other code still toasts an empty string and
        // finishes.
        if (event.getPayCode() == 10) {
            msg = "支付成功";
        } else if (event.getPayCode() == 11) {
            msg = "支付失败";
        }
        ToastUtils.toastShow(this, msg);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (this.mHandleChange != null) {
            TwFrameInnerView fiv = this.mHandleChange.getCurrentContentView();
            // When a manage view exists, Back is always reported as handled, so it never reaches
            // super. Other keys go to super only if there is no current content view or that view
            // does not consume them.
            if ((fiv == null || !fiv.onKeyDown(keyCode, event)) && keyCode != KeyEvent.KEYCODE_BACK) {
                handled = super.onKeyDown(keyCode, event);
            } else {
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void onPause() {
        // When finishing, teardown happens already at pause. onDestroy's null check then skips a
        // second destroy.
        if (isFinishing()) {
            if (this.mHelper != null) {
                this.mHelper.destory();
                this.mHelper = null;
            }
            TwChangeCenterView.exitPlatform();
        }
        super.onPause();
    }

    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // The holder is re-pointed on every resume because any instance's onDestroy sets it to
        // null.
        TwChangeCenterView.init(this.mHandleChange);
        // Log upload runs on a new unjoined thread each time the activity resumes.
        new Thread(new Runnable() {
            public void run() {
                //上传日志
                TwUploadLog.uploadLogFile();
            }
        }).start();
    }

}
