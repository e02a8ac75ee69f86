package com.eltator.gamesdk;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.http.TwHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous calls to the SDK's server (run them off the main thread): 1 when it agrees, else its refusal code
 * (-1 when it could not be reached).
 */
public class TwLoginControl {

    private static final TwLoginControl INSTANCE = new TwLoginControl();

    public static TwLoginControl getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server to send a code to the phone bound to the account.
     */
    public int startFindPasswordCode(Context context, String account, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "getpwd_mobile_code");
        params.put("uname", account);
        params.put("mobile", phone);
        return call(params);
    }

    /**
     * Checks the code the phone received; then the account's password may be reset.
     */
    public int startPasswordCodeCheck(Context context, String account, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "getpwd_mobile_check");
        params.put("uname", account);
        params.put("code", code);
        return call(params);
    }

    private int call(Map<String, String> params) {
        String result = TWHttpUtils.httpGet(TwHttpUtils.BASE_URL, params);
        Log.i("eltator", params.get("do") + " -> " + result);
        try {
            return new JSONObject(result).getInt("state");
        } catch (Exception e) {
            return -1;
        }
    }
}
