/*
 * Wraps two private SharedPreferences files. "sq_h5_sdk" holds general typed settings.
 * "sq_h5_sdk_accounts" holds one entry per account name, whose value is that account's stored
 * password string. Writes use apply, so they return before reaching disk, though later reads in
 * the same process already see them.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

/**
 * SDK 的本地保存：普通设置，以及保存过的账号（账号 -> 编码后的密码）
 */
public class ApplicationPrefUtils {

    private static final String PREFS = "sq_h5_sdk";
    private static final String ACCOUNTS = "sq_h5_sdk_accounts";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context, PREFS).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // All typed getters share one key space, and reading a key with a getter of another type
        // throws ClassCastException.
        prefs(context, PREFS).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context, PREFS).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context, PREFS).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, PREFS).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context, PREFS).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context, PREFS).edit().remove(key).apply();
    }

    public static void setAccountInfo(Context context, String account, String zipPwd) {
        // Saving under an existing account name replaces the earlier value.
        prefs(context, ACCOUNTS).edit().putString(account, zipPwd).apply();
    }

    public static Bundle getAccountBundle(Context context) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> e : prefs(context, ACCOUNTS).getAll().entrySet()) {
            // Each value is turned into a string, and an empty file gives an empty Bundle. Entry
            // order follows getAll's map, not the order saved.
            bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        return bundle;
    }

    public static void removeAccount(Context context, String account) {
        prefs(context, ACCOUNTS).edit().remove(account).apply();
    }
}
