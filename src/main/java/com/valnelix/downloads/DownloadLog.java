/*
 * Info lines are gated by a volatile switch, so a change made on one thread is seen by every
 * logging thread. Error traces are always written, whatever the switch says.
 */
package com.valnelix.downloads;

import android.util.Log;

/**
 * The downloader's log; info lines only when enabled (DownloadManager.setDebug).
 */
public class DownloadLog {
    private static volatile boolean sEnabled;

    public static void enableLog(boolean enable) {
        sEnabled = enable;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void printErrStackTrace(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
