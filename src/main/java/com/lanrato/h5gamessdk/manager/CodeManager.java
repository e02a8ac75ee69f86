/*
 * Requests image captchas and SMS verification codes from the account server and verifies the
 * codes a user enters. Each public request method builds a Bundle of form fields, wraps it in an
 * HttpRequestEntity and a RequestModel aimed at an endpoint under Domain, and hands it to
 * DoRequestUtils.doRequest together with an anonymous DataCallback. Each callback treats a JSON
 * "code" of 1 as success and calls the caller's SDKCallback.onFinished. Any other code, or a
 * transport error, shows a toast and calls onFailure. The shared instance keeps no per-request
 * state, so the methods can be called in any order.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import org.json.JSONObject;

public class CodeManager {

	/**
	 * Base address for every endpoint below; paths are appended straight after it, so it has to
	 * keep its trailing slash.
	 */
	private final static String Domain = "https://account.sdk.example/";

	public static final String TAG = "CodeManager";
	
	private static CodeManager instance = null;

	/**
	 * Double-checked lazy creation: the outer check skips locking once the instance exists, and
	 * the inner check stops two threads that both passed the first one from each building an
	 * instance.
	 */
	public static CodeManager getInstance() {
		if (instance == null) {
			synchronized (CodeManager.class) {
				if (instance==null) {
					instance = new CodeManager();
				}
			}		
		}
		return instance;
	}
	private CodeManager() {}
	
	/**
	 * Builds the captcha URL as a plain string rather than sending a request. For example, from
	 * "login" yields "...get_code&appid=<appid>&from=login&timestamp=<millis>", and the fresh
	 * timestamp makes each call's URL distinct.
	 */
	public String getImgCodeUrl(String from) {
		String url = Domain + "index.php?c=common-code&a=get_code";
		String appid = UserInformation.getInstance().getAppid();
		String timestamp = CommonUtils.getSystemTimeMillis();
		
		url += "&appid=" + appid;
		url += "&from=" + from;
		url += "&timestamp=" + timestamp;
		return url;
	}

	/**
	 * Requests a captcha through the shared request pipeline; on success, the server's msg (or the
	 * localized fallback) is passed to onFinished.
	 */
	public void getImgCode(final Activity activity, String from, final SDKCallback callback) {
		DataCallback<JSONObject> dataCallback= new DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				try {
					LogHelper.e(TAG, "getImgCode response:" + response.toString());
					int code = response.optInt("code");
					// The localized fallback is used only when the response has no "msg" key.
					String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
                            "sq_h5_sdk_get_verify_code_fail"));
					String msg = response.optString("msg", defaultMsg);

					// optInt returns 0 when "code" is missing or not numeric, so such responses
					// take the failure branch.
					if (code == 1) {
						callback.onFinished(msg);
					}else {
						SDKUtil.showToastByData(activity, msg);
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error) {
				// An empty error string skips the toast, but the caller is still told about the
				// failure.
				if (StringVerifyUtil.isNotEmpty(error)) {
					SDKUtil.showToastByData(activity, error);
				}
				callback.onFailure();
			}
		};

		Bundle requestBundle = new Bundle(); 
		requestBundle.putString("from", from);
		requestBundle.putString("timestamp", CommonUtils.getSystemTimeMillis());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
		
		RequestModel requestModel = new RequestModel(Domain + "index.php?c=common-code&a=get_code", 
													activity, httpRequestEntity);
		DoRequestUtils.doRequest(activity, dataCallback, requestModel);
	}

	/**
	 * Verifies the captcha the user typed; success passes null to onFinished, so callers get no
	 * message text on this path.
	 */
	public void checkImgCode(final Activity activity, String from, String imgCode, final SDKCallback callback) {
		DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				try {
					LogHelper.d(TAG, "checkImgCode response:" + response.toString());
					int code = response.optInt("code");
					String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
							"sq_h5_sdk_check_img_code_error"));
					String msg = response.optString("msg", defaultMsg);

					if (code == 1) {
						callback.onFinished(null);
					}else {
						// Here onFailure runs before the toast, the reverse of the order in
						// getImgCode.
						callback.onFailure();
						SDKUtil.showToastByData(activity, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error) {
				if (StringVerifyUtil.isNotEmpty(error)) {
					SDKUtil.showToastByData(activity, error);
				}
				callback.onFailure();
			}
		};

		Bundle requestBundle = new Bundle(); 
		requestBundle.putString("from", from);
		requestBundle.putString("img_code", imgCode);
		requestBundle.putString("timestamp", CommonUtils.getSystemTimeMillis());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
		
		RequestModel requestModel = new RequestModel(Domain + "index.php?c=common-code&a=check_code", 
													activity, httpRequestEntity);
		DoRequestUtils.doRequest(activity, dataCallback, requestModel);
	}

	/**
	 * Asks the server to text a code to the phone; the captcha value travels with it, and "ajax"
	 * is set to "1". Success shows a fixed localized toast in addition to handing msg to
	 * onFinished.
	 */
	public void getSMSCode(final Activity activity, String imgCode, String phone,final SDKCallback callback) {
		DataCallback<JSONObject> dataCallback= new DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				try {
					LogHelper.i(TAG,"getSMSCode response:" + response.toString());

					int code = response.optInt("code");
					String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
							"sq_h5_sdk_get_verify_code_fail"));
					String msg = response.optString("msg", defaultMsg);
					if (code == 1) {
						SDKUtil.showToastByData(activity, activity.getString(ResourceMan.getStringId(activity,
								"sq_h5_sdk_get_verify_code_success")));
						callback.onFinished(msg);
					}else {
						SDKUtil.showToastByData(activity, msg);
						callback.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error) {
				if (StringVerifyUtil.isNotEmpty(error)) {
					SDKUtil.showToastByData(activity, error);
				}
				callback.onFailure();
			}
		};


		String timestamp = CommonUtils.getSystemTimeMillis();
		Bundle requestBundle = new Bundle(); 
		requestBundle.putString("phone", phone);
		requestBundle.putString("img_code", imgCode);
		requestBundle.putString("timestamp", timestamp);
		requestBundle.putString("ajax", "1");

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
		RequestModel requestModel = new RequestModel(Domain + "index.php?c=api-register&a=act_send_phone_code",
													activity, httpRequestEntity);
		DoRequestUtils.doRequest(activity, dataCallback, requestModel);
	}

	/**
	 * Verifies the SMS code against a different script (register.php) and, unlike the other three
	 * requests, sends no timestamp.
	 */
	public void checkSMSCode(final Activity activity,String phone, String sms_code, final SDKCallback callback) {
		DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject response) {
				try {
					LogHelper.d(TAG, "checkSMSCode response:" + response.toString());
					int code = response.optInt("code");
					String defaultMsg = activity.getString(ResourceMan.getStringId(activity,
							"sq_h5_sdk_check_verify_code_fail"));
					String msg = response.optString("msg", defaultMsg);


					if (code == 1) {
						callback.onFinished(msg);
					}else {
						callback.onFailure();
						SDKUtil.showToastByData(activity, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void callbackError(String error) {
				if (StringVerifyUtil.isNotEmpty(error)) {
					SDKUtil.showToastByData(activity, error);
				}
				callback.onFailure();
			}
		};

		Bundle requestBundle = new Bundle(); 
		requestBundle.putString("phone", phone);
		// The server field is "phone_code", not the parameter's own name.
		requestBundle.putString("phone_code", sms_code);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestBundle);
		
		RequestModel requestModel = new RequestModel(Domain + "register.php?action=act_verify_phone", 
													activity, httpRequestEntity);
		DoRequestUtils.doRequest(activity, dataCallback, requestModel);
	}
}
