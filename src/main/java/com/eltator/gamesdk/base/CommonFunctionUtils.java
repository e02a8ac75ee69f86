package com.eltator.gamesdk.base;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

/**
 * The channel settings the app ships as manifest meta-data.
 */
public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return meta(context, "ELTATOR_AGENTID");
    }

    public static String getSiteId(Context context) {
        return meta(context, "ELTATOR_SITEID");
    }

    /** The comma list of the methods the channel supports. */
    public static String getControlType(Context context) {
        return meta(context, "ELTATOR_CONTROLTYPE");
    }

    private static String meta(Context context, String key) {
        Object value = TWHttpUtils.getMateData(context, key);
        return value == null ? "" : String.valueOf(value);
    }
}
