/*
 * Gives access to the preferences file that all projects share, and keeps the app's launch count
 * along with the time of the last launch.
 */
package com.pelvivia.internal.model;

import android.content.Context;

import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

/**
 * The SDK's global preferences (shared by every project) and the app's launch count.
 */
public class SdkUsages {
    private static final String GLOBAL_PREF = "wlb_global_usages";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_LAST_LAUNCH_MILLIS = "last_launch_millis";

    public static IPrefAccessor getGlobalPref(Context context) {
        return WlbSpUtils.getPrefAccessor(context, GLOBAL_PREF);
    }

    /**
     * Counts one more launch session and keeps its time.
     */
    public static void recordUsage(Context context) {
        if (context == null) {
            return;
        }
        IPrefAccessor pref = getGlobalPref(context);
        // Reads the count and writes it back one higher, so a stored 3 becomes 4; with no stored
        // count the result is 1.
        pref.putInt(KEY_LAUNCH_COUNT, pref.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        pref.putLong(KEY_LAST_LAUNCH_MILLIS, System.currentTimeMillis());
    }
}
