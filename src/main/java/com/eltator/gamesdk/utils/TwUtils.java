/*
 * Static helpers for resource lookup by reflection, string values in one shared preferences file
 * named eltator_sdk, and the display's size in pixels.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.eltator.gamesdk.log.Log;

public class TwUtils {

    private static final String SP_NAME = "eltator_sdk";

    /**
     * The id of the app's resource of this type ("layout", "id", "style"...) and name, 0 when there is none.
     */
    public static int addRInfo(String type, String name) {
        try {
            // Looks up the nested class R$<type> of com.eltator.mobile.R; for example,
            // addRInfo("id", "eltator_btn_login_account") reads that static field of R$id. A
            // missing class or field returns 0.
            Class<?> c = Class.forName(com.eltator.mobile.R.class.getName() + "$" + type);
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            Log.e("eltator", "no resource " + type + "/" + name);
            return 0;
        }
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, so the value can be read at once but may not yet
        // be persisted.
        sp.edit().putString(key, value).apply();
    }

    public static String getStringKeyForValue(Context context, String key) {
        // An unset key gives "" rather than null.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
