/*
 * A process-wide registry that maps a callback type number to the game's SQSDKCallback.
 * setCallback replaces any earlier callback of the same type. getCallback never returns null: for
 * a type with nothing registered it returns a new callback that only logs. Both methods lock the
 * one instance.
 */
package com.lanrato.h5gamessdk.callback;

import android.os.Bundle;
import android.util.SparseArray;

import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.utils.util.Logger;

/**
 * 游戏注册的回调，按编号保存：1 初始化，2 登录，4 登出，5 支付，6 返回登录界面
 */
public class CallbackManager {

    private static CallbackManager instance;

    /**
     * A SparseArray keyed by the int type number.
     */
    private final SparseArray<SQSDKCallback> callbacks = new SparseArray<SQSDKCallback>();

    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    private CallbackManager() {
    }

    public synchronized void setCallback(int type, SQSDKCallback callback) {
        callbacks.put(type, callback);
    }

    /**
     * 游戏没有注册的回调只记日志
     */
    public synchronized SQSDKCallback getCallback(final int type) {
        SQSDKCallback callback = callbacks.get(type);
        if (callback != null) {
            return callback;
        }
        // A new object is made on each call, so callers can invoke it without a null check.
        return new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle data) {
                Logger.w("no callback " + type + " for onSuccess " + code);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.w("no callback " + type + " for onFailure " + code + " " + msg);
            }
        };
    }
}
