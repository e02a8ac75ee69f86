/*
 * Holds the app id, key and channel in static fields that load fills from the bundled properties
 * file. Other classes, such as SystemService, read these fields directly. load also wraps all the
 * properties in a TWSDKParams for the caller.
 */
package com.eltator.gamesdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.eltator.game.sdk.TWSDKParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's app settings, set from the config the app ships (assets/eltator_sdk.properties) when it initialises.
 */
public class TwBaseInfo {

    public static final String CONFIG = "eltator_sdk.properties";

    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static TWSDKParams load(Context context) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG)) {
            props.load(in);
        } catch (IOException e) {
            Log.e("TwBaseInfo", "no " + CONFIG, e);
        }
        gAppId = props.getProperty("ELTATOR_APPID");
        gAppKey = props.getProperty("ELTATOR_APPKEY");
        gChannelId = props.getProperty("ELTATOR_CHANNEL");
        return new TWSDKParams(props);
    }
}
