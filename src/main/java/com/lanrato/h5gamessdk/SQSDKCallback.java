/*
 * The callback a game gives the SDK: onSuccess takes a code and a Bundle, onFailure a code and a
 * message.
 */
package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * SDK 对游戏的回调：成功带数据，失败带错误码和原因
 */
public interface SQSDKCallback {

    void onSuccess(int code, Bundle data);

    void onFailure(int code, String msg);
}
