/*
 * Static steps the application calls in turn: initNetwork, initServices and initLogging need no
 * consent, while the analytics step checks the privacy agreement itself. The steps keep no state
 * of their own; they read AppInfo, BuildConfig, AppConfig and PrivacyStore, so those values must
 * be in place before the calls.
 */
package appinit;

import android.app.Application;

import com.alibaba.android.arouter.routes.RouteCache;
import com.galdetix.env.JalvaVex;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import app.util4.AppConfig;
import appconfig.LogConfig;
import common.AppInfo;
import config.BuildConfig;
import feedback.FeedbackController;
import privacy.PrivacyStore;

/**
 * The SDK start steps the application runs in its main process: the network env switch, the
 * module route tables, logging, the statistics client and push.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    /**
     * Opens the env switch and registers this app's project, from which the API hosts are built.
     */
    public static void initNetwork(Application application) {
        // init comes before register, which takes the app name and the project key scan.
        JalvaVex.init(application);
        JalvaVex.register(AppInfo.APP_NAME, "scan");
    }

    /**
     * Writes the module route tables for the router, which must be there before it starts, and
     * hands the feedback SDK its key and its env project.
     */
    public static void initServices(Application application) {
        RouteCache.register(application);
        FeedbackController.init(application);
    }

    public static void initLogging() {
        // Tied to BuildConfig.DEBUG, so release builds log nothing through this switch.
        LogConfig.setEnabled(BuildConfig.DEBUG, AppInfo.LOG_TAG);
    }

    /**
     * Builds the app's statistics client from the values the application set in AppConfig, and
     * records the launch; only once the privacy policy is agreed, so a declined consent sends
     * nothing.
     */
    public static void initAnalytics() {
        if (!PrivacyStore.isPrivacyAgreed()) {
            return;
        }
        // Every AppConfig getter is read here, so AppConfig has to be filled before this call for
        // the client to carry the right project, key, version and channel.
        IWlbClient client = WlbStatistic.newClientBuilder(AppConfig.getContext())
                .projectName(AppConfig.getProjectName())
                .appKey(AppConfig.getAppKey())
                .versionName(AppConfig.getVersionName())
                .versionCode(AppConfig.getVersionCode())
                .channel(AppConfig.getResolvedChannel())
                .build();
        if (client != null) {
            // Registered before the launch is recorded; a null build result skips both.
            WlbStatistic.setAppClient(client);
            client.onSdkLaunch();
        }
    }

    /**
     * No push SDK is part of this app: nothing to start.
     */
    public static void initPush(Application application) {
    }

    /**
     * Runs once the user has agreed to the privacy policy: builds the statistics client, which
     * records the launch (at later starts the application's start builds it), and starts push.
     */
    public static void init(Application application) {
        // Analytics before push; initPush is empty, so init in effect runs initAnalytics with its
        // privacy check.
        initAnalytics();
        initPush(application);
    }
}
