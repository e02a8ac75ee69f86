/*
 * Handles the SDK's account session: guest login, password login, auto login with a stored
 * app_pst, registration and logout. Each network path builds a form Bundle, sends it through
 * DoRequestUtils and handles the JSON reply in an anonymous DataCallback where code 1 means
 * success. Every successful login or registration goes through loginSuccessCallback, which saves
 * app_pst and loginType in preferences, marks UserInformation as logged in, stores a SQUserInfo
 * and sends a Bundle of user fields to the callback CallbackManager holds under key 2. autoLogin
 * reads back the app_pst that call saved, and logout removes it together with the shared user
 * state.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.ZipString;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 用户登录、注册、登出
 */
public class LoginManager {

    public static final String TAG = "LoginManager";

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static LoginManager instance;

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each creating an instance.
     */
    public static LoginManager getInstance() {

        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LoginManager() {

    }

    /**
     * 登出
     */
    public void logout(Activity mActivity, SQSDKCallback callback) {
        // Removing loginType and app_pst means a later autoLogin sends an empty app_pst, because
        // getString falls back to "". A later success in autoLogin would then report loginType 1
        // by default.
        ApplicationPrefUtils.remove(mActivity, "loginType");
        ApplicationPrefUtils.remove(mActivity, "app_pst");
        UserInformation.getInstance().setmUser(null); // 登出之后清空SQUserInfo对象
        UserInformation.getInstance().setLogin(false);
        // The report GUID is reset along with the user state. No server request is made, and the
        // callback always gets an empty Bundle and never a failure.
        DataReportManager.getInstance().GUID = "";
        // 返回登出成功的回调给游戏
        callback.onSuccess(10000, new Bundle());
    }


    /**
     * 游客登录
     */
    public void guestLogin(final Activity activity, final SDKCallback callback) {

        // Reply handler for the guest request. It decides between the success, soft-finish and
        // failure paths.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject response) {

                try {

                    LogHelper.i(TAG, "guestLogin code:" + response.optInt("code"));

                    int code = response.optInt("code");

                    JSONObject data = response.optJSONObject("data");

                    // The localized login-failure text is used only when the reply has no msg
                    // field.
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_login_fail"));
                    String msg = response.optString("msg", defaultMsg);

                    if (code == 1) {

                        SDKUtil.showToastByData(activity, "登录成功");

                        // Guest login is recorded as loginType 1, the same value normalLogin and
                        // register pass.
                        loginSuccessCallback(activity, 1, response);

                        // The activity is finished only after loginSuccessCallback has reported
                        // the login, which closes the login screen.
                        if (activity != null) {
                            activity.finish();
                        }

                    } else {

                        // When data.safe_true is 1, the non-success reply is treated as a finished
                        // step. The server message is shown only if it is non-empty, the caller
                        // gets onFinished(null), and the global callback is not told of a failure.
                        if (data != null && data.optInt("safe_true") == 1) {
                            String message = response.optString("msg");

                            if (StringVerifyUtil.isNotEmpty(message)) {
                                SDKUtil.showToastByData(activity, message);
                            }

                            callback.onFinished(null);
                        } else {

                            // Otherwise the failure is reported on two channels: the caller's
                            // onFailure and the global callback with -10004 and the message. The
                            // login flag is also cleared.
                            callback.onFailure();

                            SDKUtil.showToastByData(activity, msg);

                            UserInformation.getInstance().setLogin(false);

                            // 登录失败的回调
                            CallbackManager.getInstance()
                                    .getCallback(2)
                                    .onFailure(-10004, msg);

                        }
                    }

                } catch (Exception e) {
                    // An exception thrown anywhere while handling the reply is printed and
                    // swallowed, so no callback is notified after the point where it was thrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {

                // A null or empty error is ignored entirely, with no toast and no failure
                // callback.
                if (StringVerifyUtil.isNotEmpty(error)) {

                    SDKUtil.showToastByData(activity, error);

                    // 登录失败的回调
                    CallbackManager.getInstance()
                            .getCallback(2)
                            .onFailure(-10004, error);

                }

            }

        };

        // The device id and the current time in seconds are joined with the key in that order
        // before hashing.
        String deviceId = CommonUtils.getUnionDeviceId(activity);
        String s = CommonUtils.getSystemTimeSeconds();
        String sKey = "YOUR_DEVICE_TOKEN_SECRET";

        // 设备令牌：md5(时间戳 + 设备ID + 密钥)
        String sign = s + deviceId + sKey;

        // device_time below carries the same value s, so the timestamp inside the token and the
        // one sent with the request always match.
        String md5Information = CommonUtils.getMd5EncryptionStr(sign);

        final Bundle bundle = new Bundle();
        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("device_id", deviceId);
        bundle.putString("device_time", s);
        bundle.putString("ajax", "1");
        // Sends the app_pst saved by an earlier login if there is one, otherwise an empty string.
        bundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());

        bundle.putString("device_token", md5Information);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle);
        RequestModel mModel = new RequestModel("https://mysdk.h5vendor.example/index.php?c=api-youke&a=act_try", activity, httpRequestEntity);

        // The reply is delivered to dataCallback above.
        DoRequestUtils.doRequest(activity, dataCallback, mModel);
    }

    /**
     * 普通登录
     */
    public void normalLogin(final Activity activity, final String account, final String pwd, String code, final SDKCallback callback) {

        // A password that fails the check shows a toast and returns without a request or any
        // callback.
        if (!verifyPassword(activity, pwd)) {
            return;
        }

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject response) {

                try {

                    LogHelper.i(TAG, "normalLogin code:" + response.optInt("code"));

                    // This local code shadows the method's code parameter. Inside the handler it
                    // is the reply's integer status, not the image code.
                    int code = response.optInt("code");

                    JSONObject data = response.optJSONObject("data");

                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_login_fail"));
                    String msg = response.optString("msg", defaultMsg);

                    if (code == 1) {


                        SDKUtil.showToastByData(activity, "登录成功");

                        // On success the account is saved with the raw password compressed by
                        // ZipString, not with the encryptPwd form that was sent.
                        ApplicationPrefUtils.setAccountInfo(activity, account, ZipString.json2ZipString(pwd));

                        loginSuccessCallback(activity, 1, response);

                        if (activity != null) {
                            activity.finish();
                        }

                    } else {

                        // Same soft-finish rule as guestLogin: safe_true of 1 ends with
                        // onFinished(null) instead of a failure.
                        if (data != null && data.optInt("safe_true") == 1) {
                            String message = response.optString("msg");
                            if (StringVerifyUtil.isNotEmpty(message)) {
                                SDKUtil.showToastByData(activity, message);
                            }
                            callback.onFinished(null);
                        } else {

                            callback.onFailure();

                            SDKUtil.showToastByData(activity, msg);

                            UserInformation.getInstance().setLogin(false);

                            // 登录失败的回调
                            CallbackManager.getInstance()
                                    .getCallback(2)
                                    .onFailure(-10004, msg);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {

                if (StringVerifyUtil.isNotEmpty(error)) {

                    SDKUtil.showToastByData(activity, error);

                    // 登录失败的回调
                    CallbackManager.getInstance()
                            .getCallback(2)
                            .onFailure(-10004, error);

                }

            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("login_account", account);
        // The password is sent as returned by CommonUtils.encryptPwd. The plain pwd is kept only
        // for the preference copy on success.
        bundle.putString("password", CommonUtils.encryptPwd(pwd));
        bundle.putString("s", "1");
        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        // The caller's image code is sent as img_code.
        bundle.putString("img_code", code);
        bundle.putString("save_state", "1");
        bundle.putString("ajax", "1");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle);
        RequestModel mModel = new RequestModel("https://mysdk.h5vendor.example/index.php?c=api-login&a=act_login", activity, httpRequestEntity);

        DoRequestUtils.doRequest(activity, dataCallback, mModel);

    }

    /**
     * 自动登录
     */
    public void autoLogin(final Activity activity, final SDKCallback callback) {

        // Unlike the other handlers, this one has no try/catch, so an exception from the reply or
        // the callbacks propagates.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject response) {

                LogHelper.i(TAG, "autoLogin code:" + response.optInt("code"));

                int code = response.optInt("code");

                String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_login_fail"));
                String msg = response.optString("msg", defaultMsg);

                if (code == 1) {

                    SDKUtil.showToastByData(activity, "登录成功");

                    // Reuses the loginType saved by the previous login, defaulting to 1, so the
                    // game sees the original login type again.
                    loginSuccessCallback(activity, ApplicationPrefUtils.getInt(activity, "loginType", 1),
                            response);

                    // The activity is not finished here. The caller is told through onFinished
                    // instead.
                    callback.onFinished(null);

                } else {

                    // On failure only the toast and the caller's onFailure run. The global
                    // callback is not notified and the login flag is left as it was.
                    SDKUtil.showToastByData(activity, msg);

                    callback.onFailure();

                }

            }

            @Override
            public void callbackError(String error) {

                if (StringVerifyUtil.isNotEmpty(error)) {

                    SDKUtil.showToastByData(activity, error);

                    // Failure is reported only when the error text is non-empty.
                    callback.onFailure();
                }
            }

        };
        Bundle bundle = new Bundle();
        // The token saved by loginSuccessCallback. It is empty after logout or before any login.
        bundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        bundle.putString("ajax", "1");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle);
        // Passes false as a fourth RequestModel argument, which the other requests omit.
        RequestModel mModel = new RequestModel("https://mysdk.h5vendor.example/index.php?c=api-login&a=check_pst", activity, httpRequestEntity, false);

        DoRequestUtils.doRequest(activity, dataCallback, mModel);

    }

    /**
     * 密码验证
     */
    private boolean verifyPassword(Activity activity, String pwd) {

        // Returns true only for a non-empty password of at least 6 characters. For example,
        // "abc12" (5 characters) fails with the length toast and "abc123" passes. Only the first
        // failing rule shows a toast.
        boolean isVerifySuccess = true;

        if (TextUtils.isEmpty(pwd)) {
            isVerifySuccess = false;
            CommonUtils.showToast(activity, "密码不能为空");
        } else if (pwd.length() < 6) {
            isVerifySuccess = false;
            CommonUtils.showToast(activity, "密码不能少于6位数");
        }

        return isVerifySuccess;

    }

    /**
     * 注册
     */
    public void register(final Activity activity, final String username, final String phone, String imgCode, final String smsCode, final String password, final SDKCallback callback) {

        // Calls through getInstance, which returns this same object.
        if (!LoginManager.getInstance().verifyPassword(activity, password)) {
            return;
        }

        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject response) {

                try {

                    LogHelper.i(TAG, "register code:" + response.optInt("code"));

                    int code = response.optInt("code");

                    // Uses the register-failure string as the fallback message, not the login one.
                    String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_register_fail"));
                    String msg = response.optString("msg", defaultMsg);

                    if (code == 1) {

                        SDKUtil.showToastByData(activity, "注册成功");

                        // The username, not the phone number, is saved as the account, together
                        // with the ZipString form of the raw password.
                        ApplicationPrefUtils.setAccountInfo(activity, username, ZipString.json2ZipString(password));

                        // Registration logs the user in straight away as loginType 1, and the
                        // caller then gets onFinished.
                        loginSuccessCallback(activity, 1, response);

                        callback.onFinished(null);

                    } else {

                        // On failure the caller's callback is not called. Only the toast, the
                        // cleared login flag and the global -10004 report happen.
                        SDKUtil.showToastByData(activity, msg);

                        UserInformation.getInstance().setLogin(false);

                        // 登录失败的回调
                        CallbackManager.getInstance()
                                .getCallback(2)
                                .onFailure(-10004, msg);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void callbackError(String error) {

                if (StringVerifyUtil.isNotEmpty(error)) {

                    SDKUtil.showToastByData(activity, error);

                    // Unlike the login error handlers, this one also clears the login flag on a
                    // transport error.
                    UserInformation.getInstance().setLogin(false);

                    CallbackManager.getInstance()
                            .getCallback(2)
                            .onFailure(-10004, error);
                }
            }

        };

        Bundle bundle = new Bundle();
        bundle.putString("login_account", username);
        bundle.putString("phone_account", phone);
        bundle.putString("img_code", imgCode);
        bundle.putString("phone_code", smsCode);
        bundle.putString("password", CommonUtils.encryptPwd(password));
        bundle.putString("s", "1");
        bundle.putString("appid", UserInformation.getInstance().getAppid());
        bundle.putString("referer", UserInformation.getInstance().getData_publish_platform());
        bundle.putString("save_state", "1");
        bundle.putString("ajax", "1");


        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle);
        RequestModel mModel = new RequestModel("https://mysdk.h5vendor.example/index.php?c=api-register&a=act_register", activity, httpRequestEntity);

        DoRequestUtils.doRequest(activity, dataCallback, mModel);

    }


    /**
     * 登录成功后的相关操作
     */
    private void loginSuccessCallback(Activity activity, int loginType, JSONObject jsonObject) {

        LogHelper.i(TAG, "loginSuccessCallback loginType:" + loginType);

        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);

        // Saved so that autoLogin can report the same type later.
        ApplicationPrefUtils.setInt(activity, "loginType", loginType);
        bundle.putString("apps", UserInformation.getInstance().getData_apps());

        // app_pst comes from the reply's data object, and the same object supplies userinfo below.
        String app_pst = jsonObject.optJSONObject("data").optString("app_pst");
        bundle.putString("app_pst", app_pst);

        // Persisting app_pst is what lets autoLogin send it on a later start.
        ApplicationPrefUtils.setString(activity, "app_pst", app_pst);
        UserInformation.getInstance().setLogin(true); // 设置SDK处于已登录状态

        // 显示浮标
        SQGamesSDK.getInstance().displayFloatView(activity);

        // expire_time is read from the top level of the reply, not from data. It becomes an empty
        // string when absent.
        bundle.putString("expire_time", jsonObject.optString("expire_time"));

        String defaultMsg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_login_success"));
        // msg is always the localized success text, whatever the server sent.
        bundle.putString("msg", defaultMsg);

        JSONObject data = jsonObject.optJSONObject("data");
        JSONObject userinfo = data.optJSONObject("userinfo");
        String loginAccount = userinfo.optString("login_account");

        String uid = userinfo.optString("uid");
        Logger.i( "loginSuccess uid:" + uid);
        ApplicationPrefUtils.setString(activity, "login_account", loginAccount);

        // Every userinfo field is copied as a string. A key that already exists replaces the
        // earlier entry. For example, a userinfo field named msg would overwrite the success text
        // set above, and one named loginType would replace the int entry.
        Iterator<String> iterator = userinfo.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = userinfo.optString(key);
            bundle.putString(key, value);
        }

        // Only uid and login_account are kept in the shared user object. The other fields reach
        // the game only through the Bundle.
        SQUserInfo mUser = new SQUserInfo();
        mUser.setUid(uid);
        mUser.setLogin_account(loginAccount);

        UserInformation.getInstance().setmUser(mUser); // 设置当前登录用户的信息

        // 返回登录成功的回调给游戏
        CallbackManager.getInstance().getCallback(2).onSuccess(10000, bundle);

    }

}
