package com.eltator.gamesdk;

import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Starts the SDK from the app's settings and keeps whether a request under way may go on.
 */
public class TwControlCenter {

    private static final TwControlCenter INSTANCE = new TwControlCenter();

    /**
     * False once the user cancelled the loading dialog of the request under way.
     */
    private volatile boolean isContinue = true;

    public static TwControlCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the app's settings (app id, key, channel) into TwBaseInfo.
     */
    public void inital(TwAppInfo appInfo) {
        TwBaseInfo.load(appInfo.getCtx());
        Log.i("eltator", "inital appId=" + TwBaseInfo.gAppId + " channelId=" + TwBaseInfo.gChannelId);
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }
}
