/*
 * Wraps android.util.Log with one shared tag and a gate. A message prints only when debugEnabled
 * is set or the PermissionLogger tag is loggable at VERBOSE. Each method returns Log's result, or
 * -1 when gated off or given a null message.
 */
package renbenia;

import android.util.Log;

public class RenbeNiaLog {

    /**
     * Debug开关设置
     */
    public static boolean debugEnabled = false;
    /**
     * Log打印总开关,由setprop开关控制
     */
    public static final boolean logEnabled = isLoggable("PermissionLogger");

    /**
     * Log标签
     */
    public static String TAG = "RenbeNia";

	public static boolean isLoggable(String tag) {
        // Log.isLoggable reads the tag's level from system properties. logEnabled caches this once
        // at class load, so changing the property later has no effect on it.
        return Log.isLoggable(tag, Log.VERBOSE);
    }
    /**
     * 是否输出日志
     */
    public static boolean isEnabled() {
        // debugEnabled can be turned on at runtime to force output even when the property check
        // was false.
        return debugEnabled || logEnabled;
    }
    
    /**
     * 输出verbose日志
     */
    public static int verbose(String msg) {
        return (isEnabled() && msg != null) ? Log.v(TAG, msg) : -1;
    }

    /**
     * 输出debug日志
     */
    public static int debug(String msg) {
        return (isEnabled() && msg != null) ? Log.d(TAG, msg) : -1;
    }

    /**
     * 输出info日志
     */
    public static int info(String msg) {
        return (isEnabled() && msg != null) ? Log.i(TAG, msg) : -1;
    }

    /**
     * 输出warn日志
     */
    public static int warn(String msg) {
        return (isEnabled() && msg != null) ? Log.w(TAG, msg) : -1;
    }

    /**
     * 输出error日志
     */
    public static int error(String msg) {
        return (isEnabled() && msg != null) ? Log.e(TAG, msg) : -1;
    }
}
