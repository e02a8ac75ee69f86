/*
 * Reports install activation once per onCreate call. onCreate records in preferences whether this
 * is the first launch and when it happened, and copies both into the shared UserInformation
 * singleton. It then sends one report request on a background thread. The atomic flag is created
 * in onCreate and lets only the first startGMTracker call through, so onCreate must run before any
 * report attempt.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SDKTrackerManager {

    private Activity mActivity;
    /**
     * Created in onCreate, not in the constructor, so it is null until onCreate runs. Each
     * onCreate call makes a fresh flag and so allows one more report.
     */
    private AtomicBoolean requestFlag; //判定是否请求flag


    public SDKTrackerManager(Activity activity) {
        this.mActivity = activity;
    }

    public void onCreate(){
        requestFlag = new AtomicBoolean();
        boolean isFirst = ApplicationPrefUtils.getBoolean(mActivity, "IsFirst", true);
        if (isFirst){
            UserInformation.getInstance().setData_is_first("1");
            ApplicationPrefUtils.setBoolean(mActivity, "IsFirst", false);
            // Stored only on the first launch, so later launches read back this same time as the
            // activation time.
            ApplicationPrefUtils.setString(mActivity,"first_launch_time",System.currentTimeMillis()+"");
        }
        else{
            UserInformation.getInstance().setData_is_first("0");
        }
        UserInformation.getInstance().setData_activation_time(ApplicationPrefUtils.getString(mActivity,"first_launch_time",""));
        startGMTracker(1);
    }

    //上报安装激活数据
    private void startGMTracker(int requestCount){
        // Counts above 3 return before the flag is touched, so they never use up the one allowed
        // report.
        if (requestCount > 3) return;
        //原子地将请求标记由false置为true，已请求过则不再请求
        if (!requestFlag.compareAndSet(false,true)){
            return;
        }
        // A new pool is made on each call, and the request runs off the calling thread, so
        // onCreate returns before the report finishes.
        ExecutorService fixedThreadPool = Executors.newCachedThreadPool();
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("ajax", "1");
                data.putString("callback", "1");
                DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {

                    @Override
                    public void callbackSuccess(JSONObject response) {
                    }

                    @Override
                    public void callbackError(String error) {
                        Logger.e("active error:" + error);
                    }
                };

                HttpRequestEntity httpRequestEntity = new HttpRequestEntity(data, true);
                DoRequestUtils.doRequest(mActivity, callback, new RequestModel(Constant.FIRST_REPORT, mActivity, httpRequestEntity, false));

            }
        });

    }

}
