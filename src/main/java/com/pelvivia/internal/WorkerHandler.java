/*
 * Starts one named HandlerThread on the first call and returns its looper. The method is
 * synchronized, so concurrent first calls still start a single thread.
 */
package com.pelvivia.internal;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's one background thread; commits and other slow work run on its looper.
 */
public class WorkerHandler {
    private static HandlerThread sThread;

    public static synchronized Looper getWorkerLooper() {
        if (sThread == null) {
            sThread = new HandlerThread("wlb-worker");
            sThread.start();
        }
        return sThread.getLooper();
    }
}
