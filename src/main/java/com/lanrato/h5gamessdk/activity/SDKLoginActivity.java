/*
 * Hosts the login fragments and wires the close icon to finish the activity. It asks the shared
 * SDKFragmentManager to show the welcome fragment (GUEST) when the hasLogin extra is true, and
 * otherwise the main chooser (MAIN). Back presses go to the manager's goBack rather than the
 * default close, so the manager decides whether to pop a fragment or leave.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 登录界面：有保存的登录凭证（hasLogin）时显示欢迎页并自动登录，否则显示登录方式选择页
 */
public class SDKLoginActivity extends FragmentActivity {

    private View iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_activity_login"));
        iv_close = findViewById(ResourceMan.getResourceId(this, "iv_close"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SDKFragmentManager manager = SDKFragmentManager.getInstance();
        // A missing hasLogin extra reads as false, so the chooser page is shown.
        if (getIntent().getBooleanExtra("hasLogin", false)) {
            manager.showFragment(this, manager.createFragment(this, SDKFragmentManager.GUEST, "sq_h5_sdk_welcome_fragment"));
        } else {
            manager.showFragment(this, manager.createFragment(this, SDKFragmentManager.MAIN, "sq_h5_sdk_main_fragment"));
        }
    }

    public void showCloseIcon() {
        iv_close.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so going back depends only on the fragment manager.
        SDKFragmentManager.getInstance().goBack(this);
    }
}
