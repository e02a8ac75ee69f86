/*
 * Bridge object whose annotated methods a WebView page can call by name from JavaScript while SDK
 * pages are shown. Each call takes a JSON argument and acts on the Activity given at construction:
 * closing it, showing toasts, copying to the clipboard, switching account, or returning app and
 * device information as strings. Two methods write the stored "app_pst" token and "login_account"
 * name that SQGamesSDKImpl reads for login and the user center, and another sets the static
 * referer on WebViewActivity. Bridge calls arrive off the UI thread, which is why toasts are
 * posted with runOnUiThread.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ZipString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: JsApi.java
 * @描述: js接口类, SDK弹框WebView使用
 * 方法名称必须跟js中调用的名称保持一致
 */
public class JsApi {
    public static final String TAG = "JsApi";


    /**
     * Host Activity; methods that check it skip their work when it is null, and some close it when
     * done.
     */
    private Activity mActivity;

    public JsApi(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkCloseBox");
        if (mActivity != null) {
            // Closing the Activity is the only effect; the JSON argument is not read.
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkToast");

        try {
            // optString returns an empty string for a missing key, so no toast is shown then.
            final String toastInfo = json.optString("msg");
            if (!TextUtils.isEmpty(toastInfo)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity, toastInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkSetReferer");

        try {
            String referer = json.optString("referer");
            if (!TextUtils.isEmpty(referer)) {
                // Static field, so the value outlives this page and applies to later
                // WebViewActivity instances; an empty referer keeps the previous one.
                WebViewActivity.configReferer = referer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkCopy");

        try {
            final String copyInfo = json.optString("msg");
            if (mActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // The text is trimmed before copying, and the confirmation toast is posted
                    // only after setText has been called.
                    cmb.setText(copyInfo.trim());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(mActivity, "已复制到剪贴板");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkChangeAccount");

        // Slot 6 holds the callback registered through sqSDKBackLoginViewListener; it is handed to
        // logout.
        SQSDKCallback sqsdkCallback = CallbackManager.getInstance().getCallback(6);
        LoginManager.getInstance().logout(mActivity, sqsdkCallback);
        if (mActivity != null) {
            // The page is closed right after logout is started, whatever its outcome.
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject json) throws JSONException {
        LogHelper.i(TAG, "----js call native function:sdkGetAppInfo");


        String appInfo = "";
        try {
            // Built from an empty Bundle; its toString form is what the page receives, and an
            // exception leaves the empty string.
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(new Bundle(), true);
            appInfo = httpRequestEntity.toString();
            Logger.i("sdkGetAppInfo => " + appInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    @JavascriptInterface
    public String getDeviceInfo(JSONObject json) throws JSONException {

        // Returned unchanged to the page and also written to the debug log.
        String deviceInfo = new DeviceInfo().getDeviceInfo();

        LogHelper.d(TAG, "----js call native function:getDeviceInfo:" + "\n" + deviceInfo);
        return deviceInfo;
    }


    @JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkSyncToken");
                String newToken = json.optString("token");
                // Unlike sdkSyncAccount, the token is stored even when missing or empty, and an
                // empty value makes the next login show the plain screen and blocks the user
                // center.
                ApplicationPrefUtils.setString(mActivity, "app_pst", newToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param json {account:xxx, pwd:xxx}
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                LogHelper.i(TAG, "----js call native function:sdkSyncAccount");
                String newToken = json.optString("token");
                String account = json.optString("account");
                String pwd = json.optString("pwd");
                // Each field is written only when non-empty, so a partial update leaves the other
                // stored values as they were.
                if (!TextUtils.isEmpty(newToken)) {
                    ApplicationPrefUtils.setString(mActivity, "app_pst", newToken);
                }
                if (!TextUtils.isEmpty(account)) {
                    ApplicationPrefUtils.setString(mActivity, "login_account", account);
                    // The password is converted by ZipString.json2ZipString and stored alongside
                    // the account name.
                    ApplicationPrefUtils.setAccountInfo(mActivity, account, ZipString.json2ZipString(pwd));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
