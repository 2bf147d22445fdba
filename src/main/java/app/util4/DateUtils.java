/*
 * Turns epoch milliseconds into text with SimpleDateFormat patterns in the default locale and time
 * zone, and compares two instants by calendar day; every formatting method funnels through
 * format(long, String).
 */
package app.util4;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps in the device's time zone.
 */
public final class DateUtils {

    public static final String PATTERN_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";

    private DateUtils() {
    }

    public static String format(long millis) {
        return format(millis, PATTERN_DATE_TIME_SECONDS);
    }

    public static String format(long millis, String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and
        // this class keeps no shared instance.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDateTime(long millis) {
        return format(millis, PATTERN_DATE_TIME);
    }

    /** True when both times fall on the same calendar day. */
    public static boolean isSameDayByMillis(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Compared in the default time zone, so 23:59 and 00:01 of the next day differ by two
        // minutes yet give false.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
