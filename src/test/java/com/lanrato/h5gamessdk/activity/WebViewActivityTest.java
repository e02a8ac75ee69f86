/*
 * Tests WebViewActivity: that it loads the url and title from its intent, and what each method of
 * the JsApi object it registers on its WebView does. The tests call JsApi directly, as page script
 * would. They then read the results from toasts, the clipboard, the last load of the WebView
 * shadow, the shared preferences and the game callback.
 */
package com.lanrato.h5gamessdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.ZipString;

import java.util.Map;

import host.Ui;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The SDK's web page and what each call of its JsApi does. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The url and title extras are what the activity loads and shows.
     */
    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://h5.platform.example/sdk_pay.html?payData=abc").putExtra("title", "客户端储值");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Builds a JSON object from alternating key, value strings, as a page would pass to JsApi.
     */
    private static JSONObject json(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void thePageLoadsWithItsTitleAndItsCallsDoWhatTheySay() throws Exception {
        WebViewActivity page = open();
        WebView view = (WebView) Ui.find(Ui.root(page), "wv_content");
        ShadowWebView web = shadowOf(view);
        assertEquals("http://h5.platform.example/sdk_pay.html?payData=abc", web.getLastLoadedUrl());
        assertTrue(Ui.texts(Ui.root(page)).contains("客户端储值"));
        // The interface is registered under the name JsApi, which is how page script reaches it.
        JsApi js = (JsApi) web.getJavascriptInterface("JsApi");

        js.sdkToast(json("msg", "支付成功"));
        // The toast shows only after posted main-looper work runs, so the looper is idled before
        // reading it.
        Ui.idleFor(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        js.sdkCopy(json("msg", " 券码 1234 "));
        Ui.idleFor(0);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is trimmed of its surrounding spaces before it reaches the clipboard.
        assertEquals("券码 1234", clip.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        js.sdkSetReferer(json("referer", "http://h5.platform.example"));
        // After a referer is set, a link the page follows is loaded again with that value as its
        // Referer header.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.platform.example/next.html");
        assertEquals("http://h5.platform.example/next.html", web.getLastLoadedUrl());
        assertEquals(Map.of("Referer", "http://h5.platform.example"), web.getLastAdditionalHttpHeaders());

        js.sdkSyncToken(json("token", "t1"));
        // The token is stored under app_pst, the same key the other tests read as the login token.
        assertEquals("t1", ApplicationPrefUtils.getString(page, "app_pst", ""));
        js.sdkSyncAccount(json("token", "t2", "account", "carol", "pwd", "pw1234"));
        // Syncing an account overwrites the token and also records the account name.
        assertEquals("t2", ApplicationPrefUtils.getString(page, "app_pst", ""));
        assertEquals("carol", ApplicationPrefUtils.getString(page, "login_account", ""));
        // The password is saved in the account bundle under the account name, in a form that
        // zipString2Json turns back into plain text.
        assertEquals("pw1234", ZipString.zipString2Json(ApplicationPrefUtils.getAccountBundle(page).getString("carol")));

        JSONObject appInfo = new JSONObject(js.sdkGetAppInfo(new JSONObject()));
        assertEquals(SQGamesSDK.SDK_VERSION, appInfo.getString("sdk_version"));
        // Only the presence of appid and device_id is checked, not their values.
        assertTrue(appInfo.has("appid") && appInfo.has("device_id"));
        assertEquals("android", new JSONObject(js.getDeviceInfo(new JSONObject())).getString("os"));
    }

    @Test
    public void changeAccountLogsOutBackToTheLoginAndCloseBoxCloses() throws Exception {
        WebViewActivity page = open();
        JsApi js = (JsApi) shadowOf((WebView) Ui.find(Ui.root(page), "wv_content")).getJavascriptInterface("JsApi");
        // A token is saved first so that clearing it can be seen.
        ApplicationPrefUtils.setString(page, "app_pst", "t1");
        // A one-element array lets the anonymous callback count calls.
        int[] backToLogin = {0};
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
                backToLogin[0]++;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Changing account calls the back-to-login listener once, clears the saved token and
        // closes the page.
        js.sdkChangeAccount(new JSONObject());
        assertEquals(1, backToLogin[0]);
        assertEquals("", ApplicationPrefUtils.getString(page, "app_pst", ""));
        assertTrue(page.isFinishing());

        WebViewActivity other = open();
        ((JsApi) shadowOf((WebView) Ui.find(Ui.root(other), "wv_content")).getJavascriptInterface("JsApi")).sdkCloseBox(new JSONObject());
        // A fresh page is needed because the first one is already finishing.
        assertTrue(other.isFinishing());
    }
}
