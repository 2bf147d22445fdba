package com.alipay.sdk.interior;

/**
 * Stand-in for the Alipay SDK's log hook: keeps the callback and hands it the lines the
 * stand-in logs.
 */
public final class Log {

    public interface ISdkLogCallback {
        void onLogLine(String line);
    }

    private static volatile ISdkLogCallback callback;

    private Log() {
    }

    public static void setupLogCallback(ISdkLogCallback cb) {
        callback = cb;
    }

    public static void line(String s) {
        ISdkLogCallback cb = callback;
        if (cb != null) cb.onLogLine(s);
    }
}
