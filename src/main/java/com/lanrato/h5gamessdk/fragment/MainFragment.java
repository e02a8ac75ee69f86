/*
 * Shows the entry login screen with guest, phone and normal login options. Each tap goes to a
 * login presenter together with the callback registered under key 2 in CallbackManager. The guest
 * option is wired but hidden, so as laid out only phone and normal login reach the user.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 进入游戏登录界面
 */
public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";
    private TextView tv_guest_login, tv_phone_login, tv_normal_login, tv_login_tips;
    private LoginPresenter loginPresenter;

    @Override
    public void init() {
        LogHelper.i(TAG, "init");
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        LogHelper.i(TAG, "initView");
        super.initView();
        // Widget ids are resolved by name at runtime through ResourceMan rather than through R
        // constants.
        tv_guest_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_guest_login"));
        tv_guest_login.setClickable(true);
        tv_guest_login.setOnClickListener(this);
        // Hidden right after wiring, so the guest branch in onClick runs only if something later
        // makes this view visible.
        tv_guest_login.setVisibility(View.GONE);

        tv_phone_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_phone_login"));
        tv_phone_login.setClickable(true);
        tv_phone_login.setOnClickListener(this);

        tv_normal_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_normal_login"));
        tv_normal_login.setClickable(true);
        tv_normal_login.setOnClickListener(this);

        tv_login_tips = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_login_tips"));
    }

    @Override
    public void onClick(View v) {
        // 2: 登录回调
        SQSDKCallback loginCallback = CallbackManager.getInstance().getCallback(2);
        // The callback is fetched on each click, so one registered after the screen opened is
        // still used. A click from any view not matched below does nothing.
        if (v.equals(tv_guest_login)) {
            loginPresenter.guestLogin(getActivity(), null, loginCallback);
        } else if (v.equals(tv_normal_login)) {
            loginPresenter.normalLogin(getActivity(), null, loginCallback);
        } else if (v.equals(tv_phone_login)) {
            loginPresenter.phoneLogin(getActivity(), null, loginCallback);
        }
    }
}
