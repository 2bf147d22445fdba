/*
 * Reports download events and errors to the statistics client held in sClient. getInstance creates
 * the single reporter once, and its constructor builds and launches the client, setting
 * INITIALIZED only on success. The static onEvent and onError methods check INITIALIZED first, so
 * before a successful getInstance call they do nothing, and any exception from reporting or
 * logging is swallowed.
 */
package com.valnelix.downloads.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valnelix.downloads.DownloadLog;
import com.valnelix.downloads.DownloadManager;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载器内部的事件上报
 */

public class StatisticsReporter {
    private static final String TAG = "DownloadEvent";
    private static volatile IWlbClient sClient;
    /**
     * Stays false until initStatistics finishes without throwing; it keeps the static methods from
     * calling a null sClient.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String PROJECT_NAME = "downsdk";

    public static void onError(String event, Throwable throwable) {
        if (INITIALIZED.get()) {
            try {
                // Reporting comes before logging, so if reportError throws, the log line is
                // skipped too.
                sClient.reportError(event, throwable);
                DownloadLog.printErrStackTrace(TAG, throwable);
            } catch (Exception e) {
            }
        }
    }

    public static void onError(String event, String message) {
        if (INITIALIZED.get()) {
            try {
                sClient.reportError(event, message);
                DownloadLog.i(TAG, message);
            } catch (Exception e) {
            }
        }
    }

    private static volatile StatisticsReporter sInstance;

    private StatisticsReporter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null!");
        }

        initStatistics(context);
    }

    private String getChannel(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.GET_GIDS);
        // App label, an underscore and versionCode, e.g. label "Files" with versionCode 12 gives
        // "Files_12".
        return packInfo.applicationInfo.loadLabel(packageManager).toString() + "_" +
                packInfo.versionCode;
    }

    private final static byte[] LOCK = new byte[0];

    /**
     * Double-checked locking on LOCK with the volatile sInstance; only the first caller's context
     * is used, and a null context there throws IllegalArgumentException.
     */
    public static StatisticsReporter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new StatisticsReporter(context);
                }
            }
        }
        return sInstance;
    }

    private void initStatistics(Context context) {
        try {
            sClient = WlbStatistic.newClientBuilder(context)
                    .projectName(PROJECT_NAME)
                    .appKey(APP_KEY)
                    .versionName(DownloadManager.getVersionName())
                    .versionCode(DownloadManager.getVersionCode())
                    .channel(getChannel(context))
                    .build();
            sClient.onSdkLaunch();
            INITIALIZED.set(true);
        } catch (Throwable throwable) {
            INITIALIZED.set(false);
        }
    }

    public static void onEvent(String event) {
        if (INITIALIZED.get()) {
            try {
                sClient.onEvent(event);
                DownloadLog.i(TAG, event);
            } catch (Throwable e) {
            }
        }
    }
}
