/*
 * Wraps android.util.Log with one global threshold: each message goes through log, which prints it
 * only if its priority is at least debugLevel.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * SDK 日志：只输出不低于调试级别（android.util.Log 的级别）的日志
 */
public class Logger {

    public static final String TAG = "H5GamesSDK";

    /**
     * Defaults to WARN, so d and i stay silent until setDebugLevel lowers it, for example to
     * Log.DEBUG.
     */
    private static int debugLevel = Log.WARN;

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    static void log(int priority, String tag, String msg) {
        if (priority >= debugLevel) {
            // String.valueOf turns a null message into "null", so Log.println gets a non-null
            // string.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }
}
