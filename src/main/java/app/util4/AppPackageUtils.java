/*
 * Every lookup goes through packageInfo, which gives null for a null context, a null or empty
 * name, or a package the PackageManager does not know. The public methods turn that null into
 * false, -1, "" or null. getVersionName and getVersionCode ask about this app by passing its own
 * package name down the same path.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

/**
 * Package facts read from the PackageManager: this app's name/version, and whether another app is
 * installed and at which version.
 */
public final class AppPackageUtils {
    private AppPackageUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // True exactly when packageInfo finds the package.
        return packageInfo(context, packageName) != null;
    }

    /** The version code of an installed package, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** The version name of an installed package, or "" when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // versionName can be null even for an installed package, which is why it is checked as
        // well.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** (version name, version code) of an installed package, or null. */
    public static Pair<String, Integer> getVersionInfo(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // Unlike getAppVersionName, the pair may hold a null name; the code is the int
        // versionCode.
        return info == null ? null : new Pair<>(info.versionName, info.versionCode);
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        // Returns early so that the PackageManager is never asked with a null or empty name.
        if (context == null || packageName == null || packageName.isEmpty()) return null;
        try {
            // Flags 0 request only the basic package fields, which are enough for the name and
            // version.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
