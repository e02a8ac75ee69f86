package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IGameSDK {

    /**
     * get ganeInfo data 1000
     */
    int DATA_TYPE_PRE_ENTER_GAME = 1000;

    /**
     * create role data  1001
     */
    int DATA_TYPE_PRE_CREATE_ROLE = 1001;

    /**
     * set up server and submit user data 1002
     */
    int DATA_TYPE_CREATE_ROLE = 1002;

    /**
     * log in game server data 1003
     */
    int DATA_TYPE_ENTER_GAME = 1003;


    /**
     * user center type, enter the user  tab
     */
    int USER_CENTER_TYPE_USER = 1;

    /**
     * user center type,enter the gift  tab
     */
    int USER_CENTER_TYPE_GIFT = 2;

    /**
     * user center type,enter the service  tab
     */
    int USER_CENTER_TYPE_SERVICE = 3;


    /**
     * init h5 game sdk
     *
     * @param mContext
     * @param sqCallBack
     *
     */
    void sqSDKInit(
            Activity mContext, SQSDKCallback sqCallBack);


    /**
     * 游戏登录
     *
     * @param mContext
     * @param sqCallBack
     *
     */
    void sqSDKLogin(Activity mContext, SQSDKCallback sqCallBack);

    /**
     * report the user data
     *
     * @param mContext
     * @param bundle
     *
     */
    void sqSDKReportRoleInfo(Activity mContext, Bundle bundle);


    /**
     * pay for games
     *
     * @param mContext
     * @param payData
     * @param sqSDKCallback
     */
    void sqSDKGamePay(Activity mContext, String payData,
                      SQSDKCallback sqSDKCallback);

    /**
     * register SDK Back Login view listener
     *
     * @param sqSDKCallback
     */
    void sqSDKBackLoginViewListener(SQSDKCallback sqSDKCallback);


    /**
     * logout游戏退出
     *
     * @param mContext
     * @param sqCallBack
     *
     */
    void sqSDKLogout(Activity mContext, SQSDKCallback sqCallBack);

    /**
     * open the user center
     *
     * @param mContext
     * @param tab
     *
     */
    void sqOpenUserCenter(Activity mContext, int tab);


    /**
     * lifecycle of activity
     */
    void onCreate(Activity mActivity);

    void onStart(Activity mActivity);

    void onRestart(Activity mActivity);

    void onResume(Activity mActivity);

    void onPause(Activity mActivity);

    void onStop(Activity mActivity);

    void onDestroy(Activity mActivity);

    void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

}
