package com.lanrato.h5gamessdk.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;

/**
 * 游客登录直接请求；账号、手机登录打开各自的页面（结果经登录回调 2 交给游戏）
 */
public class LoginPresenterImpl implements LoginPresenter {

    @Override
    public void guestLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback) {
        LoginManager.getInstance().guestLogin(activity, new SDKCallback() {
            @Override
            public void onFinished(String info) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void normalLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback) {
        show(activity, SDKFragmentManager.NORMAL, "sq_h5_sdk_normal_fragment");
    }

    @Override
    public void phoneLogin(FragmentActivity activity, Bundle data, SQSDKCallback callback) {
        show(activity, SDKFragmentManager.PHONE, "sq_h5_sdk_phone_fragment");
    }

    private void show(FragmentActivity activity, int type, String layout) {
        SDKFragmentManager manager = SDKFragmentManager.getInstance();
        manager.showFragment(activity, manager.createFragment(activity, type, layout));
    }

    @Override
    public void startWebView(FragmentActivity activity, String url, String title, Bundle extras) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
