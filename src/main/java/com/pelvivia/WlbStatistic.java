package com.pelvivia;

import android.content.Context;

/**
 * Entry of the Wlb statistics SDK. The app's own client is registered with setAppClient; without
 * one, getAppClient answers null and callers only log their events.
 */
public class WlbStatistic {

    public static volatile IWlbClient appClient;

    public static void setAppClient(IWlbClient client) {
        appClient = client;
    }

    public static IWlbClient getAppClient(Context context) {
        return appClient;
    }
}
