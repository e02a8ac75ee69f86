/*
 * A process-wide singleton holding the login flag, the current user, the channel settings, and the
 * device and first-launch values. HttpRequestEntity adds these to common requests. Fields start at
 * built-in defaults. initCellPhoneInfo overrides four channel fields from sq_channel.cfg and sets
 * deviceId, so requests built before it runs carry the defaults and an empty device id. is_first
 * and activation_time change only through their setters.
 */
package com.lanrato.h5gamessdk.model;

import android.app.Activity;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * SDK 的运行信息：登录状态、当前用户、渠道配置（assets/sq_channel.cfg）、设备和首次启动信息
 */
public class UserInformation {

    private static UserInformation instance;

    /**
     * The login flag and mUser are set separately; nothing here keeps them in step.
     */
    private boolean login = false;
    private SQUserInfo mUser;
    private String appid = "1000";
    private String data_game_id = "1000";
    private String data_apps = "";
    private String data_publish_platform = "AD";
    private String data_is_first = "0";
    private String data_activation_time = "";
    private String deviceId = "";

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    private UserInformation() {
    }

    /**
     * 读取渠道配置（没有配置时用默认值）和设备标识
     */
    public void initCellPhoneInfo(Activity activity) {
        Properties p = SDKUtil.readPropertites(activity, "sq_channel.cfg");
        // A key missing from the file keeps the current value; for example, a file without game_id
        // leaves "1000".
        appid = p.getProperty("appid", appid);
        data_game_id = p.getProperty("game_id", data_game_id);
        data_apps = p.getProperty("apps", data_apps);
        data_publish_platform = p.getProperty("referer", data_publish_platform);
        deviceId = CommonUtils.getUnionDeviceId(activity);
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public SQUserInfo getmUser() {
        return mUser;
    }

    public void setmUser(SQUserInfo mUser) {
        this.mUser = mUser;
    }

    public String getAppid() {
        return appid;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    public String getData_apps() {
        return data_apps;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
