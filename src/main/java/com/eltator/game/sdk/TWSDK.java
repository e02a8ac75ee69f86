/*
 * Central state of the SDK. init stores the game's activity and callback, loads the params through
 * TwBaseInfo and builds, by reflection, the channel user adapter named by ELTATOR_USER_ADAPTER.
 * The game's login, logout, exit, pay and extra-data calls go to that adapter, so init must run
 * first. The channel reports back in two ways: onResult maps its codes to callback methods, and
 * onLoginResult verifies the result on a worker thread, then stores the user and tells the game on
 * the UI thread.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.verify.TWVerify;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * The fusion SDK's core: holds the game activity, its params and callback, creates the channel's user adapter named in
 * the config, and turns the channel's result codes into the game's callback calls.
 */
public class TWSDK {

    private static final String TAG = "TWSDK";
    private static final String SDK_VERSION_CODE = "1";

    private static TWSDK instance;

    private Activity context;
    private TWSDKParams params;
    private TwSDKCallBack callback;
    private TWUserAdapter userAdapter;
    private TWActivityCallbackAdapter activityCallback = new TWActivityCallbackAdapter();
    private TwUser user = new TwUser();

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public void init(Activity activity, TwSDKCallBack callback) {
        this.context = activity;
        this.callback = callback;
        this.params = TwBaseInfo.load(activity);
        String adapter = params.getString("ELTATOR_USER_ADAPTER");
        try {
            // The named class must extend TWUserAdapter and have a public constructor that takes
            // exactly an Activity. Any failure is only logged, and userAdapter keeps its earlier
            // value, which is null on the first init.
            userAdapter = (TWUserAdapter) Class.forName(adapter).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e(TAG, "cannot create the user adapter " + adapter, e);
        }
    }

    public Activity getContext() {
        return context;
    }

    public TWSDKParams getSDKParams() {
        return params;
    }

    public String getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public TWActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(TWActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** The verified user; an empty, failed one before a login. */
    public TwUser getUser() {
        return user;
    }

    public void login() {
        userAdapter.login();
    }

    public void logout() {
        userAdapter.logout();
    }

    public void exit() {
        userAdapter.exit();
    }

    public void submitExtraData(TWUserExtraData data) {
        userAdapter.submitExtraData(data);
    }

    public void pay(TWPayParams data) {
        // Before any login the stored user is the empty one, so its id 0 goes into the order id,
        // e.g. "42_0_123".
        data.setOrderID(TwBaseInfo.gAppId + "_" + user.getUserID() + "_" + System.currentTimeMillis());
        userAdapter.pay(data);
    }

    /** A channel's result: 1 init, 8 logout, 10/11/33 pay success/fail/cancel, 34 exit. */
    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + ": " + msg);
        // Any code not listed here reaches no callback and is only logged. Login results arrive
        // through onLoginResult, not here.
        switch (code) {
            case 1:
                callback.onInitResult(code);
                break;
            case 8:
                callback.onLogoutResult(code);
                break;
            case 10:
            case 11:
            case 33:
                callback.onPayResult(code);
                break;
            case 34:
                callback.onExitResult(true);
                break;
            default:
                break;
        }
    }

    /** The channel's login result: verified off the main thread, then handed to the game. */
    public void onLoginResult(final String result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // TWVerify.auth runs on this worker thread, not on the UI thread.
                final TwUser verified = TWVerify.auth(context, result);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user is stored before the callback runs, so a getUser call inside
                        // the game's onLoginResult already returns the new user.
                        user = verified;
                        callback.onLoginResult(verified);
                    }
                });
            }
        }).start();
    }
}
