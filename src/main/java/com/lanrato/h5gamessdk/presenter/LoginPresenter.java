/*
 * The entry points the login screens call: guest, account and phone login, each given the
 * activity, a Bundle and the game's callback, plus opening a web page with a url, title and
 * extras.
 */
package com.lanrato.h5gamessdk.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrato.h5gamessdk.SQSDKCallback;

/**
 * 登录界面的各个入口
 */
public interface LoginPresenter {

    void guestLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback);

    void normalLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback);

    void phoneLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback);

    void startWebView(FragmentActivity activity, String url, String title, Bundle extras);
}
