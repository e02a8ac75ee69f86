/*
 * Starts StandInServer, builds a plain Activity and initialises TWSDK with a new SdkRule as its
 * callback, which tests then read. Only the logged-in user and the pay result codes are recorded;
 * init, logout and exit events are ignored.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** The game around the SDK's screens: the stand-in server up and TWSDK started with a callback that records. */
public final class SdkRule implements TwSDKCallBack {

    /**
     * Pay codes in arrival order, so a test can compare the whole sequence at once.
     */
    public final List<Integer> payResults = new ArrayList<>();
    public TwUser user;

    public static SdkRule start() throws Exception {
        StandInServer.start();
        SdkRule game = new SdkRule();
        TWSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), game);
        return game;
    }

    @Override
    public void onInitResult(int code) {
    }

    @Override
    public void onLoginResult(TwUser user) {
        // Overwritten on each login; tests set it back to null before waiting for the next one.
        this.user = user;
    }

    @Override
    public void onLogoutResult(int code) {
    }

    @Override
    public void onPayResult(int code) {
        payResults.add(code);
    }

    @Override
    public void onExitResult(boolean exit) {
    }
}
