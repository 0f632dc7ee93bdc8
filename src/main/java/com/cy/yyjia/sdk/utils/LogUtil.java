/*
 * Writes to logcat under one tag, only while either public flag is set; either flag alone enables
 * every level.
 */
package com.cy.yyjia.sdk.utils;

import android.util.Log;

/**
 * 日志工具，清单文件 debug_logcat=1 或 setDebug(true) 时才输出
 */
public class LogUtil {
    private static final String TAG = "yyj_sdk";
    public static boolean logcatEnabled = false;
    public static boolean debugEnabled = false;

    private static boolean enabled() {
        return logcatEnabled || debugEnabled;
    }

    public static void log(String msg) {
        // log and info both write at info level.
        if (enabled()) Log.i(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled()) Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled()) Log.d(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled()) Log.e(TAG, msg);
    }
}
