/*
 * Builds form POSTs with a chainable PostBuilder and runs each on a new thread through
 * TWHttpUtils.httpPost. The body or the exception goes to the callback's deliver, which moves it
 * to the main thread. Callers chain getInstance, postBASE_URL (or post plus url), addDo and
 * addParams, build, then execute.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.game.sdk.utils.TWHttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form POSTs to the SDK's servers, answered on the main thread through a CallBackAdapter.
 */
public class TwHttpUtils {

    /** The SDK's own server. */
    public static final String BASE_URL = "https://api.sdk.game.example/sdk/api.php";

    private static TwHttpUtils instance;

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            instance = new TwHttpUtils();
        }
        return instance;
    }

    public PostBuilder post() {
        return new PostBuilder();
    }

    public PostBuilder postBASE_URL() {
        return new PostBuilder().url(BASE_URL);
    }

    public static class PostBuilder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in insertion order. A repeated key keeps its first
         * position but takes the last value, and addDo("x") equals addParams("do", "x").
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public PostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public PostBuilder addDo(String value) {
            return addParams("do", value);
        }

        public PostBuilder build() {
            return this;
        }

        public void execute(final CallBackAdapter<?> callBack) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callBack.deliver(TWHttpUtils.httpPost(url, params), null);
                    } catch (Exception e) {
                        callBack.deliver(null, e);
                    }
                }
            }).start();
        }
    }
}
