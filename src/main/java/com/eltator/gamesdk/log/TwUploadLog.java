/*
 * Sends the whole log file as one form POST with the upload_log action and the app id. The
 * uploaded bytes are dropped from the file only when the server's JSON answer has state 1. Any
 * failure is logged to logcat and leaves the file as it is.
 */
package com.eltator.gamesdk.log;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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
            Map<String, String> params = new HashMap<String, String>();
            params.put("do", "upload_log");
            params.put("appid", String.valueOf(TwBaseInfo.gAppId));
            params.put("content", new String(log, StandardCharsets.UTF_8));
            if (new JSONObject(TWHttpUtils.httpPost(TwHttpUtils.BASE_URL, params)).optInt("state") == 1) {
                // Drops only the uploaded length, so lines appended during the upload stay in the
                // file for the next upload.
                Log.drop(log.length);
            }
        } catch (Exception e) {
            android.util.Log.e("eltator", "upload log: " + e);
        }
    }
}
