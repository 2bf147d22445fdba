/*
 * Runs tasks on a lazily created pool of eight threads shared by the process, and tells whether
 * the caller is on the main thread.
 */
package com.zendevan.dialog;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static ExecutorService executor;

    public static void execute(Runnable runnable) {
        // Created on the first execute call and kept afterwards; nothing here shuts it down.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(8);
        }
        executor.execute(runnable);
    }

    /**
     * 判断当前线程是否位于UI线程
     *
     * @return 是否是UI线程
     */
    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, so such threads report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
