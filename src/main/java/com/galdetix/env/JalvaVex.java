/*
 * Static entry point that forwards each call to RemoteBeanConverter. Most calls are wrapped in
 * try/catch, so a failure is printed and logged instead of being thrown into the host app.
 * getProjectEnv falls back to "online" when the lookup throws. setDefaultEnv is forwarded without
 * a catch.
 */
package com.galdetix.env;

import jalvavex.EnvLogger;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galdetix.env.core.RemoteBeanConverter;

public class JalvaVex {

    /**
     * Use this method to initialize the framework using the default configuration.
     *
     * @param application Pass the app's Application object.
     */
    public static void init(Application application) {
        // The null config is passed straight on to RemoteBeanConverter.init.
        init(application, null);
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // A null context returns silently; otherwise the application context is used instead of
        // the given one.
        init(context.getApplicationContext(), null);
    }

    /**
     * SDK init method.
     *
     * @param context Pass the app's Context.
     * @param config  configuration, may be null
     */
    public static void init(Context context, JalvaVexConfig config) {
        try {
            RemoteBeanConverter.init(context, config);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLogger.logError("初始化异常：", Log.getStackTraceString(e));
        }
    }

    public static String getProjectEnv(String projectName) {
        try {
            // Any exception here yields "online", the same value isOnline treats as production.
            return RemoteBeanConverter.getEnv(projectName);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLogger.logError("获取项目网络环境异常：", Log.getStackTraceString(e));
            return "online";
        }
    }

    public static boolean isOnline(String env) {
        // Null also counts as online, since TextUtils.isEmpty accepts null.
        return TextUtils.isEmpty(env)
                || TextUtils.equals(env, "online");
    }

    public static void setDebugMode(boolean debug) {
        try {
            // A failure here is only printed, not sent to EnvLogger.
            RemoteBeanConverter.setDebugMode(debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDefaultEnv(String defaultEnv) {
        // Not wrapped, so exceptions from RemoteBeanConverter reach the caller.
        RemoteBeanConverter.setDefaultEnv(defaultEnv);
    }

    public static void openEnvSettings() {
        try {
            RemoteBeanConverter.openSettings();
        } catch (Exception e) {
            e.printStackTrace();
            EnvLogger.logError("打开设置页异常：", Log.getStackTraceString(e));
        }
    }

    /**
     * 工程注册
     *
     * @param projectName 工程名
     * @param defaultEnv  默认环境变量
     */
    public static void register(String projectName, String defaultEnv) {
        try {
            RemoteBeanConverter.register(projectName, defaultEnv);
        } catch (Exception e) {
            e.printStackTrace();
            EnvLogger.logError("注册异常：", Log.getStackTraceString(e));
        }
    }
}
