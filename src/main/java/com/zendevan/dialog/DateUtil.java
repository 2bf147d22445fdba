/*
 * Tells whether two timestamps given in seconds fall on the same calendar day, by formatting both
 * as year-month-day strings in the default time zone and comparing the strings.
 */
package com.zendevan.dialog;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        try {
            boolean isSameDay = false;
            //时间戳要换成秒级的.如果是毫秒级的要除以1000
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Multiplying by 1000 turns seconds into milliseconds; for example, 86400 becomes
            // 86400000, one day after the epoch.
            String day1 = dateFormat.format(new Date(timeStamp1 * 1000L));
            String day2 = dateFormat.format(new Date(timeStamp2 * 1000L));
            if (!TextUtils.isEmpty(day1) && !TextUtils.isEmpty(day2) && TextUtils.equals(day1, day2)) {
                isSameDay = true;
            }
            return isSameDay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting throws, so any failure counts as a different day.
        return false;
    }
}
