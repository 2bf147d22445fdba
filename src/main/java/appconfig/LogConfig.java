/*
 * Central log switch: setEnabled stores the flag and tag and mirrors the flag into
 * MagicianLogger.enabled.
 */
package appconfig;

import app.logging.MagicianLogger;

/**
 * The app's log switch: whether console logging is on, and the tag the app logs under.
 */
public final class LogConfig {
    /**
     * Public and writable; assigning it directly skips the MagicianLogger mirror.
     */
    public static boolean enabled;
    public static String tag;

    private LogConfig() {
    }

    public static void setEnabled(boolean enabled, String tag) {
        LogConfig.enabled = enabled;
        LogConfig.tag = tag;
        MagicianLogger.enabled = enabled;
    }
}
