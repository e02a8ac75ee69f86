/*
 * Builds a JSON text from the device id kept in UserInformation, the fixed value "android", and
 * the OS release, brand and model.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息，JSON 文本
 */
public class DeviceInfo {

    public String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", UserInformation.getInstance().getDeviceId());
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
