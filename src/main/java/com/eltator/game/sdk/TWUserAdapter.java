package com.eltator.game.sdk;

import android.util.Log;

/**
 * A channel's user and pay calls; TWSDK creates the channel's subclass named in the SDK config.
 */
public abstract class TWUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void pay(TWPayParams data);

    public abstract boolean isSupportMethod(String method);

    public void submitExtraData(TWUserExtraData data) {
        Log.i("TWUserAdapter", "submitExtraData type " + data.getDataType() + ", server " + data.getServerID()
                + ", role " + data.getRoleID() + ", level " + data.getRoleLevel());
    }
}
