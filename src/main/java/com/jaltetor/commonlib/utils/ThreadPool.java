/*
 * Lazily created process-wide executor; the cached pool starts a new thread whenever none is idle,
 * so tasks never wait behind each other.
 */
package com.jaltetor.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for downloads, copies and merges.
 */
public class ThreadPool {
    public static ThreadPool instance;
    public ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void addTask(Runnable runnable) {
        // Null tasks are ignored rather than rejected.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
