/*
 * Each t(tag) call builds a new lightweight logger whose tag gets the "Wlb-" prefix, so t("Net")
 * writes under "Wlb-Net". Every level method formats its message with printf-style args before
 * handing it to android.util.Log. v and d check WlbConfigure on every call, so switching debug on
 * or off takes effect at once.
 */
package com.pelvivia.util;

import android.util.Log;

import com.pelvivia.WlbConfigure;

import java.util.Locale;

/**
 * Logcat logger of the SDK: WlbLogger.t(tag).d("x=%d", x). Debug and verbose lines are written
 * only with WlbConfigure debug on; info, warnings and errors always.
 */
public class WlbLogger {
    private static final String PREFIX = "Wlb-";
    private final String mTag;

    private WlbLogger(String tag) {
        mTag = PREFIX + tag;
    }

    public static WlbLogger t(String tag) {
        return new WlbLogger(tag);
    }

    public static boolean isDebugEnable() {
        return WlbConfigure.isDebugEnable();
    }

    /**
     * Never throws. A null message becomes "". No args leave the message untouched, so a literal %
     * is kept. A bad pattern, such as "%d" with a String argument, falls back to the raw message.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // Locale.US keeps numbers the same whatever the device language, so 1.5 is never
            // written as "1,5".
            return String.format(Locale.US, msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public void v(String msg, Object... args) {
        if (isDebugEnable()) {
            Log.v(mTag, format(msg, args));
        }
    }

    public void d(String msg, Object... args) {
        if (isDebugEnable()) {
            Log.d(mTag, format(msg, args));
        }
    }

    public void i(String msg, Object... args) {
        Log.i(mTag, format(msg, args));
    }

    public void w(String msg, Object... args) {
        Log.w(mTag, format(msg, args));
    }

    public void e(String msg, Object... args) {
        Log.e(mTag, format(msg, args));
    }

    public void e(Throwable throwable, String msg, Object... args) {
        Log.e(mTag, format(msg, args), throwable);
    }
}
