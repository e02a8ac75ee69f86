/*
 * Logs under a tag the caller chooses rather than Logger's fixed one, passing each call to
 * Logger.log so the same level filter applies.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * 带 tag 的 SDK 日志，级别同 Logger
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Logger.log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.log(Log.ERROR, tag, msg);
    }
}
