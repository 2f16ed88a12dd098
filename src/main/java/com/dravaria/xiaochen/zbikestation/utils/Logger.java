/*
 * Thin wrappers over android.util.Log; info logs at info level, and error logs at error level with
 * the throwable's stack trace.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.util.Log;

/**
 * Log helper. log, debug and d are one debug-level call under three names.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
