/*
 * Stores the host Application statically for the SDK's utilities, and sets up logging and the
 * preferences name in one init call. Before init, getApplication and getContext return null and
 * the utilities fall back to their defaults.
 */
package com.jaltetor.commonlib.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host application for the SDK, set once by UpgradeManager.init.
 */
public class CommonUtil {
    public static Application application;

    public static void init(Application app, Boolean isDebug, String logTag, String spName) {
        application = app;
        // A null isDebug counts as false.
        LogUtils.init(isDebug != null && isDebug, logTag);
        SPUtil.init(app, spName);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Path of the installed APK (the base of diff patches), "" before init.
     */
    public static String getInstalledApkPath() {
        if (application == null || application.getApplicationInfo() == null) {
            return "";
        }
        String path = application.getApplicationInfo().sourceDir;
        return path == null ? "" : path;
    }
}
