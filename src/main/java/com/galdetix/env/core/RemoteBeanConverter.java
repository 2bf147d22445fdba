/*
 * init must run first: it stores the application context and a config, opens the key-value store
 * and sets the log prefix. Env reads, the default env and project registration all go to the
 * CoreDataStore singleton. openSettings builds an explicit intent and passes the fragment class as
 * an extra.
 */
package com.galdetix.env.core;

import android.content.Context;
import android.content.Intent;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.JalvaVexConfig;
import com.galdetix.env.store.BridgeResponses;

import jalvavex.EnvLogger;

/**
 * Core of the env switcher behind JalvaVex: keeps the application context and configuration,
 * answers each project's env from CoreDataStore, and opens the settings screen.
 */
public class RemoteBeanConverter {

    public static final String SETTINGS_ACTIVITY = "com.galdetix.env.framework.FragmentContainerActivity";
    public static final String SETTINGS_FRAGMENT = "app.env.ui.EnvSettingsFragment";

    public static Context appContext;
    public static JalvaVexConfig config;

    public static void init(Context context, JalvaVexConfig envConfig) {
        // Only the application context is kept, so the static field never holds an activity alive.
        appContext = context.getApplicationContext();
        // A null config is replaced by the builder's defaults, so config is never null after init.
        config = envConfig != null ? envConfig : new JalvaVexConfig.Builder().build();
        BridgeResponses.init(appContext);
        EnvLogger.initLogPrefix(appContext);
    }

    public static String getEnv(String projectName) {
        return CoreDataStore.getInstance().getEnv(projectName);
    }

    public static void setDebugMode(boolean debug) {
        EnvLogger.setDebug(debug);
    }

    public static void setDefaultEnv(String defaultEnv) {
        CoreDataStore.getInstance().setDefaultEnv(defaultEnv);
    }

    /**
     * Registers a project under its display name; a project already stored keeps its env.
     */
    public static void register(String name, String projectName) {
        CoreDataStore.getInstance().setEnv(name, projectName);
    }

    /**
     * Opens the env list (EnvSettingsFragment) in FragmentContainerActivity, in a new task since the
     * context is the application.
     */
    public static void openSettings() throws ClassNotFoundException {
        Intent intent = new Intent();
        intent.setClassName(appContext, SETTINGS_ACTIVITY);
        // The fragment travels as a Class object, which is Serializable. Class.forName throws
        // before any activity starts if that class is absent.
        intent.putExtra("param_fragment_class", Class.forName(SETTINGS_FRAGMENT));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
