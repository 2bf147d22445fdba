/*
 * App-wide tap throttle: isFastClick reports whether a tap came within MIN_INTERVAL ms of the last
 * accepted one, using one shared timestamp.
 */
package app.util4;

import android.os.SystemClock;

/**
 * Drops rapid repeat taps: a click within MIN_INTERVAL of the last accepted one counts as fast.
 */
public final class ClickGuard {
    public static final long MIN_INTERVAL = 500L;
    private static long lastClickTime = 0L;

    private ClickGuard() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted taps move the timestamp, so taps at 0, 300 and 600 ms give false, true,
        // false.
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
