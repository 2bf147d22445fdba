/*
 * Holds the process-wide application context. The first init also hooks the app's activity
 * lifecycle, so that resume, pause and stop reach ForegroundRecorder and LaunchData.
 * WlbClientManager calls init before it builds any client. Until then, getContext returns null and
 * setupIdentifier does nothing.
 */
package com.pelvivia.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galdetix.env.JalvaVex;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.LaunchData;

/**
 * The application context of the SDK. The first init also follows the app's activities, which
 * drives the foreground time and the launch sessions.
 */
public class SdkAppState {
    /**
     * Set once by init and never cleared. It is volatile so that other threads see the value once
     * init has published it.
     */
    private static volatile Context sContext;

    public static void init(Context context) {
        // A second init returns here, so the env registration and the lifecycle callbacks happen
        // only once per process.
        if (context == null || sContext != null) {
            return;
        }
        // The application context is preferred so that this static field never keeps an activity
        // alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sContext = app;
        // The statistics host follows the env of project "wlb_statistic" (HttpRequestHelper).
        JalvaVex.init(app);
        JalvaVex.register("统计sdk", HttpRequestHelper.ENV_PROJECT);
        // Only an Application can register lifecycle callbacks; with any other context, foreground
        // and launch tracking stay off.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // ForegroundRecorder hears resume and stop, while LaunchData hears resume and
                    // pause.
                    ForegroundRecorder.onResume(activity);
                    LaunchData.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LaunchData.onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ForegroundRecorder.onStop(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Creates the device uid once the privacy policy is granted.
     */
    public static void setupIdentifier() {
        if (sContext != null) {
            WlbIdentifier.setup(sContext);
        }
    }
}
