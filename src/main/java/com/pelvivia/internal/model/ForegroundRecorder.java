/*
 * Tracks how long the app has a visible activity, using a weak reference to the last resumed
 * activity as the foreground flag. onResume starts a monotonic timer when coming from the
 * background; onStop by that same activity ends the span and adds it both to a per-process counter
 * and to a total kept in the global preferences. The getters add the still-running span while in
 * the foreground.
 */
package com.pelvivia.internal.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.sp.IPrefAccessor;

import java.lang.ref.WeakReference;

public class ForegroundRecorder {
    private static final String KEY_FOREGROUND_TOTAL_MILLIS = "foreground_total_millis";
    private static final String TAG = "ForegroundRecorder";
    /**
     * Sum of finished spans in this process only; it starts from zero whenever the process
     * restarts.
     */
    private static long sStayMillisOfLaunch;
    /**
     * elapsedRealtime at the start of the current span; 0 means no span has started yet.
     */
    private static long sStartTimeMillis;
    private static WeakReference<Activity> sActWeakRef;

    public static ComponentName getLastActivityComp() {
        if (sActWeakRef == null) {
            return null;
        }
        Activity activity = sActWeakRef.get();
        return activity == null ? null : activity.getComponentName();
    }

    private static IPrefAccessor getPrefAccessor(Context context) {
        return SdkUsages.getGlobalPref(context);
    }

    /**
     * E.g. with 40000 ms stored and a span started at 100000 while now is 107500, returns 47500.
     */
    public static long getStayMillisOfLaunch() {
        long stay = sStayMillisOfLaunch;
        if (isOnForeground() && sStartTimeMillis > 0) {
            stay += SystemClock.elapsedRealtime() - sStartTimeMillis;
        }
        return stay;
    }

    public static long getTotalStayMillis(Context context) {
        IPrefAccessor accessor = getPrefAccessor(context);
        long total = accessor.getLong(KEY_FOREGROUND_TOTAL_MILLIS, 0);
        if (isOnForeground() && sStartTimeMillis > 0) {
            total += SystemClock.elapsedRealtime() - sStartTimeMillis;
        }
        return total;
    }

    private static void increaseDurationMillis(Context context, long addMillis) {
        if (context == null) {
            return;
        }

        if (addMillis > 0) {
            sStayMillisOfLaunch += addMillis;

            final IPrefAccessor accessor = getPrefAccessor(context);
            final long currentMillis = accessor.getLong(KEY_FOREGROUND_TOTAL_MILLIS, 0);
            final long newMillis = currentMillis + addMillis;
            accessor.putLong(KEY_FOREGROUND_TOTAL_MILLIS, newMillis);
        }
    }

    public static boolean isOnForeground() {
        return sActWeakRef != null && sActWeakRef.get() != null;
    }

    public static void onResume(Activity activity) {
        // Starting the timer only when no activity is held keeps switches between activities
        // inside one foreground span.
        if (sActWeakRef == null) {
            WlbLogger.t(TAG).d("to foreground");
            sStartTimeMillis = SystemClock.elapsedRealtime();
        }
        sActWeakRef = new WeakReference<Activity>(activity);
    }

    public static void onStop(Activity activity) {
        // A stop from an activity other than the last resumed one is ignored, e.g. A resumed, then
        // B resumed, then A stopped keeps the span running under B.
        if (sActWeakRef != null && sActWeakRef.get() == activity) {
            WlbLogger.t(TAG).d("to background");
            sActWeakRef = null;
            if (sStartTimeMillis > 0) {
                // E.g. a span started at 10000 and stopped at 25000 adds 15000 ms.
                increaseDurationMillis(activity, SystemClock.elapsedRealtime() - sStartTimeMillis);
            }
        }
    }
}
