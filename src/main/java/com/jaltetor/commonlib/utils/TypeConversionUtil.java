/*
 * Lenient int parsing: surrounding spaces are trimmed, and null, non-numbers such as "4.2" and
 * values beyond the int range all return the default.
 */
package com.jaltetor.commonlib.utils;

public class TypeConversionUtil {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
