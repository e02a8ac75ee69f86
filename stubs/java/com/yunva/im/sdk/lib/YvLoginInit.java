// Stand-in for the Yunva voice chat SDK's start-up: keeps the application and app id the voice service would log in
// with (the service itself, a remote voice server, is not part of this project).
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {

    public static Application context;
    public static String appId;

    public static boolean initApplicationOnCreate(Application application, String yunvaAppId) {
        context = application;
        appId = yunvaAppId;
        Log.d("YvLoginInit", "voice SDK init with app id " + yunvaAppId);
        return true;
    }
}
