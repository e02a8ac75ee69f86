package com.eltator.gamesdk.log;

import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Uploads the SDK's log to the SDK's server (off the main thread); what was uploaded leaves the log.
 */
public class TwUploadLog {

    public static synchronized void uploadLogFile() {
        try {
            byte[] log = Log.read();
            if (log.length == 0) {
                return;
            }
            String form = "do=upload_log&appid=" + URLEncoder.encode(String.valueOf(TwBaseInfo.gAppId), "UTF-8")
                    + "&content=" + URLEncoder.encode(new String(log, StandardCharsets.UTF_8), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(TwHttpUtils.BASE_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            if (new JSONObject(body.toString("UTF-8")).optInt("state") == 1) {
                Log.drop(log.length);
            }
        } catch (Exception e) {
            android.util.Log.e("eltator", "upload log: " + e);
        }
    }
}
