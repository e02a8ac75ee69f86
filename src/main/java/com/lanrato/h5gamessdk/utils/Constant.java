/*
 * Holds the fixed endpoint addresses, data-report addresses, web page addresses and keys that the
 * SDK's network and web code reads. Every member is a compile-time string constant and the class
 * is final, so values change only here.
 */
package com.lanrato.h5gamessdk.utils;

public final class Constant {
    /**
     * Evaluates to the simple class name, so log output tagged with it reads as the class name.
     */
    public static final String TAG = Constant.class.getSimpleName();

    /**
     * The account, login, verification-code and registration URLs below are built on this base by
     * concatenation. It ends with a slash, so each suffix starts without one.
     */
    public static final String HOSTS = "https://sdk.gamesdk.example/";
    public static final String LOGIN_URL = HOSTS + "index.php?c=api-login&a=act_login";
    public static final String REGISTER_URL = HOSTS + "index.php?c=api-register&a=act_register";
    public static final String THRID_PART_LOGIN_URL = HOSTS + "oauth_api.php?action=act_login";
    public static final String AUTO_LOGIN_URL = HOSTS + "index.php?c=api-login&a=check_pst";
    public static final String GUEST_URL = HOSTS + "index.php?c=api-youke&a=act_try";
    public static final String GET_SMS_CODE_URL = HOSTS + "index.php?c=api-register&a=act_send_phone_code";
    public static final String CHECK_SMS_CODE_URL = HOSTS + "register.php?action=act_verify_phone";
    public static final String GET_IMG_CODE_URL = HOSTS + "index.php?c=common-code&a=get_code";
    public static final String CHECK_IMG_CODE_URL = HOSTS + "index.php?c=common-code&a=check_code";

    public static final String DATA_REPORT_ENTER_GAME = "http://pushdata.gamesdk.example/?c=h5-entergame";
    public static final String DATA_REPORT_PRE_ENTER_GAME_SERVER = "http://pushdata.gamesdk.example/?c=h5-push&a=pre_enter_game_server";
    public static final String DATA_REPORT_ENTER_GAME_SERVER = "http://pushdata.gamesdk.example/?c=h5-push&a=enter_game_server";
    public static final String DATA_REPORT_CREATE_ROLE = "http://pushdata.gamesdk.example/?c=h5-push&a=create_role";

    public static final String DATE_REPORT_KEY = "YOUR_DATE_REPORT_KEY";

    //安装激活首次上报接口
    public static final String FIRST_REPORT = "http://clickdata.gamesdk.example/controller/pt.php";

    public static final String SDK_PAY_URL = "https://h5.gamesdk.example/sdk_pay.html";
    /**
     * This base has no trailing slash, so each page path appended below begins with one.
     */
    public static final String SDK_H5_URL = "http://h5.gamesdk.example";
    public static final String SDK_HELPER_URL = SDK_H5_URL + "/sdk_helper.html";
    public static final String SDK_HELPER_URL_PORT = SDK_H5_URL + "/sdk_helper_vertical.html";
    public static final String USER_AGREEMENT = SDK_H5_URL + "/sdk_agreement.html";

    public static final String FORGET_PWD = "http://www.163.com";

    public static final String SCRETKEY = "YOUR_SECRET_KEY";
}
