/*
 * Static helpers for the SDK. They show a short toast only when there is a context and a message
 * that is not blank, and give the current time as a decimal string in seconds or milliseconds.
 * They also build the lowercase hex MD5 digest that password sending uses, a device id that falls
 * back to a random id kept in preferences, and the user-center page address chosen by the current
 * screen orientation.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.widget.Toast;

import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.Constant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class CommonUtils {

    public static void showToast(Context context, String msg) {
        // Blank means null or whitespace only, per StringVerifyUtil, so a message made of spaces
        // shows no toast.
        if (context != null && StringVerifyUtil.isNotEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getSystemTimeSeconds() {
        // Integer division truncates, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 32 位小写 md5
     */
    public static String getMd5EncryptionStr(String text) {
        try {
            // text must not be null; it is hashed as UTF-8 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as
                // "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected; it
            // is rethrown unchecked rather than returned as a value.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密码只以 md5 发给服务器
     */
    public static String encryptPwd(String pwd) {
        return getMd5EncryptionStr(pwd);
    }

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个并保存
     */
    public static String getUnionDeviceId(Context context) {
        // ANDROID_ID comes first. The id stored under "union_device_id" is used only when
        // ANDROID_ID is null or blank, and a new 32-hex-character UUID is made and saved only when
        // that is blank too, so later calls return the same id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringVerifyUtil.isEmpty(id)) {
            id = ApplicationPrefUtils.getString(context, "union_device_id", "");
            if (StringVerifyUtil.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                ApplicationPrefUtils.setString(context, "union_device_id", id);
            }
        }
        return id;
    }

    /**
     * 用户中心页（横屏、竖屏各一页）的地址
     */
    public static String getFloatViewURL(Context context, int tab) {
        // Orientation is read at call time, so the same tab can give either page. For example, tab
        // 2 gives the base address plus ?tab=2&appid=...&app_pst=..., with app_pst empty if it was
        // never stored.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return (landscape ? Constant.SDK_HELPER_URL : Constant.SDK_HELPER_URL_PORT)
                + "?tab=" + tab
                + "&appid=" + UserInformation.getInstance().getAppid()
                + "&app_pst=" + ApplicationPrefUtils.getString(context, "app_pst", "");
    }
}
