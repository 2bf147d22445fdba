/*
 * Keeps one process-wide interval, in milliseconds, for collecting device info again. It starts at
 * one day (86,400,000 ms), and each setter call replaces it as given.
 */
package com.pelvivia.util;

import java.util.concurrent.TimeUnit;

/**
 * Holds how often device info is collected again.
 */
public class DeviceUtilRunner {
    private static long sDeviceInfoIntervalTime = TimeUnit.DAYS.toMillis(1);

    public static void setDeviceInfoIntervalTime(long everyTime) {
        sDeviceInfoIntervalTime = everyTime;
    }

    public static long getDeviceInfoIntervalTime() {
        return sDeviceInfoIntervalTime;
    }
}
