/*
 * Routes log messages to Logcat and to text files through thin wrappers that add a default tag or
 * caller flag and funnel into a few core methods. Logcat output and two line-writing paths depend
 * on the shared static enabled flag. The async file writers and the save methods write files
 * whatever its value. The async writers queue a task on BackgroundExecutor that builds a folder
 * path from the root, a category folder and the process name, picks a timestamped file name with a
 * random suffix, and hands the text to LogFileWriter. formatWithCaller is the common formatting
 * step, and it can append the calling frame and the thread name.
 */
package app.logging;

import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.util.Random;

import app.util4.AppConfig;
import executor.BackgroundExecutor;
import process.ProcessNames;
import config.BuildConfig;

public class MagicianLogger
{
    /**
     * Public and mutable, so callers can switch output at runtime; it starts as BuildConfig.DEBUG.
     * When it is false, every Logcat method here returns without logging, and debugWithTagTrace
     * and writeDebugFileTrace skip their file write. The five async writers and the save methods
     * still write files.
     */
    public static boolean enabled = BuildConfig.DEBUG;

    /**
     * Folder names that the writers join under LogFileWriter.rootDir; each of the five async
     * writers uses one of them and adds a subfolder named after the process beneath it.
     */
    public static final String magicianErrorLogDirName = "magician_error_log";
    public static final String magicianEventLogDirName = "magician_event_log";
    public static final String jsonSyntaxErrorLogDirName = "json_syntax_exception_log";
    public static final String errorLogDirName = "error_log";
    public static final String eventLogDirName = "event_log";

    /**
     * Returns the category directory itself, not a file: the async writers put their files one
     * level deeper, in the per-process subfolder.
     */
    public static File getErrorLogFile()
    {
        return new File(LogFileWriter.rootDir + File.separator + magicianErrorLogDirName);
    }

    /**
     * Directory that writeMagicianEventAsync writes under; no getter here returns the event_log or
     * error_log directories.
     */
    public static File getEventFile()
    {
        return new File(LogFileWriter.rootDir + File.separator + magicianEventLogDirName);
    }

    public static File getJsonErrorFile()
    {
        return new File(LogFileWriter.rootDir + File.separator + jsonSyntaxErrorLogDirName);
    }

    /**
     * The message is turned into text with String.valueOf inside the task, so a null msg becomes
     * "null" and a mutable object is read when the task runs, not when this method is called.
     */
    public static void writeMagicianErrorAsync(final String tag,final Object msg){

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Resolved inside the task and used as the last folder level, so each process's
                // files land in their own folder.
                String processName = ProcessNames.getProcessName();
                String basePath = LogFileWriter.rootDir + File.separator + magicianErrorLogDirName+ File.separator +processName;
                Time t = new Time();
                t.setToNow();
                // The name is "error_", then the time as year-month-day_hour:minute:second, then a
                // random number from 0 to 9999 with no separator. For example, second "07"
                // followed by 42 ends the name with ":0742.txt". The suffix makes two entries from
                // the same second unlikely to share a name.
                String fileName = "error_" + t.format("%Y-%m-%d_%H:%M:%S") + new Random().nextInt(10000)+ ".txt";
                LogFileWriter.writeFileEntry(tag, String.valueOf(msg),basePath,fileName,false);
                // The Logcat copy goes out after the file write, at info level, under the same tag
                // and without caller details.
                if(enabled)
                    MagicianLogger.printInfoPlain(tag,msg);
            }
        });


    }

    /**
     * Same steps as writeMagicianErrorAsync but under the magician_event_log folder; the file name
     * still starts with "error_".
     */
    public static void writeMagicianEventAsync(final String tag,final Object msg){

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName = ProcessNames.getProcessName();
                String basePath = LogFileWriter.rootDir + File.separator + magicianEventLogDirName+ File.separator +processName;
                Time t = new Time();
                t.setToNow();
                String fileName = "error_" + t.format("%Y-%m-%d_%H:%M:%S") + new Random().nextInt(10000)+ ".txt";
                LogFileWriter.writeFileEntry(tag, String.valueOf(msg),basePath,fileName,false);
                if(enabled)
                    MagicianLogger.printInfoPlain(tag,msg);
            }
        });


    }

    /**
     * Takes msg as a String and writes it unchanged, without String.valueOf. Unlike the other four
     * async writers, it never echoes to Logcat.
     */
    public static void writeJsonErrorAsync(final String tag,final String msg){

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName =ProcessNames.getProcessName();
                String basePath = LogFileWriter.rootDir + File.separator + jsonSyntaxErrorLogDirName+ File.separator +processName;
                Time t = new Time();
                t.setToNow();
                String fileName = "error_" + t.format("%Y-%m-%d_%H:%M:%S") + new Random().nextInt(10000)+ ".txt";
                LogFileWriter.writeFileEntry(tag, msg,basePath,fileName,false);

            }
        });


    }

    /**
     * Unlike the magician writers, this passes the message through withCaller. When caller is
     * true, the frame and thread name are read inside run(), so they come from whatever thread
     * runs the task. The Logcat copy gets the plain msg.
     */
    public static void writeEventLogAsync(final String tag,final Object msg,boolean caller){

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName = ProcessNames.getProcessName();
                String basePath = LogFileWriter.rootDir + File.separator + eventLogDirName + File.separator +processName;
                Time t = new Time();
                t.setToNow();
                String fileName = "error_" + t.format("%Y-%m-%d_%H:%M:%S") + new Random().nextInt(10000)+ ".txt";
                LogFileWriter.writeFileEntry(tag, withCaller(String.valueOf(msg),caller),basePath,fileName,false);
                if(enabled)
                    MagicianLogger.printInfoPlain(tag,msg);
            }
        });
    }


    /**
     * Same as writeEventLogAsync except that the files go under the error_log folder.
     */
    public static void writeErrorLogAsync(final String tag,final Object msg,boolean caller){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String processName = ProcessNames.getProcessName();
                String basePath = LogFileWriter.rootDir + File.separator + errorLogDirName + File.separator +processName;
                Time t = new Time();
                t.setToNow();
                String fileName = "error_" + t.format("%Y-%m-%d_%H:%M:%S") + new Random().nextInt(10000)+ ".txt";
                LogFileWriter.writeFileEntry(tag, withCaller(String.valueOf(msg),caller),basePath,fileName,false);
                if(enabled)
                    MagicianLogger.printInfoPlain(tag,msg);
            }
        });
    }

    /**
     * Writes through LogFileWriter.writeLine, not Logcat, with the channel from AppConfig as the
     * tag, and only when enabled.
     */
    public static void debugWithTagTrace(Object __string, boolean __showThread)
    {

        if (enabled)
            LogFileWriter.writeLine(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), __showThread));
    }

    public static void debugWithTag(Object __string)
    {

        debugWithTagTrace(__string, false);
    }

    /**
     * Goes to Logcat at debug level, not to a file as debugWithTag does.
     */
    public static void debugTagPlain(Object __string)
    {
        debugTag(__string, false);

    }

    public static void debugTag(Object __string, boolean __showThread)
    {

        if (enabled) Log.d(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), __showThread));
    }

    /**
     * Checked against enabled through writeDebugFileTrace; writeDebugFileDefault writes the same
     * line without that check.
     */
    public static void writeDebugFile(String __tag, Object __string)
    {

        writeDebugFileTrace(__tag, __string, false);
    }


    /**
     * 写入指定log文件
     */
    public static void saveEventEntry(String __tag, Object __string, String __logFilePath,
                                      boolean __showThread) {

        // Passes null as the file name, so the choice of name is left to
        // LogFileWriter.writeFileAt. Nothing here checks enabled, so this writes even when enabled
        // is false.
        LogFileWriter.writeFileAt(__tag, formatWithCaller(String.valueOf(__string), __showThread), __logFilePath,null);
    }


    /**
     * 写入指定log文件（不附带调用位置）
     */
    public static void saveEventEntryDefault(String __tag, Object __string, String __logFilePath) {

        saveEventEntry(__tag, __string, __logFilePath, false);
    }

    public static void saveFileAt(String __tag, Object __string, String __logFilePath, String __logFileName) {

        saveFileTrace(__tag, __string, __logFilePath, __logFileName, false);
    }


    /**
     * Same writer entry point as saveEventEntry, but with a file name the caller chooses.
     * saveToFileTrace uses the separate LogFileWriter.writeFile instead.
     */
    public static void saveFileTrace(String __tag, Object __string, String __logFilePath, String __logFileName, boolean __showThread)
    {

        LogFileWriter.writeFileAt(__tag, formatWithCaller(String.valueOf(__string), __showThread),
                __logFilePath, __logFileName);
    }

    public static void verbosePlain(String tag, Object __string)
    {

        verboseTrace(tag, __string, false);
    }

    public static void verboseTag(Object __string)
    {

        verboseWithTag(__string, false);
    }

    public static void writeEventAsync(String tag,Object __string)
    {

        writeEventLogAsync(tag, __string, false);
    }

    public static void writeErrorAsync(String tag,Object __string)
    {

        writeErrorLogAsync(tag, __string, false);
    }

    public static void infoWithTagTrace(Object __string, boolean __showThread)
    {

        if (enabled) {
            Log.i(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), __showThread));
        }
    }

    public static void infoWithTag(Object __string)
    {

        infoWithTagTrace(__string, false);
    }

    public static void writeDebugFileTrace(String __tag, Object __string, boolean __showThread)
    {

        if (!enabled) {
            return;
        }
        LogFileWriter.writeLine(__tag, formatWithCaller(String.valueOf(__string), __showThread));
    }

    /**
     * 格式化
     */
    public static String formatMessage(String msgFormat, Object[] args)
    {

        // With no arguments the pattern is returned untouched and never parsed, so "50%" stays
        // "50%" instead of throwing an unknown-conversion error.
        if (args == null || args.length == 0) {
            return msgFormat;
        }

        try {
            return String.format(msgFormat, args);
        } catch (Throwable ex) {
            // Any formatting failure falls back to the raw pattern. For example, formatMessage("%d
            // items", {"x"}) throws an IllegalFormatConversionException and returns "%d items".
            // The stack trace is printed only when enabled.
            if (enabled) {
                ex.printStackTrace();
            }
        }

        return msgFormat;
    }

    public static void printInfo(String tag,Object __string,boolean __showThread)
    {
        if (enabled)
            Log.i(tag, formatWithCaller(String.valueOf(__string), __showThread));
    }

    public static void printErrorTagTrace(Object __string, boolean __showThread)
    {
        if (enabled) {
            Log.e(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), __showThread));
        }
    }

    public static void printErrorTag(Object __string)
    {
            printErrorTagTrace(__string, false);
    }

    public static void printErrorPlain(String tag,Object __string)
    {
            printError(tag,__string, false);
    }

    /**
     * The boolean named destack is the same caller flag as __showThread elsewhere: true appends
     * the calling frame and the thread name.
     */
    public static void printError(String tag,Object __string,boolean destack)
    {
        if (enabled) Log.e(tag, formatWithCaller(String.valueOf(__string), destack));
    }

    public static void printWarn(String tag,Object __string,boolean destack)
    {
        if (enabled) Log.w(tag, formatWithCaller(String.valueOf(__string), destack));
    }

    public static void printDebug(String tag,Object __string,boolean destack)
    {
        if (enabled) Log.d(tag, formatWithCaller(String.valueOf(__string), destack));
    }

    public static void warnWithTag(Object __string,boolean destack)
    {
        if (enabled) Log.w(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), destack));
    }

    public static void warnTag(Object __string)
    {
        warnWithTag(__string, false);
    }

    public static void warnPlain(String tag,Object __string)
    {
        printWarn(tag,__string, false);
    }

    public static void debugPlain(String tag,Object __string)
    {
        printDebug(tag,__string, false);
    }

    public static void verboseWithTag(Object __string,boolean destack)
    {
        if (enabled) Log.v(AppConfig.getChannel(), formatWithCaller(String.valueOf(__string), destack));
    }


    public static void printInfoPlain(String tag,Object __string)
    {
        printInfo(tag,__string, false);
    }

    /**
     * The throwable goes to the three-argument form of Log.e, which appends its stack trace after
     * the message.
     */
    public static void printErrorThrowable(String tag, Object msgFormat, final Throwable __portableThrowable)
    {
        printErrorThrowableTrace(tag, msgFormat, __portableThrowable, false);
    }

    public static void printErrorThrowableTrace(String tag, Object msgFormat, Throwable __portableThrowable, boolean destack)
    {

        if (enabled) Log.e(tag, formatWithCaller(String.valueOf(msgFormat), destack), __portableThrowable);
    }

    public static void printDebugThrowable(String tag, Object msgFormat, final Throwable __portableThrowable)
    {

        printDebugThrowableTrace(tag, msgFormat, __portableThrowable, false);
    }

    public static void printDebugThrowableTrace(String tag, Object msgFormat, Throwable __portableThrowable, boolean destack) {


        if (enabled) Log.d(tag, formatWithCaller(String.valueOf(msgFormat), destack), __portableThrowable);
    }

    public static void printWarnThrowable(String tag, Object msgFormat, final Throwable __portableThrowable)
    {

        printWarnThrowableTrace(tag, msgFormat, __portableThrowable, false);
    }

    public static void printWarnThrowableTrace(String tag, Object msgFormat, Throwable __portableThrowable, boolean destack) {


        if (enabled) Log.w(tag, formatWithCaller(String.valueOf(msgFormat), destack), __portableThrowable);
    }

    public static void printInfoThrowable(String tag, Object msgFormat, final Throwable __portableThrowable)
    {

        printInfoThrowableTrace(tag, msgFormat, __portableThrowable, false);
    }

    public static void printInfoThrowableTrace(String tag, Object msgFormat, Throwable __portableThrowable, boolean destack) {

        if (enabled) Log.i(tag, formatWithCaller(String.valueOf(msgFormat), destack), __portableThrowable);
    }

    public static void printVerboseThrowableTrace(String tag, Object msgFormat, Throwable __portableThrowable, boolean destack) {


        if (enabled) Log.v(tag, formatWithCaller(String.valueOf(msgFormat), destack), __portableThrowable);
    }


    /**
     * The first parameter, named __format, is the Logcat tag and the second is the pattern for
     * formatMessage; verbosef below does the same.
     */
    public static void verboseFormat(String __format, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        Log.v(__format, formatWithCaller(formatMessage(__string, __objects), false));
    }

    public static void verbosef(String __format, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        Log.v(__format, formatWithCaller(formatMessage(__string, __objects), false));
    }


    public static void debugFormat(String __format, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        Log.d(__format, formatWithCaller(formatMessage(__string, __objects), false));
    }

    public static void warnFormat(String __format, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        Log.w(__format, formatWithCaller(formatMessage(__string, __objects), false));
    }

    public static void infoFormat(String __format, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        Log.i(__format, formatWithCaller(formatMessage(__string, __objects), false));
    }

    public static void errorFormat(String __format, Throwable throwable, String __string, Object... __objects)
    {

        if (!enabled) {
            return;
        }
        // A null pattern makes formatMessage return null, either directly or after catching the
        // format exception, so strMsg is reset to "".
        String strMsg = formatMessage(__string, __objects);
        if (strMsg == null) {
            strMsg = "";
        }
        strMsg += "  ";
        // Log.getStackTraceString returns "" for a null throwable, which leaves only the message
        // and two spaces.
        strMsg += Log.getStackTraceString(throwable);
        Log.e(__format, strMsg);
    }

    public static void printErrorStack(String tag, final Throwable __portableThrowable)
    {

        if (!enabled) {
            return;
        }
        // Logs only the stack trace string, with no message before it.
        Log.e(tag, Log.getStackTraceString(__portableThrowable));
    }

    public static void printVerboseThrowable(String tag, Object msgFormat, final Throwable __portableThrowable)
    {

        printVerboseThrowableTrace(tag, msgFormat, __portableThrowable, false);
    }

    public static void verboseTrace(String tag, Object __string, boolean __showThread)
    {

        if (enabled) Log.v(tag, formatWithCaller(String.valueOf(__string), __showThread));
    }

    /**
     * Writes through LogFileWriter.writeLine whatever the value of enabled, unlike
     * writeDebugFileTrace.
     */
    public static void writeDebugFileCore(String tag, Object __string, boolean __showThread)
    {

        LogFileWriter.writeLine(tag, formatWithCaller(String.valueOf(__string), __showThread));
    }

    public static void writeDebugFileDefault(String tag, Object __string)
    {
        writeDebugFileCore(tag, __string, false);
    }

    public static void saveLogFile(String tag,Object __string, String __filePath, String __fileName)
    {
        saveToFileTrace(tag, __string, __filePath, __fileName, false);
    }

    public static void saveToFileTrace(String tag, Object __string, String __filePath, String __fileName, boolean __showThread)
    {
        // Uses LogFileWriter.writeFile, not writeFileAt as saveFileTrace does; neither method
        // checks enabled.
        LogFileWriter.writeFile(tag, formatWithCaller(String.valueOf(__string), __showThread), __filePath, __fileName);
    }

    public static String formatWithCaller(String msgFormat, boolean __showThread) {


        // With the flag off, the same String is returned and the stack is never walked.
        if (!__showThread) {
            return msgFormat;
        }
        // 取调用日志方法的外部调用方所在栈帧
        StackTraceElement extractedElement = Thread.currentThread().getStackTrace()[4];


        // Index 4 counts from the top of the current thread's stack, so the method it names
        // depends on how many calls lie between the public logging method and here. The output is
        // the message, then "\n\r", then "Class.method(File:line) / Thread:name", for example
        // "hello\n\ra.Foo.bar(Foo.java:12) / Thread:main".
        return String.format("%s\n\r%s", msgFormat, extractedElement.getClassName() + "." +
                extractedElement.getMethodName() + "(" +
                extractedElement.getFileName() + ":" + extractedElement.getLineNumber() + ") / Thread:" +
                Thread.currentThread().getName());
    }

    /**
     * Alias of formatWithCaller; calling through it adds one stack frame, which moves what the
     * fixed index there points to by one level.
     */
    public static String withCaller(String msgFormat, boolean __showThread) {

        return formatWithCaller(msgFormat, __showThread);
    }
}
