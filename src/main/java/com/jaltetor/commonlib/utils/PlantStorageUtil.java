/*
 * Returns an absolute folder path under the app's private files dir, creating the folder on first
 * use; the mkdirs result is not checked.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;

import java.io.File;

/**
 * Per-type folder under the app's private files dir (e.g. files/full_update).
 */
public class PlantStorageUtil {

    public static String getFilesDir(Context context, String type) {
        File dir = new File(context.getFilesDir(), type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
