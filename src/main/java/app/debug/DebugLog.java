/*
 * Holds debug switches and logging entry points whose bodies are empty, so calls to them do
 * nothing beyond evaluating their arguments; truncate is the one method that does work.
 */
package app.debug;

public final class DebugLog {

    public static final boolean DEBUG = false;

    public static final int MAX_LENGTH = 127;

    // -----------------------------
    // 日志输出接口
    // -----------------------------
    public static void logMessage(String msg) {
    }

    // -----------------------------
    // 格式化输出
    // -----------------------------
    public static void logFormat3(String format, Object arg0, Object arg1, Object arg2) {
    }

    public static void logFormat2(String format, Object arg0, Object arg1) {
    }

    public static void logFormat1(String format, Object arg0) {
    }

    // -----------------------------
    // 工具方法
    // -----------------------------
    public static String truncate(String msg) {
        // A string longer than MAX_LENGTH is cut to MAX_LENGTH - 1 characters, so a 200-character
        // message becomes its first 126; a string of 127 characters or fewer is returned
        // unchanged.
        return msg.length() > MAX_LENGTH ? msg.substring(0, MAX_LENGTH - 1) : msg;
    }

    @SuppressWarnings("DeadCode")
    public static void doNothing() {
        // DebugLog 在 DEBUG=false 时日志为空
    }
}
