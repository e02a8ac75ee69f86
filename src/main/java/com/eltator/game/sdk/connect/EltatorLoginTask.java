/*
 * Reports a login to the SDK's server in the background. It reads the current user from TWSDK and
 * sends a GET with the loginlog action, the app id, channel, user id and token. It then only logs
 * the answer, which is null when the request failed.
 */
package com.eltator.game.sdk.connect;

import android.os.AsyncTask;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the SDK's server of the verified login, in the background.
 */
public class EltatorLoginTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
        // The user is read when the task runs, so the task should start after onLoginResult has
        // stored the verified user. Before that, the id is 0 and the token is null, which is sent
        // as an empty value.
        TwUser user = TWSDK.getInstance().getUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "loginlog");
        params.put("appid", TwBaseInfo.gAppId);
        params.put("channel", TwBaseInfo.gChannelId);
        params.put("userid", user.getUserID() + "");
        params.put("token", user.getToken());
        return TWHttpUtils.httpGet(TwHttpUtils.BASE_URL, params);
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("EltatorLoginTask", "login reported: " + result);
    }
}
