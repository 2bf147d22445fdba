/*
 * Reads facts about this app and other installed packages through PackageManager and Settings,
 * turning failed lookups into empty strings, zero, false or null rather than exceptions. Most
 * public methods switch to the application context first and delegate to the private
 * getPackageInfo overloads. The only state is a static cache of this app's own label, filled by
 * getSelfLabel.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 包相关的工具类
 */
public class PackageUtils {

    /**
     * Filled lazily by getSelfLabel; it stays unset while the looked-up label is empty, so that
     * case is retried on each call.
     */
    private static CharSequence sAppLabelCache;

    /**
     * 获得应用的PackageInfo
     *
     * @param context 上下文
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Flags 0 asks for the basic package data only.
        return getPackageInfo(context, 0);
    }

    /**
     * 获得应用的PackageInfo
     *
     * @param context 上下文
     * @param flags   flags
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        if (null == context) {
            return null;
        }

        PackageInfo targetPackage = null;
        String packageName = context.getPackageName();
        try {
            PackageManager manager = context.getPackageManager();
            // Any failure, including an unknown package, is swallowed and yields null.
            targetPackage = manager.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            // 捕获异常
        }
        return targetPackage;
    }

    /**
     * 获取指定包的Package
     *
     * @param context     上下文
     * @param packageName 包名
     * @param flags       flags
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        if (null == context) {
            return null;
        }

        PackageInfo targetPackage = null;
        try {
            PackageManager manager = context.getPackageManager();
            targetPackage = manager.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            // 捕获异常
        }
        return targetPackage;
    }

    /**
     * 获取应用的版本号信息
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {

        if (null == context) {
            return 0;
        }

        // Returns 0 for a null context or a failed lookup, so a result of 0 does not tell failure
        // from a real code.
        context = context.getApplicationContext();
        PackageInfo targetPackage = getPackageInfo(context);
        return targetPackage != null ? targetPackage.versionCode : 0;
    }

    /**
     * 获取应用的版本号信息
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @return 版本号
     */
    public static int getVersionCode(Context context, String packageName) {
        if (null == context) {
            return 0;
        }

        // An empty name gives 0 without a lookup; a package that is not installed also gives 0.
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        context = context.getApplicationContext();
        PackageInfo targetPackage = getPackageInfo(context, packageName, 0);
        return targetPackage != null ? targetPackage.versionCode : 0;
    }


    public static String getAndroidId(Context context) {
        String nAndroidId = "";
        // Empty string when no context is given; otherwise whatever Settings.Secure returns for
        // ANDROID_ID.
        if (context != null) {
            nAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return nAndroidId;
    }


    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null) {
            return null;
        }

        context = context.getApplicationContext();
        Drawable appIcon = null;
        // Null for a null name, or when the package cannot be found or its icon cannot be loaded.
        if (null != packageName) {
            PackageManager pm = null;
            try {
                pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                appIcon = appInfo.loadIcon(pm);
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appIcon;
    }

    public static CharSequence getAppLabel(Context context, String packageName) {

        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        // Empty string for a null context, an empty name or a failed lookup; otherwise the label
        // PackageManager resolves for the package.
        context = context.getApplicationContext();
        CharSequence appName = "";
        if (null != packageName) {
            PackageManager pm = null;
            try {
                pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                appName = appInfo.loadLabel(pm);
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appName;
    }

    public static String getAuthority(Context context) {
        if (context == null) {
            return "";
        }
        // Appends a fixed suffix to the package name, so com.example.app gives
        // com.example.app.login.FileProvider.
        return context.getPackageName() + ".login.FileProvider";
    }

    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        ApplicationInfo ai = null;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled in; a missing manager or a failed
            // lookup returns an empty string.
            ai = pm != null ? pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA) : null;
            if (ai == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        if (ai.metaData != null && ai.metaData.containsKey(key)) {
            String value = ai.metaData.getString(key);
            // Bundle.getString yields null for a non-string value, so a numeric entry such as 42
            // falls back to getInt and comes back as "42"; any other non-string type gives "0".
            if (TextUtils.isEmpty(value)) {
                value = "" + ai.metaData.getInt(key);
            }
            return value;
        }
        return "";
    }


    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            PackageInfo info = null;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // The name is read back from PackageInfo, so a failed lookup gives an empty string
                // rather than context.getPackageName().
                info = pm.getPackageInfo(context.getPackageName(), 0);
            }
            return info != null ? info.packageName : "";
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static CharSequence getSelfLabel(Context context) {
        // Computed once through getPackageName and getAppLabel; after that the cached value is
        // returned whatever context is passed.
        if (TextUtils.isEmpty(sAppLabelCache)) {
            sAppLabelCache = getAppLabel(context, getPackageName(context));
        }
        return sAppLabelCache;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the catch turns it into false; the returned info is discarded.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
