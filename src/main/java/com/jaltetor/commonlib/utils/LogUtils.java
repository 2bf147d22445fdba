/*
 * Static gate around Logcat: every line goes out under one app-wide tag, prefixed by a sub-tag,
 * and only once init has turned debug on.
 */
package com.jaltetor.commonlib.utils;

import android.util.Log;

/**
 * Logcat output of the SDK, printed only in debug mode.
 */
public class LogUtils {
    public static boolean debug = false;
    public static String tag = "UpgradeLog";

    public static void init(boolean isDebug, String logTag) {
        debug = isDebug;
        if (logTag != null) {
            tag = logTag;
        }
    }

    public static void d(String msg) {
        // The main tag doubles as the sub-tag, e.g. d("hi") prints "UpgradeLog: hi" under the tag
        // UpgradeLog.
        d(tag, msg);
    }

    public static void d(String subTag, String msg) {
        if (debug) {
            Log.d(tag, subTag + ": " + msg);
        }
    }

    public static void i(String subTag, String msg) {
        if (debug) {
            Log.i(tag, subTag + ": " + msg);
        }
    }

    public static void e(String subTag, String msg) {
        if (debug) {
            Log.e(tag, subTag + ": " + msg);
        }
    }
}
