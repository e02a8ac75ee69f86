/*
 * Tracks where the SDK stands in its setup through `SDKState` and sends the public init, login,
 * logout and pay calls to the abstract hooks a subclass supplies. `initSDK` reads the params, then
 * calls `init`. `loginSDK` holds a login back until the state reaches `StateInited`: it sets
 * `loginAfterInit` and relies on the subclass's init-success path to act on that flag. Subclasses
 * write `state` from their async callbacks, and this class reads it.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWSDKTools;

public abstract class BaseSdk{

	protected Activity mActivity;
	protected boolean loginAfterInit;
	/**
	 * Written by subclass callbacks and checked only by ordinal comparison, so a state counts as
	 * reached once any later constant is set.
	 */
	protected SDKState state = SDKState.StateDefault;

	/**
	 * The order of the constants is the order of progress; `isInited` and `isLogined` compare
	 * ordinals, so inserting or reordering constants changes both checks.
	 */
	protected enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	public BaseSdk() {
		mActivity = TWSDK.getInstance().getContext();
	}

	private void parseSDKParams(TWSDKParams twGameParams) {
		Log.i("SdkBridge", "f get params");
		getParams(twGameParams);
	}

	public void initSDK(TWSDKParams params) {
		parseSDKParams(params);
		Log.i("SdkBridge", "f init sdk");
		init();
		// This is true only when `loginSDK` ran before this call; if `init` is still pending,
		// `loginSDK` sees `StateIniting` and just keeps the flag set.
		if (loginAfterInit) {
			loginSDK();
		}
	}

	public void loginSDK() {
		Log.i("SdkBridge", "f login sdk");
		// Until init succeeds, a login request sets loginAfterInit, which the init success acts on,
		// and starts init unless it is already running.
		if (!isInited()) {
			loginAfterInit = true;
			if (state != SDKState.StateIniting) {
				init();
			}
		} else if (TWSDKTools.isNetworkAvailable(TWSDK.getInstance()
				.getContext())) {
			state = SDKState.StateLogin;
			login();
		}
	}

	public void logoutSDK() {
		Log.i("SdkBridge", "f logout sdk");
		logout();
	}

	public void paySDK(TWPayParams data) {
		Log.i("SdkBridge", "f pay sdk");
		pay(data);
	}


	private boolean isInited() {
		// `StateLogin` and `StateLogined` also count as inited, so a failed login leaves later
		// `loginSDK` calls retrying login rather than init.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	protected abstract void getParams(TWSDKParams twParams);
	protected abstract void init();
	protected abstract void login();
	protected abstract void logout();
	protected abstract void pay(TWPayParams data);
	protected abstract void exit();
}
