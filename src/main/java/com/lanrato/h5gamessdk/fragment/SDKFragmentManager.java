/*
 * Keeps one shared stack of BaseFragment that mirrors which fragment is shown in the container,
 * whose id is looked up from the name in contain_layout. createFragment reuses a fragment
 * registered under a layout name or builds one from a type constant. showFragment detaches the top
 * fragment, attaches the new one and pushes it. goBack pops the top and reattaches the one below,
 * or finishes the activity when nothing is left.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrato.h5gamessdk.model.SDKStack;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

public class SDKFragmentManager {
	public static final String TAG = SDKFragmentManager.class.getSimpleName();
	private static SDKFragmentManager instance;
	/**
	 * The stack is shared across activities, and getFirst is treated as the fragment currently
	 * shown.
	 */
	private SDKStack<BaseFragment> fragmentSDKStack = new SDKStack<BaseFragment>();
	public final static int MAIN = 1;
	public final static int PHONE = 2;
	public final static int GUEST = 3;
	public final static int NORMAL = 4;
	/**
	 * Resolved to a view id through ResourceMan on every transaction; it is static, so
	 * setContain_layout affects every later transaction.
	 */
	private static String contain_layout = "fl_activity_content";

	public static SDKFragmentManager getInstance() {
		if (instance == null) {
			synchronized (SDKFragmentManager.class) {
				if (instance == null) {
					instance = new SDKFragmentManager();
				}
			}
		}
		return instance;
	}

	public static String getContain_layout() {
		return SDKFragmentManager.contain_layout;
	}

	public static void setContain_layout(String contain_layout) {
		SDKFragmentManager.contain_layout = contain_layout;
	}

	/**
	 * Example: with Phone on top of Main, Phone is popped and detached and Main is attached,
	 * re-added under its tag if the manager no longer has it. With a single entry the pop empties
	 * the stack and the activity is finished.
	 */
	public void goBack(FragmentActivity activity) {
		BaseFragment mCurrentFragment = null;
		if (!fragmentSDKStack.empty()) {
			mCurrentFragment = fragmentSDKStack.pop();
		}
		if (mCurrentFragment != null && !fragmentSDKStack.empty()) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (mCurrentFragment != null) {
				ft.detach(mCurrentFragment);
			}
			Fragment fragment = fragmentSDKStack.getFirst();
			Fragment f = fragmentManager.findFragmentByTag(fragment.getTag());
			if (f == null) {
				ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment, fragment.getTag());
			}
			ft.attach(fragment);
			ft.commitAllowingStateLoss();
		} else {
			if (activity != null && SDKUtil.isValidActivity(activity)) {
				activity.finish();
			}
		}
	}

	private BaseFragment newFragment(int type, String layout_name) {
		LogHelper.i(TAG, "newFragment type=" + type + " layout_name="
				+ layout_name);
		// An empty layout name throws; the name is stored in the arguments and later becomes the
		// tag used by showFragment.
		if (StringVerifyUtil.isEmpty(layout_name)) {
			throw new RuntimeException("layout is null!");
		}
		BaseFragment mFragment = null;
		switch (type) {
		case MAIN:
			mFragment = new MainFragment();
			break;
		case PHONE:
			mFragment = new PhoneFragment();
			break;
		case GUEST:
			mFragment = new WelcomeFragment();
			break;
		case NORMAL:
			mFragment = new NormalFragment();
			break;
		}
		Bundle arg = new Bundle();
		arg.putString(BaseFragment.LAYOUT_NAME, layout_name);
		mFragment.setArguments(arg);
		return mFragment;
	}

	public void showFragment(FragmentActivity activity, BaseFragment fragment) {
		if (fragment != null) {
			// 栈里留着此前已关闭的登录界面的页面时先清掉
			while (!fragmentSDKStack.empty() && fragmentSDKStack.getFirst().getActivity() != activity) {
				fragmentSDKStack.pop();
			}
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			BaseFragment mCurrentFragment = fragmentSDKStack.getFirst();
			// Asking for the fragment that is already on top does nothing and commits no
			// transaction.
			if (mCurrentFragment == null || !mCurrentFragment.equals(fragment)) {
				if (mCurrentFragment != null) {
					ft.detach(mCurrentFragment);
				}
				Fragment f = fragmentManager.findFragmentByTag(fragment.getTag());
				if (f == null) {
					// Tagged with the layout name, so createFragment's lookup finds this fragment
					// again later.
					ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment, fragment.getArguments().getString(BaseFragment.LAYOUT_NAME));
				}
				ft.attach(fragment);
				ft.commitAllowingStateLoss();
				fragmentSDKStack.push(fragment);
			}
		}
	}

	public BaseFragment createFragment(FragmentActivity activity, int type, String layout_name) {
		Fragment fragmentByTag = getFragmentByTag(activity, layout_name);
		if (fragmentByTag == null) {
			fragmentByTag = newFragment(type, layout_name);
			// New fragments retain their instance across configuration changes, so a later lookup
			// by tag can return them.
			fragmentByTag.setRetainInstance(true);
		}
		return (BaseFragment) fragmentByTag;
	}

	private Fragment getFragmentByTag(FragmentActivity activity, String tag) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		ft.commitAllowingStateLoss();
		return fragment;
	}
}
