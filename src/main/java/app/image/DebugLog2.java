/*
 * debugLog writes through Log.d only while the static debug flag is true, and any caller may
 * change that flag at run time.
 */
package app.image;

import android.util.Log;

/**
 * Debug logging of the feedback SDK; lines go to logcat only in debug mode.
 */
public class DebugLog2 {
    /**
     * False by default, so nothing is logged until something sets it.
     */
    public static boolean debug = false;

    public static void debugLog(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    public static void log(String msg) {
        debugLog("FeedbackSdk", msg);
    }
}
