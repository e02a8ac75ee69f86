/*
 * Carries one request's outcome from TwHttpUtils' worker thread to the main looper. There, deliver
 * reads state and msg with JSONObject and maps the whole body to the class given at construction
 * with Gson. Subclasses must implement onNext; onError only logs unless it is overridden.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A server answer {"state":1, "msg":..., fields} mapped to T on the main thread: state 1 gives onNext, any other
 * state onError(state, msg), a failed request onError(-1, its message).
 */
public abstract class CallBackAdapter<T> {

    private final Class<T> type;

    public CallBackAdapter(Class<T> type) {
        this.type = type;
    }

    protected abstract void onNext(T data);

    protected void onError(int code, String msg) {
        Log.e("CallBackAdapter", "error " + code + ": " + msg);
    }

    void deliver(final String body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onError(-1, error.getMessage());
                    return;
                }
                T data;
                int state;
                String msg;
                try {
                    JSONObject answer = new JSONObject(body);
                    // optInt gives 0 when state is absent, so a body such as {"msg":"x"} goes to
                    // onError(0, "x").
                    state = answer.optInt("state");
                    msg = answer.optString("msg");
                    data = new Gson().fromJson(body, type);
                } catch (Exception e) {
                    onError(-1, "bad answer: " + body);
                    return;
                }
                if (state == 1) {
                    onNext(data);
                } else {
                    onError(state, msg);
                }
            }
        });
    }
}
