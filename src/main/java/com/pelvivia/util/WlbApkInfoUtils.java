/*
 * Reads one meta-data entry from the running app's manifest through PackageManager.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WlbApkInfoUtils {

    /**
     * The application's manifest meta-data value of key as a string, or defaultVal.
     */
    public static String getManifestMetaData(Context context, String key, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns an int or boolean meta-data value into text, so 5 becomes "5".
            // A missing bundle or key, or any thrown error such as NameNotFoundException, gives
            // defaultVal.
            return value == null ? defaultVal : String.valueOf(value);
        } catch (Throwable e) {
            return defaultVal;
        }
    }
}
