/*
 * Carries out the SDK operations behind the facade: it registers each caller's callback in
 * CallbackManager under a fixed slot number, then either answers at once or opens an SDK screen.
 * The stored "app_pst" preference decides whether login opens in remembered-account mode and
 * whether the user center may open; the WebView bridge writes that preference. Payment and user
 * center both go through startWebView, which launches WebViewActivity with a URL and title, while
 * login launches SDKLoginActivity. Floating-ball display is delegated to FloatViewManager.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKTrackerManager;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

/**
 * 核心类，对外类的全部方法都在此实现
 */

public class SQGamesSDKImpl {

    public static final String TAG = SQGamesSDKImpl.class.getSimpleName();

    public void sqSDKInit(Activity mActivity, SQSDKCallback sqSDKCallback) {
        // Slot 1 holds the init callback; other methods use slots 2, 4, 5 and 6, and JsApi reads
        // slot 6 back, so writer and reader must agree on the numbers.
        CallbackManager.getInstance().setCallback(1, sqSDKCallback);
        UserInformation.getInstance().initCellPhoneInfo(mActivity);
        //初始化统计baseData
        SDKTrackerManager tracker = new SDKTrackerManager(mActivity);
        tracker.onCreate();
        // Success is reported synchronously, with code 10000 and an empty Bundle, before the
        // storage-permission request below is made.
        sqSDKCallback.onSuccess(10000, new Bundle());
        //申请文件读写权限
        FileUtils.hasPemission(mActivity);
    }

    /**
     * sdk 登录
     *
     * @param mActivity
     * @param sqSDKCallback
     */
    public void sqSDKLogin(Activity mActivity, SQSDKCallback sqSDKCallback) {
        CallbackManager.getInstance().setCallback(2, sqSDKCallback);
        String app_pst = ApplicationPrefUtils.getString(mActivity, "app_pst", "");
        // No stored token opens the plain login screen; otherwise the screen is told a session
        // exists and is given the saved account name.
        if (StringVerifyUtil.isEmpty(app_pst)) {
            Intent loginIntent = new Intent(mActivity, SDKLoginActivity.class);
            mActivity.startActivity(loginIntent);
        } else {
            String account = ApplicationPrefUtils.getString(mActivity, "login_account", "");
            Intent loginIntent = new Intent(mActivity, SDKLoginActivity.class);
            loginIntent.putExtra("hasLogin", true);
            loginIntent.putExtra("userName", account);
            mActivity.startActivity(loginIntent);
        }
    }


    public void sqSDKReportRoleInfo(Activity mContext, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // getInt yields 0 when the key is absent, which matches no branch, so such a bundle is
        // ignored.
        int dataType = bundle.getInt(SQGamesSDK.DATATYPE);

        // 1000 and 1002 share the server-data report and 1003 goes to the enter-game report; 1001
        // and any other value are dropped with no callback.
        if (dataType == IGameSDK.DATA_TYPE_PRE_ENTER_GAME || dataType == IGameSDK.DATA_TYPE_CREATE_ROLE) {
            DataReportManager.getInstance().reportEnterGameServerData(mContext, bundle, dataType);
        } else if (dataType == IGameSDK.DATA_TYPE_ENTER_GAME) {
            DataReportManager.getInstance().reportEnterGameData(mContext, bundle, dataType);
        }
    }


    public void sqSDKBackLoginViewListener(SQSDKCallback sqSDKCallback) {
        CallbackManager.getInstance().setCallback(6, sqSDKCallback);
    }

    /**
     * @param mActivity     游戏上下文
     * @param sqSDKCallback 回调
     * @method sqSDKGamePay 游戏支付
     */
    public void sqSDKGamePay(Activity mActivity, String payData, SQSDKCallback sqSDKCallback) {
        CallbackManager.getInstance().setCallback(5, sqSDKCallback);
        LogHelper.i(TAG, "---------sqSDKGamePay------------");
        StringBuilder builder = new StringBuilder();

        builder.append("https://h5.platform.example/sdk_pay.html").append("?");
        // payData is appended to the query as given, with no encoding applied here.
        builder.append("payData=").append(payData);
        String url = builder.toString();

        // Null extras mean only url and title reach WebViewActivity.
        startWebView(mActivity, url, "客户端储值", null);


    }

    /**
     * @method sqSDKLogout 账号登出
     */
    public void sqSDKLogout(Activity mActivity, SQSDKCallback sqSDKCallback) {
        //销毁悬浮球
        FloatViewManager.getInstance().destroyFloatView();

        // The float view has already been destroyed at this point, even when the call then fails
        // because no user is logged in.
        CallbackManager.getInstance().setCallback(4, sqSDKCallback);
        if (!UserInformation.getInstance().isLogin()) {
            // Not logged in: failure code -10003 with the localized sq_h5_sdk_not_login text, and
            // LoginManager is not called.
            sqSDKCallback.onFailure(-10003, mActivity.getString(ResourceMan.getStringId(mActivity, "sq_h5_sdk_not_login")));
        } else {
            // The flag is cleared before LoginManager.logout starts, so isLogin already reads
            // false while that logout runs.
            UserInformation.getInstance().setLogin(false);
            LoginManager.getInstance().logout(mActivity, sqSDKCallback);
        }
    }


    /**
     * @param mActivity 游戏上下文
     * @param tab
     * @method sqOpenUserCenter 打开用户中心
     */
    public void sqOpenUserCenter(Activity mActivity, int tab) {
        String strPST = ApplicationPrefUtils.getString(mActivity, "app_pst", "");
        // Same token check as login; without a stored token only a toast appears.
        if (TextUtils.isEmpty(strPST)) {
            CommonUtils.showToast(mActivity, "请先登录");
        } else {
            String url = CommonUtils.getFloatViewURL(mActivity, tab);
            // An empty Bundle rather than null is passed, so putExtras runs but adds nothing.
            startWebView(mActivity, url, "", new Bundle());
        }

    }

    public void startWebView(Activity mContext, String url, String title, Bundle redTips) {
        // Does nothing when the activity is null or the URL is empty.
        if (mContext != null && !StringVerifyUtil.isEmpty(url)) {
            LogHelper.i(TAG, "startWebView url=" + url);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (redTips != null) {
                // Extras are merged after url and title, so a redTips bundle holding either key
                // would replace them.
                intent.putExtras(redTips);
            }
            mContext.startActivity(intent);
        }
    }

    public void onCreate(Activity mActivity) {
    }

    /**
     * Synchronized on this instance, so a show and a hide request from different threads run one
     * after the other inside FloatViewManager.
     */
    public synchronized void displayFloatView(Activity mActivity) {
        FloatViewManager.getInstance().applyOrShowFloatWindow(mActivity);
    }

    public synchronized void hideFloatView(Activity mActivity) {
        FloatViewManager.getInstance().hideFloatView();

    }

    public void onStart(Activity mActivity) {
    }

    public void onRestart(Activity mActivity) {
    }

    public void onResume(Activity mActivity) {
        Logger.i("sdk onResume ~");
    }

    public void onPause(Activity mActivity) {
        Logger.i("sdk onPause ~");
    }

    public void onStop(Activity mActivity) {
    }

    public void onDestroy(Activity mActivity) {
    }

    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {

    }

}
