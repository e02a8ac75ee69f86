/*
 * Posts do=upinfo with TwBaseInfo.gAppId and the given tag and info to the SDK's server. The
 * callback's onNext does nothing, and errors reach CallBackAdapter's default onError, which only
 * logs them.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Sends the SDK's info lines to its server.
 */
public class SystemService {

    private static SystemService instance;

    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * gAppId is read at call time, so it is whatever TwBaseInfo.load last set, and null before
     * load runs.
     */
    public void upInfoToServer(String tag, String info) {
        TwHttpUtils.getInstance().postBASE_URL().addDo("upinfo")
                .addParams("appid", TwBaseInfo.gAppId)
                .addParams("tag", tag)
                .addParams("info", info)
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult data) {
                    }
                });
    }
}
