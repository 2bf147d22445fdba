/*
 * Keeps the main thread dispatching after a throwable by running Looper.loop again inside an
 * endless loop, posted onto the main looper. A caught throwable is printed and offered to the
 * optional static handler. If the handler is absent or does not handle it, and isRecoverable
 * matches it, the process exit is scheduled.
 */
package com.smart.scan.os.crash;

import executor.BackgroundExecutor;

import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;

import androidx.annotation.NonNull;

/**
 * 捕获主线程未捕获异常，否则程序会闪退
 */
public class CrashInterceptor {
    /**
     * 未捕获异常处理，{@link #installLooperGuard()}
     */
    public interface UnCaughtExceptionHandler {
        /**
         * 主线程异常处理
         *
         * @param e 异常对象
         * @return true 表示已处理，不再退出进程
         */
        boolean onHandleException(@NonNull Throwable e);
    }

    /**
     * May be null, in which case every throwable goes straight to the isRecoverable check.
     */
    public static UnCaughtExceptionHandler exceptionHandler;
    public static void setExceptionHandler(UnCaughtExceptionHandler exceptionHandler) {
        CrashInterceptor.exceptionHandler = exceptionHandler;
    }

    /**
     * 安装Looper分发异常捕获
     */
    public static void installLooperGuard() {
       new Handler(Looper.getMainLooper()).post(CrashInterceptor::runSafeLooper);
    }

    /**
     * 退出当前应用进程
     */
    public static void exitApp() {
        System.exit(0);
    }

    public static void runSafeLooper() {
        // Each Looper.loop call resumes message dispatch. When it throws, the loop starts it
        // again, so this runnable never returns.
        for (;;) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                e.printStackTrace();

                if ((exceptionHandler == null || !exceptionHandler.onHandleException(e)) && isRecoverable(e)) {
                    // The exit is posted to a background executor with a 100 ms delay instead of
                    // being called inline, so the main loop keeps running until then.
                    BackgroundExecutor.postDelayed(CrashInterceptor::exitApp, 100L);
                }
            }
        }
    }

    /**
     * 根据异常对象判断是否需要退出进程
     *
     * @param throwable 异常对象
     * @return true，需要退出进程，false，继续运行
     */
    public static boolean isRecoverable(Throwable throwable) {
        // Example: an exception whose message starts with "Unable to start activity" yields true,
        // so runSafeLooper schedules the exit. A NullPointerException with another message yields
        // false and dispatch simply continues.
        if (throwable == null) return false;
        return (throwable instanceof InflateException)
                || throwable instanceof OutOfMemoryError
                || (throwable.getMessage() != null && throwable.getMessage().startsWith("Unable to start activity"))
                || (throwable.getMessage() != null && throwable.getMessage().contains("Only the original thread that created a view hierarchy can touch its views"));
    }
}
