/*
 * Every read and write goes through one static SharedPreferences reference, shared by the STORE
 * instance, so all callers see the same file.
 */
package com.galdetix.env.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the env switcher (SharedPreferences "jalvavex_env"), opened by
 * RemoteBeanConverter.init. Before init, reads give the default and writes are dropped.
 */
public class BridgeResponses {

    public static final String SP_NAME = "jalvavex_env";
    /**
     * volatile, so a thread other than the one that ran init still sees the opened preferences.
     */
    public static volatile SharedPreferences preferences;
    public static final BridgeResponses STORE = new BridgeResponses();

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static BridgeResponses getStore() {
        return STORE;
    }

    /**
     * Stored value or null.
     */
    public static String getString(String key) {
        return STORE.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // The field is read once into a local, so the null check and the read use the same
        // reference.
        SharedPreferences sp = preferences;
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // Same single read as in getString, so a write races neither init nor a null check.
        SharedPreferences sp = preferences;
        if (sp != null) {
            // apply saves in the background, and the new value is readable at once.
            sp.edit().putString(key, value).apply();
        }
    }
}
