/*
 * doRequest sends parameters as a POST form, and doGetRequest appends them to the url; both go
 * through send. send may show a loading dialog, runs fetch on a shared thread pool and parses the
 * body as a JSONObject. It then posts back to the main looper to close the dialog and call exactly
 * one of callbackSuccess or callbackError. Any failure becomes the "sq_h5_sdk_network_error"
 * string: no connection, a status other than 200, or a body that is not a JSON object.
 */
package com.lanrato.h5gamessdk.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 在后台线程发请求（参数为表单或 GET 查询串），在主线程把 JSON 答复或错误文字交给回调
 */
public class DoRequestUtils {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doRequest(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        send(context, callback, model, false);
    }

    public static void doGetRequest(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        send(context, callback, model, true);
    }

    private static void send(final Context context, final DataCallback<JSONObject> callback, final RequestModel model, final boolean get) {
        // A dialog is shown only when the model asks for one, the context is an Activity that can
        // own a window, and the caller is on the main thread. Otherwise loading is null and is
        // handed to dismissWithCheck as null.
        final ProgressDialog loading = model.isShowLoading() && context instanceof Activity
                && Looper.myLooper() == Looper.getMainLooper() ? ProgressDialog.show(context, null, context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_loading"))) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error = null;
                try {
                    // The JSONObject constructor throws on a body such as "[]" or an HTML page,
                    // and that is caught like a network error.
                    answer = new JSONObject(fetch(model, get));
                } catch (Exception e) {
                    Logger.e("request " + model.getUrl() + " failed: " + e);
                    error = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
                }
                final JSONObject result = answer;
                final String message = error;
                // Both callbacks are posted to the main looper, so they always run on the main
                // thread.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        SDKUtil.dismissWithCheck(loading);
                        if (result != null) {
                            callback.callbackSuccess(result);
                        } else {
                            callback.callbackError(message);
                        }
                    }
                });
            }
        });
    }

    private static String fetch(RequestModel model, boolean get) throws Exception {
        StringBuilder form = new StringBuilder();
        // Each key and value is UTF-8 URL-encoded; for example, name="a b" and x="&" give
        // "name=a+b&x=%26".
        for (Map.Entry<String, String> e : model.getEntity().getParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        String url = model.getUrl();
        if (get && form.length() > 0) {
            // With url "base?a=1" and form "b=2" this gives "base?a=1&b=2"; with no parameters the
            // url is unchanged.
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds, and the exception goes to the catch in
        // send.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // A POST always writes a body, even an empty one.
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        try {
            // Any status but 200, including other 2xx codes, throws, and the caller reports it as
            // a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The connection is closed in finally, so the non-200 path also releases it.
            conn.disconnect();
        }
    }
}
