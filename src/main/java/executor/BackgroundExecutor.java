/*
 * Runs tasks off the main thread on one shared scheduled pool and hands work back through a
 * handler on the main looper; both are created when the class loads and live for the process. The
 * pool methods and the main-thread methods never mix: executeDelayed waits on the pool, while
 * postDelayed waits on the main thread.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work, and the main-thread handler for posting back to the UI.
 */
public final class BackgroundExecutor {
    /**
     * There are at least two threads even on a single-core device, while eight cores give eight.
     */
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static ExecutorService executor() {
        return POOL;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runInBackground(Runnable task) {
        POOL.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        POOL.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postToMain(Runnable task) {
        MAIN.post(task);
    }

    /** Runs at once when already on the main thread, else posts there. */
    public static void runOnMain(Runnable task) {
        // On the main thread the task runs synchronously before this call returns, so its effects
        // are visible to the caller at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
