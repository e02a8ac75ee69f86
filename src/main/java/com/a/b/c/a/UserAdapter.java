/*
 * Platform user adapter that passes each call on to the `Tsdk` singleton. Constructing it starts
 * SDK init with the platform params, so a `login` that arrives before init finishes is queued by
 * `BaseSdk.loginSDK`. `isSupportMethod` answers from a comma-separated control list read at call
 * time.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.utils.TWArrays;
import com.eltator.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;

public class UserAdapter extends TWUserAdapter{

	public UserAdapter(Activity activity) {
		Log.d("SdkBridge", "reflect b constronter u");
		// Init starts as soon as the adapter is built; the `activity` argument is not used here.
		Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		Log.i("SdkBridge", "f login sdk");
		Tsdk.getInstance().loginSDK();

	}

	@Override
	public void logout() {
		Log.i("SdkBridge", "f logout sdk");
		Tsdk.getInstance().logoutSDK();
	}

	@Override
	public void exit() {
		Log.i("SdkBridge", "f exit sdk");
		Tsdk.getInstance().exit();
	}

	@Override
	public void pay(TWPayParams data) {
		Tsdk.getInstance().paySDK(data);
	}

	@Override
	public void submitExtraData(TWUserExtraData data) {
		// The base class handles the data first, then `Tsdk` reports role events for types 1 to 3.
		super.submitExtraData(data);
		Tsdk.getInstance().submitExtraData(data);
	}

	/** 方法控制接口 **/
	@Override
	public boolean isSupportMethod(String method) {
		Log.d("SdkBridge", "method : isSupportMethod");
		String type = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());
		ArrayList<String> arr = new ArrayList<String>();
		// Splits on commas by hand: "login,pay" gives ["login", "pay"], a string with no comma
		// gives one element, and a trailing comma leaves an empty last element.
		while (type.contains(",")) {
			String subType = type.substring(0, type.indexOf(","));
			arr.add(subType);
			type = type.substring(type.indexOf(",") + 1, type.length());
		}
		arr.add(type);

		String[] types = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			types[i] = arr.get(i);
			Log.d("SdkBridge", "method : " + types[i]);
		}
		// Whether `method` is in the list is decided by `TWArrays.contain`.
		return TWArrays.contain(types, method);
	}
}
