/*
 * Static access point for statistics. getClient asks WlbStatistic for the app client of a context.
 * A single host listener is kept in a static field, which setEventListener replaces and null
 * clears.
 */
package com.zendevan.library1.statistics;

import android.content.Context;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

/**
 * Where the SDK's events go: the app's statistics client, and the host's listener if set.
 */
public class StatisticsClientProvider {
    private static UcEventListener eventListener;

    public static IWlbClient getClient(Context context) {
        if (context == null) {
            return null;
        }
        return WlbStatistic.getAppClient(context);
    }

    public static UcEventListener getEventListener() {
        return eventListener;
    }

    public static void setEventListener(UcEventListener listener) {
        eventListener = listener;
    }
}
