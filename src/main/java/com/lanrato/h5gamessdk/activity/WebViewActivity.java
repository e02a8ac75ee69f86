/*
 * Shows the page named by the "url" extra under the "title" extra, with JavaScript and DOM storage
 * on. A JsApi object is exposed to the page under the name "JsApi". Both the first load and every
 * link followed go through load, which adds the static configReferer as a Referer header when it
 * is not empty. Back steps through the WebView's history before closing the activity.
 */
package com.lanrato.h5gamessdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的网页（支付、用户中心、协议）；页面经 JsApi 调用 SDK，每次加载带上页面设置的 Referer
 */
public class WebViewActivity extends Activity {

    /**
     * It is static and read on every load, so a change applies to the next navigation in any open
     * instance.
     */
    public static String configReferer;

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_activity_web_view"));
        ((TextView) findViewById(ResourceMan.getResourceId(this, "tv_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(ResourceMan.getResourceId(this, "tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(ResourceMan.getResourceId(this, "wv_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsApi(this), "JsApi");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is reloaded through load, and returning true stops the WebView from
                // following it without the Referer header.
                load(url);
                return true;
            }
        });
        load(getIntent().getStringExtra("url"));
    }

    private void load(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        // When isNotEmpty is false the map stays empty, and the page loads with no added headers.
        if (StringVerifyUtil.isNotEmpty(configReferer)) {
            headers.put("Referer", configReferer);
        }
        webView.loadUrl(url, headers);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
