/*
 * Connects the TW platform to `SQGamesSDK` through a lazily created singleton. `init` wires
 * Activity lifecycle forwarding, starts SDK init and registers a back-to-login listener. Login,
 * logout, pay and role reports are passed to `SQGamesSDK`, and outcomes return to the platform
 * through `TWSDK.onResult` codes or `onLoginResult`. Payment takes two steps: a server request
 * yields a pay string, which is then handed to `sqSDKGamePay`. Callbacks write the inherited
 * `state`, which `BaseSdk.loginSDK` reads to decide between init and login. `Appid` comes from
 * `getParams`, so pay depends on `initSDK` having run first.
 */
package com.a.b.c.a;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public class Tsdk extends BaseSdk {
	/**
	 * Created on the first `getInstance` call; the same instance is returned afterward.
	 */
	private static Tsdk mInstance;
	private String uid = null;
	/**
	 * Read from the "SQH5SDK.appid" param and sent as `game_id` in the pay request; it is null
	 * until `getParams` runs.
	 */
	private String Appid;
	public static Tsdk getInstance() {
		if (mInstance == null)
			mInstance = new Tsdk();
		return mInstance;
	}

	@Override
	public void getParams(TWSDKParams twParams) {
		Log.i("SdkBridge", "getParams sdk");
		Appid = twParams.getString("SQH5SDK.appid");
        Log.i("SdkBridge", "Appid = " + Appid);
	}
	
	/**
	 * Builds the JSON string handed to `onLoginResult`: the SDK token plus device and channel
	 * identifiers. If a `put` throws, the error is printed and the partly filled object is still
	 * returned. A null token removes the `access_token` key under Android's `JSONObject`.
	 */
	private String getThirdLoginParam(String token) {
		JSONObject object = new JSONObject();
		try {
			object.put("access_token", token);
			object.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));
			object.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
			object.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	@Override
	public void init() {
		Log.i("SdkBridge", "s init sdk");
		// Set before the async init starts, so a `loginSDK` arriving meanwhile only sets
		// `loginAfterInit` and does not call `init` a second time.
		state = SDKState.StateIniting;
		// Forwards each host Activity lifecycle event and `onActivityResult` to `SQGamesSDK`,
		// always passing the TW context.
		TWSDK.getInstance().setActivityCallback(new TWActivityCallbackAdapter(){
			
			@Override
			public void onStart() {
				SQGamesSDK.getInstance().onStart(TWSDK.getInstance().getContext());
			}

			@Override
			public void onResume() {
				SQGamesSDK.getInstance().onResume(TWSDK.getInstance().getContext());
			}

			@Override
			public void onRestart() {
				SQGamesSDK.getInstance().onRestart(TWSDK.getInstance().getContext());
			}

			@Override
			public void onPause() {
				SQGamesSDK.getInstance().onPause(TWSDK.getInstance().getContext());
			}

			@Override
			public void onStop() {
				SQGamesSDK.getInstance().onStop(TWSDK.getInstance().getContext());
			}

			@Override
			public void onDestroy() {
				SQGamesSDK.getInstance().onDestroy(TWSDK.getInstance().getContext());
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				SQGamesSDK.getInstance().onActivityResult(TWSDK.getInstance().getContext(), requestCode, resultCode, data);
			}
		});
		SQGamesSDK.getInstance().sqSDKInit(TWSDK.getInstance().getContext(), new SQSDKCallback() {

			@Override
			public void onSuccess(int code, Bundle data) {
				// Reports code 1, then runs any login queued by `loginSDK`. The flag is cleared
				// first, so a later init success does not repeat the login.
				state = SDKState.StateInited;
				TWSDK.getInstance().onResult(
						1, "init success");
				Log.i("SdkBridge", "init success");
				if (loginAfterInit) {
					loginAfterInit = false;
					loginSDK();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// Back to `StateDefault`, so the next `loginSDK` starts `init` again.
				// `loginAfterInit` stays set, so a successful retry still logs in.
				state = SDKState.StateDefault;
			}
		});
		SQGamesSDK.getInstance().onCreate(TWSDK.getInstance().getContext());
		// When the user returns to the SDK login view, the state drops to `StateInited` and the
		// platform gets code 8, the same result a game-side logout sends.
		SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
			
			@Override
			public void onSuccess(int code, Bundle data) {
				state = SDKState.StateInited;
				TWSDK.getInstance().onResult(8, "logout success");
				Log.i("SdkBridge", "sdk logout success");
			}
			
			@Override
			public void onFailure(int code, String msg) {}
		});
	}

	@Override
	public void login() {
		Log.i("SdkBridge", "s login sdk");
		SQGamesSDK.getInstance().sqSDKLogin(TWSDK.getInstance().getContext(), new SQSDKCallback() {
			
			@Override
			public void onSuccess(int code, Bundle extras) {
				Log.i("SdkBridge", "login success");
				 // `state` becomes `StateLogined` only on success. `onFailure` does nothing, so
				 // `state` stays `StateLogin` and the next `loginSDK` calls `login` again.
				 state = SDKState.StateLogined;
				 // The token is read from the "app_pst" extra and cast to `String`.
				 String token = (String)extras.get("app_pst");
				 String results = getThirdLoginParam(token);
				 TWSDK.getInstance().onLoginResult(results);
				
			}
			
			@Override
			public void onFailure(int code, String msg) {}
		});
	}

	@Override
	public void pay(TWPayParams data) {
		Log.i("SdkBridge", "s pay sdk");
		// First step of pay: posts the user, game, server, role, price (made a string by appending
		// "") and order number. The response is parsed into `PayData`, whose `paydata` string
		// drives the SDK payment in `onNext`.
		TwHttpUtils.getInstance().post().url("https://pay.gamevendor.example/api/sdk_v4/server/channel/retOrder.php")
		.addParams("uid", TWSDK.getInstance().getUser().getSdkUserID())
		.addParams("game_id", Appid)
		.addParams("sid", data.getServerId())
		.addParams("actor_id", data.getRoleId())
		.addParams("money", data.getPrice()+"")
		.addDo("get37paysign")
		.addParams("subject", data.getProductName())
		.addParams("order_no", data.getOrderID())
		.build().execute(new CallBackAdapter<PayData>(PayData.class) {

			@Override
			protected void onNext(PayData result) {
				String payData = result.getPaydata();
				Log.i("SdkBridge", "payData: " + payData);
				SQGamesSDK.getInstance().sqSDKGamePay(TWSDK.getInstance().getContext(), payData, new SQSDKCallback() {
					
					@Override
					public void onSuccess(int code, Bundle extras) {
						// Pay outcomes go to the platform as code 10 for success and 11 for
						// failure.
						TWSDK.getInstance().onResult(10, "pay success");
					}
					
					@Override
					public void onFailure(int code, String msg) {
						TWSDK.getInstance().onResult(11, "pay fail");
					}
				});
			}
		});
	}

	@Override
	public void logout() {
		Log.i("SdkBridge", "init logout");
		SQGamesSDK.getInstance().sqSDKLogout(TWSDK.getInstance().getContext(), new SQSDKCallback() {
			
			@Override
			public void onSuccess(int code, Bundle data) {
				// A successful logout returns `state` to `StateInited`, so a later `loginSDK` goes
				// straight to `login`. A failure changes nothing.
				state = SDKState.StateInited;
				TWSDK.getInstance().onResult(8, "logout success");
				Log.i("SdkBridge", "game logout success");
			}
			
			@Override
			public void onFailure(int code, String msg) {
				
			}
		});
	}

	@Override
	public void exit() {
		Log.i("SdkBridge", "exit sdk");
		// Reports exit code 34 right away without calling `SQGamesSDK`.
		TWSDK.getInstance().onResult(34, "exit success");
	}
	
	public void submitExtraData(TWUserExtraData data) {
		Log.i("SdkBridge", "s submitExtendData  sdk");
		// Only data types 1, 2 and 3 are reported; any other type is ignored. This is why the
		// switch default is never reached.
		if(data.getDataType() == 3 ||
			data.getDataType() == 1 ||
			data.getDataType() == 2) {
			Log.i("SdkBridge", "s submitExtendData  entergame");
			Bundle trackInfo = new Bundle();
			trackInfo.putString("serverId", data.getServerID());
			trackInfo.putString("serverName", data.getServerName());
			trackInfo.putString("roleId", data.getRoleID());
			trackInfo.putString("roleLevel",data.getRoleLevel());
			trackInfo.putString("balance", data.getMoneyNum());
			trackInfo.putString("vipLevel", data.getVip()+"");
			// map the role event type to the report code of the SQ SDK
			switch (data.getDataType()) {
			case 1:
				trackInfo.putInt("dataType", IGameSDK.DATA_TYPE_PRE_ENTER_GAME);
				break;
			case 2:
				trackInfo.putInt("dataType", IGameSDK.DATA_TYPE_CREATE_ROLE);
				break;
			case 3:
				trackInfo.putInt("dataType", IGameSDK.DATA_TYPE_ENTER_GAME);
				break;
			default:
				break;
			}
			SQGamesSDK.getInstance().sqSDKReportRoleInfo(TWSDK.getInstance().getContext(), trackInfo);
		}
	}
}
