/*
 * Chooses which statistics client the app uses and builds clients per project. getAppClient
 * prefers one registered through setAppClient. Without it, it falls back to WlbClientManager's
 * main client, but only with a context and after the privacy grant. ClientBuilder collects a
 * project's settings and passes them all to WlbClientManager in one call.
 */
package com.pelvivia;

import android.content.Context;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.util.PrivacyUtils;

/**
 * Entry of the Wlb statistics SDK. The app's own client is the one registered with setAppClient,
 * else, once the privacy policy is granted, the main project's (manifest meta-data
 * WLB_PROJECT_NAME); otherwise getAppClient answers null and callers only log their events.
 * Events are stored and committed locally (see internal.HttpRequestHelper).
 */
public class WlbStatistic {

    /**
     * Volatile, so a client registered on one thread is seen by getAppClient on any other.
     */
    public static volatile IWlbClient appClient;

    public static void setAppClient(IWlbClient client) {
        appClient = client;
    }

    public static IWlbClient getAppClient(Context context) {
        // Returns appClient when it is set, and also when the context is null or the privacy grant
        // is missing, which then means null.
        if (appClient != null || context == null || !PrivacyUtils.getUserPrivacyGrant()) {
            return appClient;
        }
        return WlbClientManager.getMainClient(context);
    }

    public static ClientBuilder newClientBuilder(Context context) {
        return new ClientBuilder(context);
    }

    /**
     * Builds (or finds, for a project already built) a project's client; build() answers null
     * without a context or project name.
     */
    public static class ClientBuilder {
        private final Context mContext;
        private String mProjectName;
        private String mAppKey;
        private String mVersionName;
        /**
         * Stays 0 unless versionCode is called; unset strings pass as null.
         */
        private int mVersionCode;
        private String mChannel;

        ClientBuilder(Context context) {
            mContext = context;
        }

        public ClientBuilder projectName(String projectName) {
            mProjectName = projectName;
            return this;
        }

        public ClientBuilder appKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public ClientBuilder versionName(String versionName) {
            mVersionName = versionName;
            return this;
        }

        public ClientBuilder versionCode(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        public ClientBuilder channel(String channel) {
            mChannel = channel;
            return this;
        }

        public IWlbClient build() {
            // All settings pass as they stand, unset ones included.
            return WlbClientManager.getOrCreateClient(mContext, mProjectName, mAppKey, mVersionName, mVersionCode, mChannel);
        }
    }
}
