/*
 * Hands out IPrefAccessor objects backed by a private SharedPreferences file of the given name.
 * Each call builds a new wrapper, but the platform returns one SharedPreferences instance per
 * name, so accessors for the same name see each other's writes. JSON objects are stored as strings
 * through WlbJsonUtils.
 */
package com.pelvivia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;

/**
 * SharedPreferences-backed accessors, one per file name.
 */
public class WlbSpUtils {

    public static IPrefAccessor getPrefAccessor(Context context, String name) {
        // The context must not be null. The application context is preferred so the accessor does
        // not hold on to an Activity, and the passed context is used only when none is available.
        return new SpAccessor(context.getApplicationContext() != null ? context.getApplicationContext() : context, name);
    }

    private static class SpAccessor implements IPrefAccessor {
        private final SharedPreferences mSp;

        SpAccessor(Context context, String name) {
            mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public int getInt(String key, int defValue) {
            return mSp.getInt(key, defValue);
        }

        @Override
        public void putInt(String key, int value) {
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // get right after a put already sees the new value.
            mSp.edit().putInt(key, value).apply();
        }

        @Override
        public long getLong(String key, long defValue) {
            return mSp.getLong(key, defValue);
        }

        @Override
        public void putLong(String key, long value) {
            mSp.edit().putLong(key, value).apply();
        }

        @Override
        public String getString(String key, String defValue) {
            return mSp.getString(key, defValue);
        }

        @Override
        public void putString(String key, String value) {
            mSp.edit().putString(key, value).apply();
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return mSp.getBoolean(key, defValue);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            mSp.edit().putBoolean(key, value).apply();
        }

        @Override
        public <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> cls) {
            // A missing key gives null, which unpackFromStr treats as empty and answers null. A
            // stored string that is not JSON is logged and also gives null.
            return WlbJsonUtils.unpackFromStr(mSp.getString(key, null), cls);
        }

        @Override
        public void putJsonAbleObject(String key, IJsonAble value) {
            // A null object stores a null string, which SharedPreferences treats as removing the
            // key, so a later get gives null.
            putString(key, value == null ? null : WlbJsonUtils.packToStr(value));
        }
    }
}
