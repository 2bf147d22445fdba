/*
 * Static access to named SharedPreferences files opened in private mode through the holder's
 * application context, so nothing works before AppContextHolder.attach. Every overload without a
 * file name forwards to DEFAULT_NAME. Writes go through apply(), which updates memory at once and
 * saves to disk in the background. Non-string objects are saved as Gson JSON strings and read back
 * through get or getList.
 */
package app.util4;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import appcontext.AppContextHolder;

/**
 * SharedPreferences by file name. The two-argument forms use the default file; objects are
 * stored as JSON.
 */
public final class PreferenceStore {
    public static final String DEFAULT_NAME = "scan_prefs";
    private static final Gson GSON = new Gson();

    private PreferenceStore() {
    }

    public static SharedPreferences prefs(String name) {
        // Looked up on each call; getContext is null until attach runs, and this line would then
        // throw NullPointerException.
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return contains(DEFAULT_NAME, key);
    }

    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    public static void remove(String key) {
        remove(DEFAULT_NAME, key);
    }

    public static void remove(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(DEFAULT_NAME, key, def);
    }

    public static boolean getBoolean(String name, String key, boolean def) {
        return prefs(name).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(DEFAULT_NAME, key, value);
    }

    public static void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getInt(DEFAULT_NAME, key, def);
    }

    public static int getInt(String name, String key, int def) {
        return prefs(name).getInt(key, def);
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT_NAME, key, value);
    }

    public static void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return getLong(DEFAULT_NAME, key, def);
    }

    public static long getLong(String name, String key, long def) {
        return prefs(name).getLong(key, def);
    }

    public static void putLong(String key, long value) {
        putLong(DEFAULT_NAME, key, value);
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static double getDouble(String name, String key, double def) {
        SharedPreferences sp = prefs(name);
        // Doubles live as their raw long bits; the contains check is needed because a missing key
        // would otherwise read 0L, which decodes to 0.0 rather than def.
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : def;
    }

    public static void putDouble(String name, String key, double value) {
        // Raw bits keep NaN payloads and the sign of zero exactly; reading the same key with
        // getLong gives these bits, not the number.
        prefs(name).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static String getString(String key, String def) {
        return getString(DEFAULT_NAME, key, def);
    }

    public static String getString(String name, String key, String def) {
        return prefs(name).getString(key, def);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    /**
     * Same as getString on the default file; the three-argument get below instead reads a named
     * file and parses JSON.
     */
    public static String get(String key, String def) {
        return getString(DEFAULT_NAME, key, def);
    }

    public static void put(String key, Object value) {
        put(DEFAULT_NAME, key, value);
    }

    public static void put(String name, String key, Object value) {
        // Strings are kept as is, so a String value is not quoted as JSON; anything else, numbers
        // included, goes through Gson, where null becomes the text null.
        putString(name, key, value instanceof String ? (String) value : GSON.toJson(value));
    }

    public static <T> T get(String name, String key, Class<T> clazz) {
        String json = getString(name, key, null);
        // A missing key, an empty string and any parse failure all give null, so callers can't
        // tell them apart.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getList(String name, String key, Class<T> clazz) {
        String json = getString(name, key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // TypeToken builds List of clazz at runtime, so elements come back as clazz instead of
            // Gson's default maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
