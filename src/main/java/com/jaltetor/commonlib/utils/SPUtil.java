/*
 * Static typed access to one SharedPreferences file chosen by name at init. Every call looks the
 * file up through CommonUtil's context. Before CommonUtil.init that context is null, so reads
 * return the given default and writes are dropped without error.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file (named by CommonUtil.init, "UpgradeSp").
 */
public class SPUtil {
    /**
     * Only a non-null name in init replaces it, so init(ctx, null) keeps "UpgradeSp".
     */
    public static String spName = "UpgradeSp";

    public static void init(Context context, String name) {
        if (name != null) {
            spName = name;
        }
    }

    public static SharedPreferences sp() {
        Context context = CommonUtil.getContext();
        return context == null ? null : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        // A missing key reads as "".
        return getValue(key, "");
    }

    public static String getValue(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    /**
     * The overload follows the default's type, so a key must be read with the type it was stored
     * with. SharedPreferences throws ClassCastException otherwise, e.g. for a value saved by
     * setValue(k, 5) and read with getValue(k, 5L).
     */
    public static int getValue(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    public static long getValue(String key, long def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getLong(key, def);
    }

    public static boolean getValue(String key, boolean def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void setValue(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after this one already sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void setValue(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void setValue(String key, long value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void setValue(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
