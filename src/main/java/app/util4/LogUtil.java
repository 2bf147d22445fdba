/*
 * Sends log text to Android logcat and, through writeLog, to LogFileWriter, each behind its own
 * switch. A message is printed when either force flag is set or the stored print switch is on. The
 * file write then also needs either force flag or the stored write switch, so from the level
 * methods a line reaches the file only after passing the print check. Both stored switches are
 * read lazily from the logtrace preference store once, then cached in static fields; the setters
 * update the cache and the store together.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.LogFileWriter;

public class LogUtil {


    /**
     * Module tag. Tagged variants wrap the caller's tag in it, so tag "Net" becomes
     * "MiddlewareCore[Net]".
     */
    public static final String TAG = "MiddlewareCore";

    public static final String KEY_PRINT_ENABLE = "log_print_enable";
    public static final String KEY_WRITE_ENABLE = "log_write_enable";

    /**
     * Null means the store hasn't been read yet. The first isPrintEnabled or isWriteEnabled call
     * fills these, and later calls skip the store.
     */
    public static Boolean printEnabledCache = null;
    public static Boolean writeEnabledCache = null;

    /**
     * 强制开启日志打印
     */
    public static boolean forcePrint = false;


    /**
     * Either force flag enables both printing and file writing, bypassing the stored switches.
     */
    public static boolean forceWrite = false;

    public static final String CONFIG_NAME = "logtrace";


    /**
     * Goes through the tagged info variant, so entries carry the tag "MiddlewareCore[PerfLog]".
     */
    public static void perf(String text) {
        info("PerfLog", text);

    }



    /**
     * 打印DEBUG类型日志
     */
    public static void debug(String text) {
        if (shouldLog() && (text != null)) {
            Log.d(TAG, text);
            writeLog(TAG, text);

        }
    }

    /**
     * 打印VERBOSE类型日志
     */
    public static void verbose(String text) {
        if (shouldLog() && (text != null)) {
            Log.v(TAG, text);
            writeLog(TAG, text);

        }
    }

    /**
     * 打印INFO类型日志
     */
    public static void info(String text) {
        if (shouldLog() && (text != null)) {
            Log.i(TAG, text);
            writeLog(TAG, text);

        }
    }

    /**
     * 打印WARNING类型日志
     */
    public static void warn(String text) {
        if (shouldLog() && (text != null)) {
            Log.w(TAG, text);
            writeLog(TAG, text);

        }
    }

    /**
     * 打印ERROR类型日志
     */
    public static void error(String text) {
        if (shouldLog() && (text != null)) {

            Log.e(TAG, text);
            writeLog(TAG, text);
        }
    }

    public static boolean shouldLog() {

        // Short-circuiting means the preference store is consulted only when neither force flag is
        // set.
        return forceWrite || forcePrint || isPrintEnabled();
    }

    public static boolean shouldWrite() {

        return forceWrite || forcePrint || isWriteEnabled();
    }

    /**
     * 获取日志打印开关状态
     *
     * @return true-开启，false-关闭
     */
    public static boolean isPrintEnabled() {
        if (printEnabledCache == null) {
            // Defaults to off when the key has never been stored.
            printEnabledCache = PreferenceStore.getBoolean(CONFIG_NAME, KEY_PRINT_ENABLE, false);
        }
        return printEnabledCache;
    }

    /**
     * 设置日志打印开关状态
     */
    public static void setPrintEnabled(boolean enabled) {
        // The cache is set first so the very next shouldLog call sees the new value without
        // rereading the store.
        printEnabledCache = enabled;
        PreferenceStore.putBoolean(CONFIG_NAME, KEY_PRINT_ENABLE, enabled);
    }

    /**
     * 获取日志文件写入开关状态
     *
     * @return true-开启，false-关闭
     */
    public static boolean isWriteEnabled() {
        if (writeEnabledCache == null) {
            writeEnabledCache = PreferenceStore.getBoolean(CONFIG_NAME, KEY_WRITE_ENABLE, false);
        }
        return writeEnabledCache;
    }

    /**
     * 设置日志文件写入开关状态
     */
    public static void setWriteEnabled(boolean enabled) {
        writeEnabledCache = enabled;
        PreferenceStore.putBoolean(CONFIG_NAME, KEY_WRITE_ENABLE, enabled);
    }

    public static void writeLog(String tag, String content) {
        if (shouldWrite()) {
            LogFileWriter.write(tag, content);
        }
    }

    /**
     * 打印DEBUG类型日志
     */
    public static void debug(String tag, String msg) {
        if (shouldLog() && msg != null) {
            // Reassigning tag makes logcat and the file both receive the prefixed tag.
            tag = TAG + "[" + tag + "]";
            Log.d(tag, msg);
            writeLog(tag, msg);
        }
    }

    /**
     * 打印verbose类型日志
     */
    public static void verbose(String tag, String msg) {
        if (shouldLog() && msg != null) {
            tag = TAG + "[" + tag + "]";
            Log.v(tag, msg);
            writeLog(tag, msg);
        }
    }

    /**
     * 打印INFO类型日志
     */
    public static void info(String tag, String msg) {
        if (shouldLog() && msg != null) {
            tag = TAG + "[" + tag + "]";
            Log.i(tag, msg);
            writeLog(tag, msg);
        }
    }

    /**
     * 打印WARNING类型日志
     */
    public static void warn(String tag, String msg) {
        if (shouldLog() && msg != null) {
            tag = TAG + "[" + tag + "]";
            Log.w(tag, msg);
            writeLog(tag, msg);
        }
    }

    /**
     * 打印ERROR类型日志
     */
    public static void error(String tag, String msg) {
        if (shouldLog() && msg != null) {
            tag = TAG + "[" + tag + "]";
            Log.e(tag, msg);
            writeLog(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        if (shouldLog() && msg != null) {
            tag = TAG + "[" + tag + "]";
            Log.e(tag, msg, e);
            // Only the throwable's message goes to the file; the full stack trace appears only in
            // logcat.
            writeLog(tag, msg + ",throwable:" + e.getMessage());
        }
    }

    /**
     * Kept in memory only, unlike the stored switches, so these flags reset when the process
     * restarts.
     */
    public static void setForceFlags(boolean printEnable, boolean writeEnable) {
        forcePrint = printEnable;
        forceWrite = writeEnable;
    }

    /**
     * Writes straight to logcat under the raw tag, bypassing shouldLog and the file. Text starting
     * with { or [ is re-indented with 4 spaces and optionally headed by needBlock, then framed by
     * two empty entries. If parsing fails, it falls back to error(tag, msg), which is gated and
     * prefixed.
     */
    public static void printJson(String tag, String msg, String needBlock) {
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                msg = jsonObject.toString(4);//json格式
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                msg = jsonArray.toString(4);//json格式
            }
            Log.i(tag, "");
            String lineSeparator = System.getProperty("line.separator");
            if (!TextUtils.isEmpty(needBlock)) {
                msg = needBlock + lineSeparator + msg;
            }
            // Each line becomes its own logcat entry, so pretty-printed JSON keeps its layout
            // instead of arriving as one long entry.
            String[] lines = msg.split(lineSeparator);
            for (String line : lines) {
                Log.i(tag, "" + line);
            }
            Log.i(tag, "");
        } catch (Exception e) {
            e.printStackTrace();
            error(tag,msg);
        }
    }
}
