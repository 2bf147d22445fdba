/*
 * Breaks a millisecond duration into hours, minutes, seconds and a sub-second part, then renders
 * the fields through format patterns or writes them into caller arrays. Every method uses the same
 * integer arithmetic: total seconds = ms / 1000, seconds = total % 60, minutes = total / 60 % 60,
 * hours = total / 3600. Hours are not wrapped at 24. formatDuration chooses formatHms or formatMs
 * by whether the duration reaches one hour; both route through formatWithPattern, which clamps
 * negative durations to zero.
 */
package app.util4;

import android.text.TextUtils;

import java.util.Locale;

public class TimeFormatter {


    public static final String FORMAT_MS = "";

    public static final String FORMAT_MS_TENTHS = "";
    public static final String FORMAT_HMS = "";
    public static final String FORMAT_HMS_OPTIONAL = "";
    public static final String FORMAT_HMS_MILLIS = "";
    public static final String FORMAT_HMS_TENTHS = "";
    /**
     * Seconds per hour; callers compare it with whole seconds, not milliseconds.
     */
    public static final long HOUR_SECONDS = 3600L;

    public static String formatDuration(long durationMillis) {
        int durationSeconds = (int) (durationMillis / 1000);
        // 3,599,999 ms gives 3,599 seconds and goes to formatMs; 3,600,000 ms gives 3,600 and goes
        // to formatHms.
        return durationSeconds >= HOUR_SECONDS ? formatHms(durationMillis) : formatMs(durationMillis);
    }

    public static String formatHmsMillis(long durationMillis) {
        // For 3,725,042 ms: 42 ms, 3,725 total seconds, 5 seconds, 2 minutes, 1 hour.
        long milliseconds = durationMillis % 1000;
        long totalSeconds = durationMillis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / HOUR_SECONDS;
        return String.format(Locale.getDefault(), FORMAT_HMS_MILLIS, hours, minutes, seconds, milliseconds);
    }

    public static String formatHmsTenths(long durationMillis) {
        // Keeps one sub-second digit, 0–9; 1,999 ms gives 9.
        long tenths = (durationMillis % 1000) / 100;
        long totalSeconds = durationMillis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / HOUR_SECONDS;
        return String.format(Locale.getDefault(), FORMAT_HMS_TENTHS, hours, minutes, seconds, tenths);
    }

    public static String formatMsTenths(long durationMillis) {
        // Dividing by 10 keeps hundredths, 0–99; 1,999 ms gives 99.
        long tenths = (durationMillis % 1000) / 10;
        long totalSeconds = durationMillis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / HOUR_SECONDS;

        // Only durations of an hour or more pass the hour field; shorter ones pass minutes,
        // seconds and hundredths.
        return hours > 0
                ? String.format(Locale.getDefault(), FORMAT_HMS_TENTHS, hours, minutes, seconds, tenths)
                : String.format(Locale.getDefault(), FORMAT_MS_TENTHS, minutes, seconds, tenths);
    }

    public static String formatCompact(long durationMillis) {
        int totalSeconds = (int) (durationMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Shows only the largest units: hours with minutes when both are nonzero, otherwise hours
        // alone, minutes alone or seconds alone. Durations under one second fall to the last
        // branch.
        if (hours > 0) {
            return minutes > 0 ? hours + "" + minutes + "" : hours + "";
        } else if (minutes > 0) {
            return minutes + "";
        } else if (seconds > 0) {
            return seconds + "";
        } else {
            return "";
        }
    }

    /**
     * Fills a four-slot array as hours, minutes, seconds, hundredths; a null or wrongly sized
     * array is left untouched. 61,250 ms gives {0, 1, 1, 25}.
     */
    public static void splitDuration(long durationMillis, int[] parts) {
        if (parts == null || parts.length != 4) {
            return;
        }
        int ms = (int) (durationMillis % 1000);
        parts[3] = (int) (ms / 10); // 毫秒转为百分之一秒
        long totalSeconds = durationMillis / 1000;
        parts[2] = (int) (totalSeconds % 60);  // 秒
        parts[1] = (int) ((totalSeconds / 60) % 60);  // 分钟
        parts[0] = (int) (totalSeconds / HOUR_SECONDS);  // 小时
    }

    public static void splitToStrings(long durationMillis, String[] parts) {
        if (parts == null || parts.length != 3) {
            parts = new String[3];
        }
        int totalSeconds = (int) (durationMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        parts[0] = String.format("", hours);
        parts[1] = String.format("", minutes);
        parts[2] = String.format("", seconds);
    }

    public static String formatWithPattern(String pattern, long durationMillis) {
        // Negative durations are treated as zero before splitting.
        if (durationMillis <= 0) {
            durationMillis = 0;
        }
        int totalSeconds = (int) (durationMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if ("".equals(pattern))
            return String.format(pattern, minutes, seconds);
        else if ("".equals(pattern))
            return String.format(pattern, hours, minutes, seconds);
        // The pattern receives hours, minutes and seconds in that order as int arguments.
        return String.format(TextUtils.isEmpty(pattern) ? "" : pattern, hours, minutes, seconds);
    }

    public static String formatShortDuration(long durationMillis) {
        return (int) (durationMillis / 1000) >= HOUR_SECONDS ? "" : "";
    }

    public static String formatHms(long durationMillis) {
        return formatWithPattern("", durationMillis);
    }

    public static String formatMs(long durationMillis) {
        return formatWithPattern("", durationMillis);
    }

    /**
     * The pattern receives hours, minutes, seconds and hundredths (ms % 1000 / 10) as long
     * arguments. A pattern that doesn't fit them throws, which is caught and gives an empty
     * string.
     */
    public static String formatWithPatternTenths(long durationMillis, String pattern) {
        pattern = TextUtils.isEmpty(pattern) ? "" : pattern;
        try {
            long tenths = (durationMillis % 1000) / 10;
            long totalSeconds = durationMillis / 1000;
            long seconds = totalSeconds % 60;
            long minutes = (totalSeconds / 60) % 60;
            long hours = totalSeconds / 3600;
            return String.format(Locale.getDefault(), pattern, hours, minutes, seconds, tenths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
