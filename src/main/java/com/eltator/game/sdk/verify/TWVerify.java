/*
 * Exchanges a login token for a user record from a remote endpoint. auth builds the query
 * parameters and an MD5 sign over app ID, channel ID, token and app key. It sends an HTTP GET,
 * then logs the sign and raw reply both locally and through SystemService. parseAuthResult turns
 * the JSON reply into a TwUser. Every failure path yields an empty TwUser instead of throwing.
 */
package com.eltator.game.sdk.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器验证登录信息并返回相应的用户信息。
 */
public class TWVerify {

	private static final String TAG = "TWVerify";
	
	private static final String URL_GETTOKEN="https://api.sdk.game.example/user/getToken/";

	public static TwUser auth(Activity activity, String tokenId) {
		TwUser user;
		try {
			//create params
			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", TwBaseInfo.gAppId+"");
			params.put("channelID", TwBaseInfo.gChannelId);
			params.put("extension", tokenId);
			params.put("sdkVersionCode", TWSDK.getInstance().getSDKVersionCode());
			
			// The signed string has no separators between pairs, leaves out sdkVersionCode and
			// ends with the app key. For appID 5, channel "c" and token "t" it is
			// "appID=5channelID=cextension=t" followed by the key.
			StringBuilder sb = new StringBuilder();
			sb.append("appID=");
			sb.append(TwBaseInfo.gAppId+"");
			sb.append("channelID=");
			sb.append(TwBaseInfo.gChannelId);
			sb.append("extension=");
			sb.append(tokenId);
			sb.append(TwBaseInfo.gAppKey);
			
			String sign=TWEncryptUtils.md5(sb.toString());
			// Lowercasing fixes the hex letter case of the sign whatever case md5 returns.
			sign=sign.toLowerCase();
			params.put("sign", sign);
			
			String result=TWHttpUtils.httpGet(URL_GETTOKEN, params);
			Log.i("eltator", "The sign is ： "+sign+", The auth result is ："+result);
			
			SystemService.getInstance().upInfoToServer(TAG, "The sign is "+sign+", The auth result is "+result);
			user=parseAuthResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			user=new TwUser();
		}		
		return user;
	}

	private static TwUser parseAuthResult(String result){
		TwUser user;
		// Only state 1 counts as success. A null or empty reply, any other state, or a missing
		// field caught as JSONException falls back to an empty TwUser.
		if (result!=null && !TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonAuthResult=new JSONObject(result);
				int code=jsonAuthResult.getInt("state");
				if(code==1){
					JSONObject dataObj=jsonAuthResult.getJSONObject("data");
					Log.d("eltator", "userID:"+dataObj.getInt("userID")+", sdkUserID:"+dataObj.getString("sdkUserID")+", username:"+dataObj.getString("username")+", sdkUserName:"+dataObj.getString("sdkUserName")+", token:"+dataObj.getString("token")+", extension"+dataObj.getString("extension"));
					user=new TwUser(dataObj.getInt("userID"), dataObj.getString("sdkUserID"), dataObj.getString("username"), dataObj.getString("sdkUserName"), dataObj.getString("token"), dataObj.getString("extension"));
				}else{	
					Log.d("eltator", "auth failed. the state is "+code);
					user=new TwUser();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				user=new TwUser();
			}
		}else{
			user=new TwUser();
		}		
		return user;
	}
	
}
