/*
 * Supplies the thresholds for the install reports and stores one ActiveRecord per IMSI in the
 * global preferences. A throttle set from outside replaces its default only when positive. The
 * interval between the newly and active reports is always one day.
 */
package com.pelvivia.internal.model;

import android.content.Context;

import com.pelvivia.util.json.IJsonAble;

import java.util.concurrent.TimeUnit;

/**
 * When the install reports are due: the "newly" report after NEWLY seconds of foreground use, the
 * "active" one at least a day later and after ACTIVE seconds of use in that launch. Records are
 * kept per IMSI in the global preferences.
 */
public class ActiveStrategy {
    private static final String KEY_RECORD_PREFIX = "active_record_";
    private static final int DEFAULT_NEWLY_THROTTLE_SECONDS = 10;
    private static final int DEFAULT_ACTIVE_THROTTLE_SECONDS = 60;
    private static final int ACTIVE_INTERVAL_SECONDS = (int) TimeUnit.DAYS.toSeconds(1);
    /**
     * Zero until a setter runs, and zero means the default applies.
     */
    private static int sNewlyThrottleSeconds;
    private static int sActivateThrottleSeconds;

    public static void setAppActivateThrottleSeconds(int seconds) {
        sActivateThrottleSeconds = seconds;
    }

    public static void setAppNewlyThrottleSeconds(int seconds) {
        sNewlyThrottleSeconds = seconds;
    }

    public static int getNewlyThrottleSeconds(Context context) {
        // Zero or negative means unset: setAppNewlyThrottleSeconds(0) gives 10, while
        // setAppNewlyThrottleSeconds(30) gives 30. The active throttle below falls back to 60 the
        // same way.
        return sNewlyThrottleSeconds > 0 ? sNewlyThrottleSeconds : DEFAULT_NEWLY_THROTTLE_SECONDS;
    }

    public static int getActiveThrottleSeconds(Context context) {
        return sActivateThrottleSeconds > 0 ? sActivateThrottleSeconds : DEFAULT_ACTIVE_THROTTLE_SECONDS;
    }

    public static int getActiveIntervalSeconds(Context context) {
        // Always 86400 seconds.
        return ACTIVE_INTERVAL_SECONDS;
    }

    public static ActiveRecord getOrCreateRecord(Context context, String imsi) {
        // A missing record comes back fresh, with both flags false and both times 0. It is not
        // stored until saveRecordLocal runs.
        ActiveRecord record = SdkUsages.getGlobalPref(context).getJsonAbleObject(KEY_RECORD_PREFIX + imsi, ActiveRecord.class);
        if (record == null) {
            record = new ActiveRecord();
            record.imsi = imsi;
        }
        return record;
    }

    public static void saveRecordLocal(Context context, ActiveRecord record) {
        if (context == null || record == null) {
            return;
        }
        // Uses the same key as getOrCreateRecord, so record.imsi must keep the value it was loaded
        // or created with.
        SdkUsages.getGlobalPref(context).putJsonAbleObject(KEY_RECORD_PREFIX + record.imsi, record);
    }

    public static class ActiveRecord implements IJsonAble {
        public String imsi;
        public long newlyLaunchTimeMills;
        public long activeTimeMillis;
        public boolean hasSendNewly;
        public boolean hasSendActive;

        @Override
        public String toString() {
            return "ActiveRecord{imsi=" + imsi + ", newly=" + hasSendNewly + ", active=" + hasSendActive + "}";
        }
    }
}
