/*
 * Process-wide singleton entry point that game code calls: each SDK call is forwarded to one
 * shared SQGamesSDKImpl, with only two additions of its own. It remembers the Activity passed to
 * init, login and pay so that getContext can hand it out later, and it drops pay requests that
 * arrive within 800 ms of the last accepted one. Activity lifecycle hooks are forwarded
 * selectively, so the floating ball is shown on resume and hidden on pause. Call getInstance
 * first; its private constructor is what creates the implementation object.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.h5gamessdk.utils.util.Logger;

public class SQGamesSDK implements IGameSDK {

    public static final String TAG = SQGamesSDK.class.getSimpleName();

    /**
     * sdk version
     */
    public static final String SDK_VERSION = "1.1.9";

    /**
     * sid
     */
    public static final String SID = "sid";

    /**
     * game id
     */
    public static final String GAME_ID = "game_id";

    /**
     * access token
     */
    public static final String TOKEN = "token";

    /**
     * login account
     */
    public static final String LOGIN_ACCOUNT = "login_account";

    /**
     * verify data
     */
    public static final String SIGN = "sign";

    /**
     * time
     */
    public static final String TIME = "time";

    /**
     * DATATYPE
     */
    public static final String DATATYPE = "dataType";

    /**
     * serverID
     */
    public static final String SERVERID = "serverId";

    /**
     * serverName
     */
    public static final String SERVERNAME = "serverName";
    /**
     * roleId
     */
    public static final String ROLEID = "roleId";

    /**
     * roleLevel
     */
    public static final String ROLELEVEL = "roleLevel";

    /**
     * roleName
     */
    public static final String ROLENAME = "roleName";

    /**
     * vip level
     */
    public static final String VIPLEVEL = "vipLevel";

    /**
     * money num
     */
    public static final String MONEY = "money";

    /**
     * 订单号
     */
    public static final String ORDER_NO = "order_no";

    /**
     * 支付标题
     */
    public static final String SUBJECT = "subject";

    /**
     * 用户余额
     */
    public static final String BALANCE = "balance";

    /**
     * squareActorID
     */
    public static final String ACTOR_ID = "actor_id";
    /**
     * Created lazily by getInstance; the second null check inside the synchronized block stops two
     * threads that both saw null from building two instances.
     */
    private static SQGamesSDK instance;

    /**
     * Static, but assigned in the private constructor, so it is set once, when the singleton is
     * first built; every forwarding method reads it.
     */
    private static SQGamesSDKImpl h5gamessdkImpl;
    /**
     * Last Activity passed to sqSDKInit, sqSDKLogin or sqSDKGamePay; logout, role reporting and
     * the user center leave it unchanged.
     */
    private Context context;

    public static SQGamesSDK getInstance() {
        if (instance == null) {
            synchronized (SQGamesSDK.class) {
                if (instance == null) {
                    instance = new SQGamesSDK();
                }
            }
        }
        return instance;
    }


    private SQGamesSDK() {
        h5gamessdkImpl = new SQGamesSDKImpl();
    }

    @Override
    public void sqSDKInit(Activity mContext, SQSDKCallback sqSDKCallback) {
        this.context = mContext;
        h5gamessdkImpl.sqSDKInit(mContext, sqSDKCallback);
    }

    @Override
    public void sqSDKLogin(Activity mContext, SQSDKCallback sqSDKCallback) {
        this.context = mContext;
        h5gamessdkImpl.sqSDKLogin(mContext, sqSDKCallback);
    }

    @Override
    public void sqSDKReportRoleInfo(Activity mContext, Bundle bundle) {

        h5gamessdkImpl.sqSDKReportRoleInfo(mContext, bundle);
    }

    /**
     * Time in ms of the last pay call that was let through; it starts at 0, so the first call
     * always passes, and only accepted calls update it.
     */
    public static long lastClickTime = 0;//防手抖动

    @Override
    public void sqSDKGamePay(Activity mContext, String payData, SQSDKCallback sqSDKCallback) {
        this.context = mContext;
        long currentTime = System.currentTimeMillis();
        Logger.d("sqSDKGamePay :" + currentTime);
        // Debounce: with lastClickTime 10,000, a call at 10,500 (gap 500) is dropped without
        // invoking the callback, and a call at 10,900 (gap 900) is accepted and becomes the new
        // reference.
        if ((currentTime - lastClickTime) > 800) {
            lastClickTime = currentTime;
            h5gamessdkImpl.sqSDKGamePay(mContext, payData, sqSDKCallback);
        } else {
            Logger.d("sqSDKGamePay <= 800ms，屏蔽点击");
        }
    }

    @Override
    public void sqSDKBackLoginViewListener(SQSDKCallback sqSDKCallback) {
        h5gamessdkImpl.sqSDKBackLoginViewListener(sqSDKCallback);
    }

    @Override
    public void sqSDKLogout(Activity mContext, SQSDKCallback sqSDKCallback) {
        h5gamessdkImpl.sqSDKLogout(mContext, sqSDKCallback);
    }


    @Override
    public void sqOpenUserCenter(Activity mContext, int tab) {
        h5gamessdkImpl.sqOpenUserCenter(mContext, tab);
    }

    @Override
    public void onCreate(Activity mActivity) {
        h5gamessdkImpl.onCreate(mActivity);
    }

    @Override
    public void onStart(Activity mActivity) {
        Logger.i("sdk onStart ~");
    }

    @Override
    public void onRestart(Activity mActivity) {
        Logger.i("sdk onRestart ~");
    }

    @Override
    public void onResume(Activity mActivity) {
        Logger.i("sdk onResume ~");
        // Shows the floating ball on every resume; onPause below hides it again, so the two stay
        // paired with the host's lifecycle calls.
        h5gamessdkImpl.displayFloatView(mActivity);
    }

    @Override
    public void onPause(Activity mActivity) {
        Logger.i("sdk onPause ~");
        //隐藏悬浮球
        h5gamessdkImpl.hideFloatView(mActivity);
    }

    @Override
    public void onStop(Activity mActivity) {
        Logger.i("sdk onStop ~");
        h5gamessdkImpl.onStop(mActivity);
    }

    @Override
    public void onDestroy(Activity mActivity) {

        Logger.i("sdk onDestroy ~");

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    public void displayFloatView(Activity mActivity) {
        h5gamessdkImpl.displayFloatView(mActivity);
    }


    public void hideFloatView(Activity mActivity) {
        h5gamessdkImpl.hideFloatView(mActivity);
    }

    /**
     * Null until init, login or pay has run once.
     */
    public Context getContext() {
        return context;
    }
}
