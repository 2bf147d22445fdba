/*
 * Gates each onClick on a time check against lastClickTime, which is kept per instance, so one
 * wrapper guards only the views that share it.
 */
package com.galdetix.permissionsdk.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the previous one was at least 500 ms earlier, so a double tap
 * cannot run a dialog action twice.
 */
public class ThrottledClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500L;
    public final OnLimitClickListener listener;
    public long lastClickTime;

    public ThrottledClickListener(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock clicks.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet, so the first tap always passes. For taps at
        // 1000, 1300 and 1600 ms, the first passes, 1300 is dropped without moving the window, and
        // 1600 passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
