/*
 * Thin wrapper over one private SharedPreferences file named by
 * UserCenterConfig.USER_CENTER_SHARE_PREFERENCE, reading and writing strings and booleans. Every
 * accessor except getSharedPreferences tolerates a null context: reads return defaults and writes
 * are skipped.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendevan.library1.UserCenterConfig;

/**
 * The SDK's values in its own SharedPreferences file ("user.center").
 */
public class DataUtil {

    /**
     * No null check here, so callers whose context may be null should use the other methods.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(UserCenterConfig.USER_CENTER_SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            // A null context and a missing key both read as an empty string, so callers can't tell
            // them apart.
            return "";
        }
        return getSharedPreferences(context).getString(key, "");
    }

    public static String getSharePreData(Context context, String key) {
        return getString(context, key);
    }

    public static void setStringToSharedPre(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply writes to disk asynchronously, while the in-memory value is visible to reads at
        // once.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanToSharedPre(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
