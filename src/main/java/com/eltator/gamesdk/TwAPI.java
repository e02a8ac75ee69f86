/*
 * Exposes the SDK to the game as a singleton. Each game call goes straight to the TWSDK singleton,
 * and each host activity event goes to TWSDK's current activity callback. initSDK must run before
 * login, logout, pay, submitExtendData or exit, since these use the user adapter that init
 * creates. The activity events carry no such need, because the default callback exists from the
 * start.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * The game's entry to the fusion SDK: each call goes to TWSDK, the activity's events to its activity callback.
 */
public class TwAPI {

    private static TwAPI instance;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    /**
     * savedInstanceState is not used; only the activity and the callback reach TWSDK.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        TWSDK.getInstance().init(activity, callBack);
    }

    /**
     * Only stores the value in TwBaseInfo for code that reads it later; nothing here applies it.
     */
    public void setScreenOrientation(int orientation) {
        TwBaseInfo.screenOrientation = orientation;
    }

    /**
     * The activity arguments of these calls are ignored; TWSDK keeps using the activity given to
     * initSDK.
     */
    public void login(Activity activity) {
        TWSDK.getInstance().login();
    }

    public void logout(Activity activity) {
        TWSDK.getInstance().logout();
    }

    public void pay(Activity activity, TWPayParams data) {
        TWSDK.getInstance().pay(data);
    }

    public void submitExtendData(Activity activity, TWUserExtraData data) {
        TWSDK.getInstance().submitExtraData(data);
    }

    public void exit(Activity activity) {
        TWSDK.getInstance().exit();
    }

    /**
     * The callback is looked up on each call, so a callback set later through setActivityCallback
     * gets events from then on.
     */
    public void onStart() {
        TWSDK.getInstance().getActivityCallback().onStart();
    }

    public void onRestart() {
        TWSDK.getInstance().getActivityCallback().onRestart();
    }

    public void onResume() {
        TWSDK.getInstance().getActivityCallback().onResume();
    }

    public void onPause() {
        TWSDK.getInstance().getActivityCallback().onPause();
    }

    public void onStop() {
        TWSDK.getInstance().getActivityCallback().onStop();
    }

    public void onNewIntent(Intent intent) {
        TWSDK.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TWSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance().getActivityCallback().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance().getActivityCallback().onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TWSDK.getInstance().getActivityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
