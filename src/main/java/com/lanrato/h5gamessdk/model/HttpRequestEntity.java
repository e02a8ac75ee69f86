/*
 * Collects request parameters in a map that keeps insertion order. With withAppInfo, the app,
 * channel, device and first-launch values from UserInformation and the SDK version go in first.
 * Then each Bundle entry is added as a string. A Bundle key that matches a common key replaces its
 * value but keeps its earlier place. toString gives the same map as JSON.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import com.lanrato.h5gamessdk.SQGamesSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数；withAppInfo 时加上应用和设备的公共参数
 */
public class HttpRequestEntity {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public HttpRequestEntity(Bundle bundle) {
        this(bundle, false);
    }

    public HttpRequestEntity(Bundle bundle, boolean withAppInfo) {
        if (withAppInfo) {
            UserInformation info = UserInformation.getInstance();
            params.put("appid", info.getAppid());
            params.put("game_id", info.getData_game_id());
            params.put("referer", info.getData_publish_platform());
            params.put("device_id", info.getDeviceId());
            params.put("sdk_version", SQGamesSDK.SDK_VERSION);
            params.put("is_first", info.getData_is_first());
            params.put("activation_time", info.getData_activation_time());
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // A null value becomes "", and anything else goes through String.valueOf; for
                // example, Integer 5 gives "5" and true gives "true".
                params.put(key, value == null ? "" : String.valueOf(value));
            }
        }
    }

    public Map<String, String> getParams() {
        // The returned map is the live one, so changes made through it alter the request.
        return params;
    }

    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
