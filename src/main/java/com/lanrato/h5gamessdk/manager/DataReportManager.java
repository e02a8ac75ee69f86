/*
 * Sends game activity reports (entering a server, creating a role, entering the game) to the
 * report server. Each report reads the game and user ids from UserInformation, adds the caller's
 * Bundle as Base64-encoded JSON, and signs a subset of the fields with an MD5 over their
 * concatenation plus a fixed key. The callbacks only log, so callers learn nothing about delivery.
 * One GUID is created lazily and reused by both report methods for the life of the instance. An
 * unsupported type is logged and dropped before any request is built.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.UUID;

import org.json.JSONObject;

public class DataReportManager {
	
	private static DataReportManager instance = null;
	private DataReportManager(){}
	/**
	 * Public and mutable: while non-empty it is reused as is, and resetting it to empty makes the
	 * next getGUID create a new UUID.
	 */
	public String GUID="";

    private String getGUID() {
		if (TextUtils.isEmpty(GUID)) {
			GUID = UUID.randomUUID().toString();
		}
		return GUID;
	}

    /**
     * Creates the single instance on first call; later calls return the same object.
     */
    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

	/**
	 *
	 * 上报进入游戏区服以及创建角色
	 *
	 * @param activity
	 * @param gameData bundle格式的信息
	 * @param type 上报类型，可能是1000（进入区服）、1002（创建角色）
	 *
	 * */
    public void reportEnterGameServerData(final Context activity, final Bundle gameData, final int type) {
		String dataRepUrl = "";
		// Only these two type constants map to an endpoint; any other value returns without
		// sending.
		switch(type){
			case IGameSDK.DATA_TYPE_PRE_ENTER_GAME:
				dataRepUrl = "http://report.sdk.example/?c=h5-push&a=enter_game_server";
				break;
			case IGameSDK.DATA_TYPE_CREATE_ROLE:
				dataRepUrl = "http://report.sdk.example/?c=h5-push&a=create_role";
				break;
			default:
				Logger.e("错误的数据上报类型");
				return;
		}
       	String sid = gameData.getString("serverId");
        // Unix time in seconds, e.g. 1700000000123 ms becomes "1700000000".
        String time = "" + (System.currentTimeMillis() / 1000);
        // Concatenating with "" turns a null reference into the text "null" instead of throwing.
        String gid = "" + UserInformation.getInstance().getData_game_id();
        String uid = "" + UserInformation.getInstance().getmUser().getUid();
        String login_account = "" + UserInformation.getInstance().getmUser().getLogin_account();
		Bundle requestBundle = new Bundle();
		/** sign值算法 MD5（[guid][gid][serverid][time][key]）*/
		requestBundle.putString("guid", getGUID());
		requestBundle.putString("gid", gid);
		requestBundle.putString("sid", gameData.getString("serverId"));
		requestBundle.putString("uid", uid);
		requestBundle.putString("login_account", login_account);
		// The game Bundle becomes JSON, then Base64 with NO_WRAP so the value contains no line
		// breaks.
		requestBundle.putString("extData", Base64.encodeToString(SDKUtil.bundle2Json(gameData).getBytes(), Base64.NO_WRAP));
		requestBundle.putString("time", time);

		// The fields are concatenated in the order the comment above gives; uid, login_account and
		// extData are sent but not covered by the sign.
		String sign = CommonUtils.getMd5EncryptionStr(getGUID() + gid + sid
				+ time + "REPORT_SIGN_KEY_PLACEHOLDER");
		requestBundle.putString("sign", sign);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);

		DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject response) {
				Logger.i(" reportEnterGameServerDate，type:" +type+" callbackSuccess:" + response.toString());
			}

			@Override
			public void callbackError(String error) {
				Logger.e(" reportEnterGameServerDate，type:" +type+" callbackError:" + error.toString());
			}
		};

		RequestModel requestModel = new RequestModel(dataRepUrl,activity, httpRequestEntity, false);
		// Sent with doGetRequest, while reportEnterGameData uses doRequest.
		DoRequestUtils.doGetRequest(activity, dataCallback, requestModel);
	}

	/**
	 * 上报玩家登录游戏数据
	 *
	 * @param activity
	 * @param gameData 游戏传入的信息，信息格式为bundle
	 * @param dType 上传的数据类型，仅支持1003
     * */
	public void reportEnterGameData(final Activity activity, final Bundle gameData,final int dType){
		final String dataRepUrl;
		// Only DATA_TYPE_ENTER_GAME is accepted here; every other value is logged and dropped.
		switch(dType){
			case IGameSDK.DATA_TYPE_ENTER_GAME:
				dataRepUrl = "http://report.sdk.example/?c=h5-entergame";
				break;
			default:
				Logger.e("错误的数据上报类型");
				return;
		}
		String sid = gameData.getString("serverId");
		String time = "" + (System.currentTimeMillis() / 1000);
		String gid = "" + UserInformation.getInstance().getData_game_id();
		String uid = "" + UserInformation.getInstance().getmUser().getUid();
		String login_account = "" + UserInformation.getInstance().getmUser().getLogin_account();
		// The device info string is both sent and included in the sign.
		String device_info = new DeviceInfo().getDeviceInfo();

		Bundle requestBundle = new Bundle();

		//sign=MD5（[uid][login_account][device_info][gid][time][key]）
		requestBundle.putString("guid", getGUID());
		requestBundle.putString("gid", gid);
		requestBundle.putString("sid", sid);
		requestBundle.putString("time", time);
		requestBundle.putString("uid",uid);
		requestBundle.putString("extData", Base64.encodeToString(SDKUtil.bundle2Json(gameData).getBytes(), Base64.NO_WRAP));
		requestBundle.putString("login_account",login_account);
		requestBundle.putString("device_info",device_info);
		requestBundle.putString("referer_info","h5sdk");

		// This sign covers uid, login_account, device_info, gid and time, leaving out guid and
		// sid, which the server-entry report does sign.
		String sign = CommonUtils.getMd5EncryptionStr(uid + login_account + device_info +
				 gid + time + "REPORT_SIGN_KEY_PLACEHOLDER");

		requestBundle.putString("sign", sign);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
		DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject response) {
				Logger.i(" reportEnterGameData callbackSuccess:" + response.toString());
			}

			@Override
			public void callbackError(String error) {
				Logger.e(" reportEnterGameData callbackError:" + error);
			}
		};

		RequestModel requestModel = new RequestModel(dataRepUrl,activity, httpRequestEntity, false);
		DoRequestUtils.doRequest(activity, dataCallback, requestModel);
	}
}
