/*
 * Static entry point of the upgrade flow: init stores the UpgradeConfig, sets up shared helpers
 * and registers activity lifecycle callbacks. The checkUpdate family then validates the config,
 * applies the automatic-check interval and hands the request to a new UpdateEngineImp. All state
 * lives in process-wide static fields, so init has to run first; without it getUpgradeConfig
 * returns null and checkUpdate ends with error 603. The lifecycle callbacks keep appInFront and
 * topActivityRef current for isAppInfront and getTopActivityClassName. Delayed and randomized
 * checks share one Timer.
 */
package com.jaltetor.upgradecore.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.env.JalvaVex;
import com.jaltetor.commonlib.http.HttpManager;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogClickCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.ImageLoader;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.CallBackHelper;
import com.jaltetor.upgradecore.update.DialogClickCallBackHelper;
import com.jaltetor.upgradecore.update.MergeEngine;
import com.jaltetor.upgradecore.update.UpdateEngineImp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.upgrade.ApkReadyChecker;
import app.upgrade.VersionUtils;

public final class UpgradeManager {
    public static final String LOG_TAG = "UpgradeLog";
    public static final String managerTag = "UpgradeManager";
    public static final String SP_FILE_NAME = "UpgradeSp";
    public static final String ENV_NAME = "升级sdk";
    public static final String ENV_PROJECT_NAME = "upgrade";
    public static final String ENV_ONLINE = "online";
    /**
     * Null until init stores it; checkUpdate refuses to run while it is null.
     */
    public static UpgradeConfig upgradeConfig;
    /**
     * Set on resume and cleared on pause or destroy of that same activity, so it is null while no
     * activity is resumed.
     */
    public static WeakReference<Activity> topActivityRef;
    /**
     * The switch flags default to true and change only through their setters or direct assignment.
     */
    public static boolean staticDownloadDialogShow = true;
    public static boolean staticDownloadSwitch = true;
    public static boolean appInFront = false;
    public static boolean upgradeDialogShowSwitch = true;
    /**
     * Holds the timer of the latest delayed check; checkUpdateDelay cancels and replaces it, so at
     * most one delayed check is pending.
     */
    public static Timer updateTimer;
    /**
     * 上次自动检查更新请求的时间
     **/
    public static long lastCheckTime = 0;
    /**
     * Derived from the config by initReportToUmeng rather than set by callers.
     */
    public static boolean reportToUmeng = false;

    /**
     * @param isDeBug           是否打印日志
     * @param upgradeConfig     升级配置信息
     */
    public static void init(Application application, Boolean isDeBug,UpgradeConfig upgradeConfig) {
        // Every step shares one catch for Throwable, so a failure stops all remaining steps and
        // leaves only a printed stack trace; for example, if HttpManager.init throws, the config
        // is never stored and later checks end with error 603.
        try {
            CommonUtil.init(application, isDeBug, "UpgradeLog","UpgradeSp");
            HttpManager.init(application);
            // Stored before initReportToUmeng runs, because that method reads this field.
            UpgradeManager.upgradeConfig = upgradeConfig;
            // Lifecycle tracking sees only activity events from this point on; those events feed
            // appInFront and topActivityRef.
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            ApkReadyChecker.checkInstalledApkChange();
            // Resetting to 0 lets the first automatic check after init pass the interval gate
            // whenever the current time exceeds the configured interval.
            lastCheckTime = 0;
            VersionUtils.recordFirstStartTime();
            initReportToUmeng();
            JalvaVex.init(application);
            JalvaVex.register(ENV_NAME,ENV_PROJECT_NAME);
            if (upgradeConfig != null) {
                ImageLoader.setCustomLoader(upgradeConfig.getImageLoader());
            }
            com.jaltetor.upgradecore.statistics.StatisticsUtil.init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void initReportToUmeng() {
        // The flag becomes true only when a config exists and its statistics switch is on; call
        // this again after replacing upgradeConfig to refresh it.
        if (upgradeConfig == null || !upgradeConfig.isuMengStatisticsSwitch()) {
            reportToUmeng = false;
            return;
        }
        reportToUmeng = true;
    }

/**
 * 检查更新，
 * 自动检查时，距上次自动请求未超过配置的间隔时间则不会请求后台
 * 如果调用手动检查更新的，会立即请求接口
 *
 * @param isManual   是否手动点击检查
 */
    public static void checkUpdate(Context context,
                                   boolean isManual) {
        checkUpdate(context,isManual,null,null);
    }



    /**
     * 检查更新，
     * 自动检查时，距上次自动请求未超过配置的间隔时间则不会请求后台
     * 如果调用手动检查更新的，会立即请求接口
     *
     * @param isManual   是否手动点击检查
     * @param iUpgradeCallback   开始检查更新、升级回调，异常回调
     */
    public static void checkUpdate(Context context,
                                   boolean isManual,
                                   IUpgradeCallback iUpgradeCallback,
                                   IUpgradeDialogClickCallback iUpgradeDialogClickCallback) {
        // Callbacks are registered before any early return, so even the 603 error path runs after
        // they are set.
        CallBackHelper.setUpgradeCallback(iUpgradeCallback);
        DialogClickCallBackHelper.setUpgradeClickCallback(iUpgradeDialogClickCallback);
        if (getUpgradeConfig() == null) {
            LogUtils.d("UpgradeManager", "UpgradeConfig is null");
            CallBackHelper.onErrorUpgrade(603, "升级配置错误");
            return;
        }
        if (isManual) {
            LogUtils.d("UpgradeManager", "manual request");
            CallBackHelper.onStartUpgrade();
            // Manual checks skip the interval gate and leave lastCheckTime unchanged, so they do
            // not push back the next automatic check.
            new UpdateEngineImp().checkUpdate(context, true);
        } else {
            long currentTime = System.currentTimeMillis();
            long iTMIntervalRequestTime = getUpgradeConfig().getIntervalRequestTim();
            // The comparison is strictly greater: with interval 600000 and lastCheckTime 1000000,
            // a call at 1600000 is skipped because the difference equals the interval, while a
            // call at 1600001 proceeds.
            if (currentTime - lastCheckTime > iTMIntervalRequestTime) {
                LogUtils.d("UpgradeManager", "auto request");
                CallBackHelper.onStartUpgrade();
                // Recorded before the request starts, so the interval counts from the attempt
                // whether or not the request succeeds.
                lastCheckTime = currentTime;
                new UpdateEngineImp().checkUpdate(context, false);
            } else {
                // A skipped automatic check still reports the request as finished and calls
                // onFinishUpgrade, so callers are not left waiting.
                StaticsEngine.reportRequestFinish(isManual, false, "lesstimeinterval");
                LogUtils.d("UpgradeManager", "the interval has not arrived");
                CallBackHelper.onFinishUpgrade();
            }
        }

    }

    public static long checkUpdateRandom(Context context,
                                         IUpgradeCallback iUpgradeCallback,
                                         IUpgradeDialogClickCallback iUpgradeDialogClickCallback) {
        // The default window is 3600000 ms, one hour.
        return checkUpdateRandom(context,3600000, iUpgradeCallback,iUpgradeDialogClickCallback);
    }

    /**
     * 检查更新，SDK内部随机产生一个0~time毫秒的延时，进行更新请求接口
     *
     * @param time   间隔时间
     * @param iUpgradeCallback     开始检查更新、升级回调，异常回调
     * @return 延时时间，单位是毫秒
     */
    public static long checkUpdateRandom(Context context,long time
            ,IUpgradeCallback iUpgradeCallback
            ,IUpgradeDialogClickCallback iUpgradeDialogClickCallback) {
       long random = 0;
        // A non-positive time gives delay 0; otherwise Math.random() yields a delay in [0, time),
        // e.g. time 3600000 and a random value of 0.25 give 900000 ms.
        if (time > 0) {
            random = (long)(Math.random() * time);
        }
        // Integer division: a window under 60000 ms logs as 0 minutes.
        LogUtils.d(managerTag,(time/60000) + "分钟之内检查更新");
        checkUpdateDelay(context, random, iUpgradeCallback,iUpgradeDialogClickCallback);
        return random;
    }


    /**
     * 主动检测一下是否有安装包
     *
     * @param iCheckUpdateCallback    主动检测回调
     */
    public static void checkPackageInfo(final Context context, ICheckUpdateCallback iCheckUpdateCallback) {
        // Goes straight to the engine: unlike checkUpdate, it sets no callbacks and checks neither
        // the config nor the interval.
        new UpdateEngineImp().onlyCheckUpdate(context, iCheckUpdateCallback);
    }

    /**
     * 主动检测一下是否有安装包
     */
    public static void onlyCheckUpdate(Context context
            , ICheckUpdateCallback iCheckUpdateCallback) {
        // Same delegation as checkPackageInfo.
        new UpdateEngineImp().onlyCheckUpdate(context, iCheckUpdateCallback);
    }

    /**
     * 设置静默下载弹框是否显示
     */
    public static void setStaticDownLoadUpgradeDialogShowSwitch(boolean isShowswitch) {
        staticDownloadDialogShow = isShowswitch;
    }

    /**
     * 1、支持延时多少毫秒后开始检测更新接口
     * 2、回调函数回调出来
     */
    public static void checkUpdateDelay(Context context
            , final long time
            , final IUpgradeCallback iUpgradeCallback
            , final IUpgradeDialogClickCallback iUpgradeDialogClickCallback) {
        // A null context returns without scheduling anything or invoking any callback.
        if (context == null) {
            return;
        }
        // The application context keeps the timer task from holding an Activity alive until it
        // fires.
        final Context appContext = context.getApplicationContext();
        // Cancelling the previous timer discards its pending check, so only the latest requested
        // delay is honored.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and passes isManual true, so the interval
                // gate is bypassed and lastCheckTime is not updated.
                checkUpdate(appContext, true, iUpgradeCallback, iUpgradeDialogClickCallback);
            }
        }, time);
        // Example: time 125000 logs 2 minutes 5 seconds.
        LogUtils.d("UpgradeManager","预计在" + time/60000 + "分钟" + (time/1000)%60 + "秒后检查更新");
    }

    public static void setStaticDownloadSwitch(boolean isShowswitch){
        staticDownloadSwitch = isShowswitch;
    }

    public static void setUpgradeDialogShowSwitch(boolean upgradeDialogShowSwitch) {
        UpgradeManager.upgradeDialogShowSwitch = upgradeDialogShowSwitch;
    }

    public static UpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }

    /**
     * With a tracked activity, returns true only if that activity is still alive and is not the
     * upgrade dialog activity reporting isUpdateDialog; with none tracked, e.g. between a pause
     * and the next resume, falls back to appInFront.
     */
    public static boolean isAppInfront() {
        Activity activity = null;
        boolean isUpgradeDialog = false;
        if (topActivityRef != null) {
            activity = topActivityRef.get();
            if (activity instanceof DialogAppInstallForUpdateActivity) {
                isUpgradeDialog = ((DialogAppInstallForUpdateActivity) activity).isUpdateDialog();
            } else {
                isUpgradeDialog = false;
            }
            return activity != null && !isUpgradeDialog;
        } else {
            return appInFront;
        }
    }

    public static boolean isStaticDownLoadUpgradeDialogShowSwitch() {
        return staticDownloadDialogShow;
    }

    public static boolean issUpgradeDialogShowSwitch() {
        return upgradeDialogShowSwitch;
    }

    public static boolean isStaticDownloadSwitch() {
        return staticDownloadSwitch;
    }

    /**
     * Registered by init; the counter and references it updates are process-wide statics read by
     * isAppInfront and getTopActivityClassName.
     */
    public static Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Started minus stopped activities seen since registration.
        public int activityCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            appInFront = true;
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != null) {
                // Each resume replaces the reference, so it points at the most recently resumed
                // activity.
                topActivityRef = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only if it still points at this activity, so a late pause of an older
            // activity cannot wipe a newer activity's reference.
            if (activity != null && topActivityRef != null && topActivityRef.get() == activity) {
                topActivityRef = null;
                LogUtils.d(managerTag, "topActivity stop, topActivity=null");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // appInFront turns false only when the count returns to zero; e.g. two starts and one
            // stop keep it true.
            appInFront = (activityCount != 0);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Same identity check as onActivityPaused.
            if (activity != null && topActivityRef != null && topActivityRef.get() == activity) {
                topActivityRef = null;
                LogUtils.d(managerTag, "topActivity Destroyed, topActivity=null");
            }
        }
    };

    /**
     * Returns the fully qualified class name, or "" with no tracked activity.
     */
    public static String getTopActivityClassName() {
        // A reference whose activity has been collected yields the empty string, just like a
        // missing reference.
        if (topActivityRef != null && topActivityRef.get() != null) {
            return topActivityRef.get().getClass().getName();
        } else {
            return "";
        }
    }

    public static WeakReference getTopActivityRef() {
        return topActivityRef;
    }

    /**
     * Returns its argument; the value stays until the lifecycle callbacks overwrite it on the next
     * resume, pause or destroy.
     */
    public static WeakReference setTopActivityRef(WeakReference weakReference) {
        topActivityRef = weakReference;
        return weakReference;
    }

    /**
     * Returns the value just set; the next activity start or stop overwrites it.
     */
    public static boolean setAppInFront(boolean value) {
        appInFront = value;
        return appInFront;
    }

    public static boolean isReportToUmeng() {
        return reportToUmeng;
    }

    /**
     * 在升级后的apk中写入渠道信息
     */
    public static File writeChannelToApk(File upgradedApkFile, String channel) {
        // Returns null for a null or missing file or an empty channel; otherwise returns whatever
        // MergeEngine.writeFullPackageChannel produces.
        if (upgradedApkFile == null || !upgradedApkFile.exists() || TextUtils.isEmpty(channel)) {
            return null;
        } else {
            return MergeEngine.writeFullPackageChannel(upgradedApkFile, channel);
        }
    }
}
