/*
 * Holds two unrelated helpers: a reflective read of a system property and a format check for phone
 * numbers.
 */
package com.pelvivia.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class WlbUtilities {

    /**
     * android.os.SystemProperties.get(key), or defaultVal when it is unset or unreadable.
     */
    public static String getSystemProperty(String key, String defaultVal) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. A
            // missing class or method, or a blocked call, lands in the catch. An empty value also
            // maps to defaultVal.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? defaultVal : value;
        } catch (Throwable e) {
            return defaultVal;
        }
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean checkPhoneValid(String phone) {
        // matches requires the whole string to fit the pattern. "12345678901" passes, while a
        // 12-digit number or one with a "+" prefix fails.
        return phone != null && phone.matches("1\\d{10}");
    }
}
