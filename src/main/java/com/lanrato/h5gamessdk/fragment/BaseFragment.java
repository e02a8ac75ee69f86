/*
 * Provides the shared base for the login screens hosted by SDKLoginActivity. It inflates a layout
 * chosen by name from the fragment arguments, then calls the init and initView hooks that
 * subclasses override. It registers itself as click and text-change listener with empty handlers,
 * so a subclass overrides only the events it uses. Two helpers record a requested page on the
 * phone or normal fragment before asking a login presenter to open that screen.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher {
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    public static final int MAIN = 1, PHONE = 2, WELCOME = 3, NORMAL = 4;

    private LoginPresenter loginBasePresenter;

    /**
     * 内容布局view
     */
    protected View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before loginBasePresenter is assigned, so a subclass init must not rely on it.
        init();
        loginBasePresenter = new LoginPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated, but initView still
        // runs on every call, so subclasses look up widgets and add listeners again each time.
        // getArguments() must be non-null and hold LAYOUT_NAME.
        if (mContentView == null) {
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
        }
        // 初始化视图View
        initView();
        return mContentView;
    }

    public void init() {

    }

    public void initView() {
        // The cast assumes the host is SDKLoginActivity; any other host throws ClassCastException.
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();
        activity.showCloseIcon();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void goPhoneView(int page) {
        // Static, so the value is set before the target fragment exists and that fragment reads it
        // when its view is built.
        PhoneFragment.requestedPage = page;
        loginBasePresenter.phoneLogin(getActivity(), null, null);
    }

    public void goNormalView(int page) {
        NormalFragment.requestedPage = page;
        loginBasePresenter.normalLogin(getActivity(), null, null);
    }
}
