/*
 * Startup for the application process. attachBaseContext installs MultiDex, registers the context
 * holder, then fills the AppConfig fields and the BuildConfig statics before onCreate runs.
 * onCreate checks the process name: only the main process runs the module chain in initModules,
 * while other processes do nothing. Within initModules the guard, clipboard call and placeholder
 * init come first, then network, services, logging, analytics, routing and push, with the data
 * manager, log switch and visibility observer last.
 */
package com.smart.scan.os;

import appcontext.AppContextHolder;
import common.AppInfo;
import appinit.ContactAppLauncher;
import appinit.SdkInitializer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import app.util4.AppConfig;
import appconfig.LogConfig;

import com.galdetix.renbenia.RenbeNia;
import com.smart.scan.dao.ScanDataManager;
import com.smart.scan.os.crash.CrashInterceptor;
import com.smart.scan.route.ARouterUtils;

import process.ProcessNames;
import config.BuildConfig;

import java.lang.reflect.Method;

public class ScanApplication extends Application {

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed before classes from secondary dex files load, so it runs
        // right after super and ahead of all SDK setup.
        MultiDex.install(base);
        AppContextHolder.attach(this);
        initSDK();
        initBuildConfig();
    }

    /**
     * Runs after initSDK. It forces DEBUG off and copies the app key into BuildConfig's mutable
     * static fields.
     */
    public final void initBuildConfig() {
        BuildConfig.DEBUG = false;
        BuildConfig.APP_KEY = AppInfo.APP_KEY;
    }

    public final void initSDK() {
        AppConfig.setContext(this);
        AppConfig.setPackageName("com.example.homework.zyfdy");
        AppConfig.setVersionName("1.2.0");
        AppConfig.setVersionCode(10200);
        AppConfig.setProjectName("zyfdy");
        AppConfig.setAppKey(AppInfo.APP_KEY);
        AppConfig.setDefaultChannel("gf_default");
        // Set after the default channel, and the resolved value is written back as the active
        // channel.
        AppConfig.setChannel(AppConfig.getResolvedChannel());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once in every process of the app, so this branch keeps secondary processes
        // free of module setup.
        if (ProcessNames.isMainProcess()) {
            initModules();
        } else {
            initMinimal();
        }
    }
    public final void initModules() {
        // The guard is only posted here, so it starts once onCreate returns and the main looper
        // handles the message.
        CrashInterceptor.installLooperGuard();
        disableClipboardUi();
        initPlaceholder();
        SdkInitializer.initNetwork(this);
        SdkInitializer.initServices(this);
        SdkInitializer.initLogging();
        ContactAppLauncher.prepare();
        SdkInitializer.initAnalytics();
        ARouterUtils.init(this);
        SdkInitializer.initPush(this);
        ContactAppLauncher.launch();
        ScanDataManager.getInstance().init(this);
        // Logging is switched off for the tag only after every module has been set up.
        LogConfig.setEnabled(false, AppInfo.LOG_TAG);
        VisibleObserver.initialize();
    }

    /**
     * Loads a vendor clipboard UI manager class by reflection and calls its static getInstance
     * with this context. When the class is absent or any reflection step throws, the exception is
     * swallowed and startup goes on.
     */
    public final void disableClipboardUi() {
        try {
            Class<?> clipboardClazz = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method getInstance = clipboardClazz.getDeclaredMethod("getInstance", Context.class);
            getInstance.invoke(null, this);
        } catch (Exception ignored) {
        }
    }

    public final void initMinimal() {
        // 非主进程不做初始化
    }

    public final void initPlaceholder() {
        RenbeNia.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
