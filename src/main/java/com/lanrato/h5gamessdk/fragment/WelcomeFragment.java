/*
 * Fills the welcome text with the "userName" extra, then starts one automatic login through
 * LoginManager. On success it finishes the login activity. On failure it shows the MAIN chooser
 * fragment through the shared fragment manager.
 */
package com.lanrato.h5gamessdk.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 欢迎页：用保存的登录凭证自动登录，成功关闭登录界面，失败转到登录方式选择页
 */
public class WelcomeFragment extends BaseFragment {

    private boolean started = false;

    @Override
    public void initView() {
        super.initView();
        final FragmentActivity activity = getActivity();
        TextView tv_welcome = (TextView) mContentView.findViewById(ResourceMan.getResourceId(activity, "tv_welcome"));
        tv_welcome.setText(getString(ResourceMan.getStringId(activity, "sq_h5_sdk_welcome_back"),
                activity.getIntent().getStringExtra("userName")));
        // When initView runs again on the same fragment, the text is refreshed but no second
        // automatic login starts.
        if (started) {
            return;
        }
        started = true;
        LoginManager.getInstance().autoLogin(activity, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                activity.finish();
            }

            @Override
            public void onFailure() {
                SDKFragmentManager manager = SDKFragmentManager.getInstance();
                manager.showFragment(activity, manager.createFragment(activity, SDKFragmentManager.MAIN, "sq_h5_sdk_main_fragment"));
            }
        });
    }
}
