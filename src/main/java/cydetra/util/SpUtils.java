/*
 * Typed storage helpers over SharedPreferences files opened from the application returned by
 * RenbeNia.getApplication. The one-argument save, get and remove methods always use the
 * permissionSpName file. saveValue, getValue and hasKey take a file name, which lets migration
 * copy entries between files. Every path goes through getSharedPreferences2, which yields null
 * without an application or file name; each caller then quietly does nothing or returns a
 * fallback. migrateSpData copies the SpKeys entries once from older files, chosen by package name,
 * into permissionSpName.
 */
package cydetra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdetix.renbenia.RenbeNia;

import renbenia.RenbeNiaLog;

public class SpUtils {

    /**
     * Older file names that migrateKeys reads from. permissionSpName is the file every single-file
     * helper reads and writes.
     */
    public static final String planetLightSpName = "planetLight";
    public static final String planetSdkSpName = "planetSdk";
    public static final String permissionSpName = "com_light2345_cydetra";
    public static final String popnewsSpName = "popnews";

    /**
     * Package names that decide which older file migrateSpData copies from first.
     */
    public static final String planetLightPackageName = "com.planet.light2345";
    public static final String browserPackageName = "com.browser2345";
    public static final String marketPackageName = "com.market2345";
    public static final String daohangPackageName = "com.daohang2345";
    public static final String popnewsPackageName = "com.popnews2345";
    public static final String browserLlqhzPackageName = "com.browser_llqhz";

    /**
     * A null value is skipped rather than stored; removeKey is the way to clear an entry.
     */
    public static void saveString(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.putString(key, value);
                applyEditor(editor);
            }
        }
    }

    public static void saveInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.putInt(key, value);
                applyEditor(editor);
            }
        }
    }

    public static void saveBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.putBoolean(key, value);
                applyEditor(editor);
            }
        }
    }

    public static void saveFloat(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.putFloat(key, value);
                applyEditor(editor);
            }
        }
    }

    public static void saveLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.putLong(key, value);
                applyEditor(editor);
            }
        }
    }

    /**
     * The stored type comes from the value's runtime class, checked in this order. Any other class
     * is stored as its toString text, so reading it back needs a String default. Empty names or a
     * null value store nothing.
     */
    public static void saveValue(String spName, String key, Object object) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key) || object == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor(spName);
        if (editor != null) {
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                editor.putString(key, object.toString());
            }
            applyEditor(editor);
        }
    }

    /**
     * With an empty key or no application, this returns an empty string instead of defaultValue;
     * the other getters fall back to 0 or false the same way. If the entry was stored with another
     * type, SharedPreferences throws ClassCastException, which is not caught here.
     */
    public static String getString(String key, String defaultValue) {
        String value = "";
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(permissionSpName);
            if (sharedPreferences != null) {
                value = sharedPreferences.getString(key, defaultValue);
            }
        }
        return value;
    }

    public static int getInt(String key, int defaultValue) {
        int value = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(permissionSpName);
            if (sharedPreferences != null) {
                value = sharedPreferences.getInt(key, defaultValue);
            }
        }
        return value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean value = false;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(permissionSpName);
            if (sharedPreferences != null) {
                value = sharedPreferences.getBoolean(key, defaultValue);
            }
        }
        return value;
    }

    public static float getFloat(String key, float defaultValue) {
        float value = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(permissionSpName);
            if (sharedPreferences != null) {
                value = sharedPreferences.getFloat(key, defaultValue);
            }
        }
        return value;
    }

    public static long getLong(String key, long defaultValue) {
        long value = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(permissionSpName);
            if (sharedPreferences != null) {
                value = sharedPreferences.getLong(key, defaultValue);
            }
        }
        return value;
    }

    /**
     * Checks the named file rather than permissionSpName. Returns false when either name is empty
     * or no application is available.
     */
    public static boolean hasKey(String spName, String key) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharedPreferences2(spName);
            if (sharedPreferences != null) {
                return sharedPreferences.contains(key);
            }
        }
        return false;
    }

    /**
     * The class of defaultValue picks the typed getter, so getValue(name, key, 0) reads an int. A
     * null default or any other type returns null, as do empty names. An entry stored with a
     * different type makes the getter throw ClassCastException.
     */
    public static Object getValue(String spName, String key, Object defaultValue) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return null;
        }
        Object value = null;
        SharedPreferences sharedPreferences = getSharedPreferences2(spName);
        if (sharedPreferences != null) {
            if (defaultValue instanceof String) {
                value = sharedPreferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = sharedPreferences.getLong(key, (Long) defaultValue);
            }
        }
        return value;
    }

    public static void removeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(permissionSpName);
            if (editor != null) {
                editor.remove(key);
                applyEditor(editor);
            }
        }
    }

    /**
     * 默认sp文件名：包名 + "_sp"
     */
    public static String getSpFileName() {
        if (RenbeNia.getApplication() != null) {
            return RenbeNia.getApplication().getPackageName() + "_sp";
        }
        return null;
    }

    public static void migrateSpData() {
        String packageName = null;
        try {
            // The flag defaults to true, so the first call proceeds. Without an application,
            // getBoolean returns false and migration is skipped.
            if (!getBoolean(SpKeys.spNeedReloadData, true)) {
                return;
            }
            // The flag is cleared before copying, so migration runs at most once even if a later
            // copy throws.
            saveBoolean(SpKeys.spNeedReloadData, false);
            packageName = RenbeNia.getApplication().getPackageName();

            if (!TextUtils.isEmpty(packageName)) {
                // The package name picks one older file to copy first. The two browser packages,
                // the navigation package and the market package share the planetSdk file. Unknown
                // packages copy only the default file below.
                switch (packageName) {
                    case planetLightPackageName:
                        RenbeNiaLog.debug("application id = " + packageName + " copy data from SP_NAME_WANZHUANXINGQIU");
                        migrateKeys(planetLightSpName);
                        break;
                    case browserPackageName:
                    case browserLlqhzPackageName:
                    case daohangPackageName:
                        RenbeNiaLog.debug("application id = " + packageName + " copy data from SP_NAME_XINGQIUSDK");
                        migrateKeys(planetSdkSpName);
                        break;
                    case popnewsPackageName:
                        RenbeNiaLog.debug("application id = " + packageName + " copy data from SP_NAME_QUKANKAN");
                        migrateKeys(popnewsSpName);
                        break;
                    case marketPackageName:
                        RenbeNiaLog.debug("application id = " + packageName + " copy data from SP_NAME_XINGQIUSDK and SP_NAME_DEFAULE_NAME");
                        migrateKeys(planetSdkSpName);
                        break;
                    default:
                        // 不作处理
                        break;
                }
            }
            // The default file is copied for every package, after the package-specific one. A key
            // present in both therefore ends up with the default file's value.
            RenbeNiaLog.debug("application id = " + packageName + " copy data from SP_NAME_DEFAULE_NAME");
            // 默认sp
            migrateKeys(getSpFileName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 不同sp文件间拷贝数据
     */
    public static void migrateKeys(String spName) {
        if (TextUtils.isEmpty(spName)) {
            return;
        }
        // Copies each listed key that exists in spName into permissionSpName and keeps its type:
        // flags are read with a false default and the two counters with 0. A key stored under
        // another type throws ClassCastException, and the single catch then skips every key after
        // it.
        try {
            if (hasKey(spName, SpKeys.isFirstShow)) {
                // hasKey is checked first so that absent keys are not written out with the default
                // value.
                Object value = getValue(spName, SpKeys.isFirstShow, false);
                saveValue(permissionSpName, SpKeys.isFirstShow, value);
                RenbeNiaLog.debug(spName + " contains spkey IS_FIRST_SHOW value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.showPrivacyAgreementKey)) {
                Object value = getValue(spName, SpKeys.showPrivacyAgreementKey, false);
                saveValue(permissionSpName, SpKeys.showPrivacyAgreementKey, value);
                RenbeNiaLog.debug(spName + " contains spkey SHOW_PRIVACY_AGREEMENT_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.showPermissionGuideKey)) {
                Object value = getValue(spName, SpKeys.showPermissionGuideKey, false);
                saveValue(permissionSpName, SpKeys.showPermissionGuideKey, value);
                RenbeNiaLog.debug(spName + " contains spkey SHOW_PERMISSION_GUIDE_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.showResultAfterRequestKey)) {
                Object value = getValue(spName, SpKeys.showResultAfterRequestKey, 0);
                saveValue(permissionSpName, SpKeys.showResultAfterRequestKey, value);
                RenbeNiaLog.debug(spName + " contains spkey SHOW_RESULT_AFTER_REQUEST_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.requestPermissionCountKey)) {
                Object value = getValue(spName, SpKeys.requestPermissionCountKey, 0);
                saveValue(permissionSpName, SpKeys.requestPermissionCountKey, value);
                RenbeNiaLog.debug(spName + " contains spkey REQUEST_PERMISSION_COUNT_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.permissionDialogFirstShowKey)) {
                Object value = getValue(spName, SpKeys.permissionDialogFirstShowKey, false);
                saveValue(permissionSpName, SpKeys.permissionDialogFirstShowKey, value);
                RenbeNiaLog.debug(spName + " contains spkey PERMISSION_DIALOG_FIRST_SHOW_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
            if (hasKey(spName, SpKeys.permissionDialogFromSettingFirstShowKey)) {
                Object value = getValue(spName, SpKeys.permissionDialogFromSettingFirstShowKey, false);
                saveValue(permissionSpName, SpKeys.permissionDialogFromSettingFirstShowKey, value);
                RenbeNiaLog.debug(spName + " contains spkey PERMISSION_DIALOG_FROM_SETTING_FIRST_SHOW_KEY value=" + value + " put to new file com_light2345_permissionsdk");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Opened with MODE_PRIVATE on each call. Returns null when there is no application or the name
     * is empty.
     */
    public static SharedPreferences getSharedPreferences2(String spName) {
        if (RenbeNia.getApplication() != null && !TextUtils.isEmpty(spName)) {
            return RenbeNia.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Null whenever no preferences are available, and every writer checks for that.
     */
    public static SharedPreferences.Editor getEditor(String spName) {
        SharedPreferences sharedPreferences = getSharedPreferences2(spName);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.edit();
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // write failures are not reported to the caller.
            editor.apply();
        }
    }
}
