/*
 * Wraps Android SharedPreferences behind typed put and get calls that never throw and fall back to
 * a default. The static helpers go through getInstance, which lazily creates one BasePrefs per
 * integer type and caches it in the shared instances map. Each BasePrefs in turn lazily creates
 * its SharedPreferences on first use and keeps it. All typed methods funnel into putValue or
 * getValue, which pick the SharedPreferences call by the runtime class of the value or default.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * sp
 */
public class PrefsHelper {

    /**
     * Keyed by the type passed to getInstance; this class only adds entries, so each type keeps a
     * single instance for the life of the process.
     */
    @SuppressLint("UseSparseArrays")
    public static final HashMap<Integer, BasePrefs> instances = new HashMap<>();

    public abstract static class BasePrefs {
        /**
         * Cached after the first non-null result of createPreferences; once set, later calls
         * ignore the Context they are given.
         */
        public SharedPreferences preferences;

        /**
         * Subclasses return the backing store, or null for a null Context, which turns every read
         * and write below into a no-op.
         */
        public abstract SharedPreferences createPreferences(Context context);

        public void putBoolean(Context context, String key, boolean value) {
            putValue(context, key, value);
        }

        public boolean getBoolean(Context context, String key, boolean def) {
            // The boxed default also selects getBoolean inside getValue; if the key holds another
            // type, getBoolean throws, getValue catches it and returns null, so def is returned
            // here.
            Object value = getValue(context, key, def);
            if (value != null) {
                return (boolean) value;
            }
            return def;
        }

        public void putInt(Context context, String key, int value) {
            putValue(context, key, value);
        }

        public void putString(Context context, String key, String value) {
            putValue(context, key, value);
        }

        public int getInt(Context context, String key, int def) {
            Object value = getValue(context, key, def);
            if (value != null) {
                return (int) value;
            }
            return def;
        }

        public String getString(Context context, String key, String def) {
            Object value = getValue(context, key, def);
            if (value != null) {
                return (String) value;
            }
            return def;
        }

        /*
         * 獲取SharedPreferences
         */
        public final SharedPreferences getPreferences(Context context) {
            if (context == null) {
                return null;
            }
            if (preferences == null) {
                // Locks on PrefsHelper.class, the same monitor getInstance uses, and checks again
                // so two racing threads create the store only once.
                synchronized (PrefsHelper.class) {
                    if (preferences == null) {
                        preferences = createPreferences(context);
                    }
                }
            }
            return preferences;
        }

        public final SharedPreferences.Editor getEditor(Context context){
            SharedPreferences pref = getPreferences(context);
            if (pref != null){
                return pref.edit();
            }
            return null;
        }

        public final void putValue(Context context, String key, Object values) {
            // A null value is dropped rather than removing the key, so putString with null leaves
            // any old string in place.
            if (context == null || TextUtils.isEmpty(key) || values == null) {
                return;
            }
            try {
                SharedPreferences.Editor edit = getEditor(context);
                if (edit == null) {
                    return;
                }
                // Only these five boxed types are staged; any other object reaches commit with
                // nothing written.
                if (values instanceof String) {
                    edit.putString(key, (String) values);
                } else if (values instanceof Integer) {
                    edit.putInt(key, (Integer) values);
                } else if (values instanceof Boolean) {
                    edit.putBoolean(key, (Boolean) values);
                } else if (values instanceof Float) {
                    edit.putFloat(key, (Float) values);
                } else if (values instanceof Long) {
                    edit.putLong(key, (Long) values);
                }
                // commit writes synchronously on the calling thread; its boolean result is ignored
                // and any exception is only printed.
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final Object getValue(Context context, String key, Object def) {
            if (context == null || TextUtils.isEmpty(key)) {
                return null;
            }
            Object value = null;
            try {
                SharedPreferences pref = getPreferences(context);
                if (pref == null) {
                    return null;
                }
                // With no default there is no type to go by, so the key is read as a string; a
                // non-string stored value throws, is caught, and yields null.
                if (def == null) {
                    value = pref.getString(key, null);
                } else {
                    if (def instanceof String) {
                        value = pref.getString(key, (String) def);
                    } else if (def instanceof Integer) {
                        // For example getInt(ctx, "count", 3) with nothing stored gives 3; if
                        // "count" holds a string, getInt throws, value stays null and the caller
                        // falls back to 3.
                        int intValue = pref.getInt(key, (Integer) def);
                        value = intValue;
                    } else if (def instanceof Boolean) {
                        value = pref.getBoolean(key, (Boolean) def);
                    } else if (def instanceof Float) {
                        value = pref.getFloat(key, (Float) def);
                    } else if (def instanceof Long) {
                        value = pref.getLong(key, (Long) def);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    // default sp
    public static class DefaultPrefs extends BasePrefs {
        @Override
        public SharedPreferences createPreferences(Context context) {
            if (context == null) {
                return null;
            }
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }


    /*
     * feedback sp
     */
    public static class FeedbackPrefs extends BasePrefs {
        @Override
        public SharedPreferences createPreferences(Context context) {
            if (context == null) {
                return null;
            }
            // MODE_PRIVATE limits this named file to the calling application.
            return context.getSharedPreferences("shared_preferences_feedback", Context.MODE_PRIVATE);
        }
    }


    public static void putBoolean(Context context, String key, boolean value) {
        // Every static helper passes type 1, so they all read and write the feedback file, not the
        // default preferences.
        getInstance(1).putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getInstance(1).getBoolean(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getInstance(1).putInt(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        getInstance(1).putString(context, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return getInstance(1).getInt(context, key, def);
    }

    public static String getString(Context context, String key, String def) {
        return getInstance(1).getString(context, key, def);
    }

    // ------------------- shared preferences ----------------------//
    // 获取SharedPreferences
    // type 1 uses the feedback file, any other type the default preferences
    public static BasePrefs getInstance(int type) {
        // Unlocked fast path; the lock is taken only when no instance exists yet, and the second
        // lookup inside keeps two threads from both installing one.
        BasePrefs prefs = instances.get(type);
        if (prefs == null) {
            synchronized (PrefsHelper.class) {
                prefs = instances.get(type);
                if (prefs == null) {
                    if (type != 1) {
                        prefs = new DefaultPrefs();
                    } else {
                        prefs = new FeedbackPrefs();
                    }
                    instances.put(type, prefs);
                }
            }

        }
        return prefs;
    }

}
