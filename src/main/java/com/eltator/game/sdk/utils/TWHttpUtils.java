/*
 * HTTP and manifest helpers. httpGet and httpPost both form-encode the params, open the connection
 * with 10-second connect and read timeouts, and read the body as UTF-8 only on HTTP 200. httpGet
 * catches failures and returns null, while httpPost throws them to its caller. The meta-data
 * helpers read values from the app's manifest.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TWHttpUtils {

    private static final String TAG = "TWHttpUtils";

    /** A GET with the params in the query; the answer's body, or null when the request failed. */
    public static String httpGet(String url, Map<String, String> params) {
        try {
            String query = encode(params);
            // The query is joined with "&" when the url already holds "?", else with "?". For
            // example, "a?x=1" with b=2 gives "a?x=1&b=2", and an empty map leaves the url
            // unchanged.
            return read(open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query));
        } catch (IOException e) {
            Log.e(TAG, "httpGet " + url + " failed", e);
            return null;
        }
    }

    /** A form POST; the answer's body. */
    public static String httpPost(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(encode(params).getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, and a null value becomes empty, so {token:
            // null} gives "token=". Pairs follow the map's iteration order.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // Any status other than 200, including 204 and redirects that are not followed, becomes an
        // IOException, which httpGet turns into null.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + conn.getURL());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until the stream ends.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The app's manifest meta-data value of key, or null. */
    public static Object getMateData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's integer meta-data value of key, 0 when it has none. */
    public static int getIntFromMateData(Context context, String key) {
        Object value = getMateData(context, key);
        // Only an Integer counts; a missing key or a value stored as any other type gives 0.
        return value instanceof Integer ? (Integer) value : 0;
    }
}
