package com.eltator.gamesdk.base;

import android.content.Context;

/**
 * What the SDK is started with: the app's context.
 */
public class TwAppInfo {

    private Context ctx;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
