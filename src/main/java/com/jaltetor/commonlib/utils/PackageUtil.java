/*
 * Looks up the host's PackageInfo through the context that CommonUtil holds, and returns fixed
 * fallbacks, 0 or "", when there is no context or the lookup fails.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's own package facts.
 */
public class PackageUtil {

    public static PackageInfo packageInfo() {
        Context context = CommonUtil.getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks only for the basic fields, which include versionCode and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static int getTargetSdkVersion() {
        Context context = CommonUtil.getContext();
        // Reads the targetSdkVersion the app declares, not the device's API level.
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }
}
