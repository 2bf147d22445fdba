/*
 * Sends leveled log calls to logcat and, once init supplies a directory, to a rotating text file.
 * Each call records its caller's stack frame and thread name on the calling thread, then posts the
 * real work to one background HandlerThread. On that thread the message is split into byte chunks,
 * each chunk goes to logcat, and a timestamped line is queued again to be appended to log1.txt.
 * When log1.txt grows past maxFileSize it is renamed to log2.txt, and readRecentLogs reads the
 * tail of log2.txt and then log1.txt. init should run before logging to turn on file output and
 * set the level filter.
 */
package com.lib.glrecorder.util

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Log

import java.util.Arrays as ArrayStrings

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Logger {
    /**
     * Byte limit for each logcat write; longer messages are split in logChunked.
     */
    private const val maxChunkLength = 4000
    // Position of the logging caller in the current thread's stack trace
    private const val stackIndex = 4
    /**
     * Calls below this level are dropped; the Log constants rise from VERBOSE (2) to ERROR (6), so
     * minLevel = Log.INFO drops verbose and debug calls.
     */
    private var minLevel = Log.VERBOSE
    /**
     * Stays null until init gets a non-null context, and while null no file output happens.
     */
    private var logDir: File? = null
    /**
     * Length in bytes of log1.txt above which it is rotated; the default is 20 MiB.
     */
    private var maxFileSize: Long = 20 * 1024 * 1024
    private const val primaryLogFileName = "log1.txt"
    private const val secondaryLogFileName = "log2.txt"
    /**
     * The default maxFileSize reads the current field, so a later call without it keeps the
     * earlier limit; a null context leaves logDir unchanged but still applies both limits.
     */
    @JvmStatic
    fun init(context: Context?, maxFileSize: Long = Logger.maxFileSize, minLevel: Int = Log.VERBOSE) {
        context?.let {
            val file = File(it.getExternalFilesDir(null), "log")
            if (!file.exists()) {
                file.mkdirs()
            }
            this.logDir = file
            // Logged before minLevel is reassigned below, so the previous level filters this line.
            debug("write log to dir:" + file.path)
        }
        this.minLevel = minLevel
        this.maxFileSize = maxFileSize
    }
    fun getLogDir(): File? {
        return logDir
    }
    /**
     * Unlisted levels such as Log.ASSERT are labelled "D" in the file.
     */
    private fun getLevelName(logType: Int): String {
        return when (logType) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> {
                "D"
            }
        }
    }
    /**
     * One lazily started thread runs all logcat and file writes in the order they were posted.
     */
    private val logHandler: Handler by lazy {
        val thread = HandlerThread(
            Logger::class.java.simpleName,
        )
        thread.start()
        Handler(thread.looper)
    }
    @JvmStatic
    fun getCallerInfo(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val builder = StringBuilder()
        if (stackTrace.size > stackIndex) {
            val element = stackTrace[stackIndex]
            builder.append("(")
            builder.append(element.fileName)
            builder.append(":")
            builder.append(element.lineNumber)
            builder.append("),")
            builder.append(element.methodName)
            builder.append("()")
        }
        return builder.toString()
    }
    @JvmStatic
    fun verbose() {
        log(Log.VERBOSE, null, null)
    }
    @JvmStatic
    fun verbose(message: String) {
        log(Log.VERBOSE, null, message)
    }
    @JvmStatic
    fun verbose(tag: String, message: String) {
        log(Log.VERBOSE, tag, message)
    }
    @JvmStatic
    fun debug() {
        log(Log.DEBUG, null, null)
    }
    @JvmStatic
    fun debug(o: Any?) {
        log(Log.DEBUG, null, toLogString(o))
    }
    @JvmStatic
    fun debug(tag: String?, message: String?) {
        log(Log.DEBUG, tag, message)
    }
    @JvmStatic
    fun info() {
        log(Log.INFO, null, null)
    }
    @JvmStatic
    fun info(o: Any?) {
        log(Log.INFO, null, toLogString(o))
    }
    @JvmStatic
    fun info(tag: String, message: String) {
        log(Log.INFO, tag, message)
    }
    @JvmStatic
    fun warn(o: Any?) {
        log(Log.WARN, null, toLogString(o))
    }
    @JvmStatic
    fun warn(tag: String, message: String) {
        log(Log.WARN, tag, message)
    }
    @JvmStatic
    fun error(o: Any?) {
        log(Log.ERROR, null, toLogString(o))
    }
    @JvmStatic
    fun errorWithException(tag: String, e: Exception?) {
        // A null exception logs an empty message.
        log(Log.ERROR, tag, e?.toString())
    }
    @JvmStatic
    fun errorWithCause(tag: String, message: String, e: Exception) {
        val s = message + ":" + e
        log(Log.ERROR, tag, s)
    }
    @JvmStatic
    fun error(tag: String, message: String) {
        log(Log.ERROR, tag, message)
    }
    private fun toLogString(o: Any?): String {
        // Example: an IntArray of 1 and 2 is wrapped to give "[[1, 2]]" and trimmed to "[1, 2]"; a
        // map of a to 1 becomes "{[a:1],}".
        return if (o == null) {
            "null"
        } else {
            if (o.javaClass.isArray) {
                // Primitive arrays also report isArray but are not Array<Any>, so the array is
                // wrapped once and the outer brackets are dropped.
                ArrayStrings.deepToString(arrayOf(o)).let { it.substring(1, it.length - 1) }
            } else {
                if (o is List<*>) {
                    ArrayStrings.deepToString((o as List<Any>).toTypedArray<Any>())
                } else if (o is Map<*, *>) {
                    var str = "{"
                    for (entry in o.entries) {
                        str += "[" + entry.key + ":" + entry.value + "],"
                    }
                    "$str}"
                } else {
                    if (o is Throwable) {
                        // The stack trace also goes to standard error, apart from the toString
                        // that is logged.
                        o.printStackTrace()
                    }
                    o.toString()
                }
            }
        }
    }
    private fun log(
        level: Int,
        tag: String? = null,
        message: String? = null,
    ) {
        // Filtering here skips the stack walk for dropped calls.
        if (level < minLevel) {
            return
        }
        // The frame is read on the calling thread, because the logger thread's stack does not hold
        // the caller; the index is fixed, so adding a wrapper between the caller and this line
        // shifts which frame is recorded.
        val element = Thread.currentThread().stackTrace[stackIndex]
        dispatchLog(level, tag, message, element)
    }
    private fun dispatchLog(
        level: Int,
        tag: String? = null,
        message: String?,
        element: StackTraceElement,
    ) {
        if (level < minLevel) {
            return
        }
        // Captured now for the same reason: the runnable runs on the logger thread.
        val threadName = Thread.currentThread().name
        val runnable = Runnable {
            logChunked(
                element,
                threadName,
                level,
                tag,
                message,
            )
        }
        logHandler.post(runnable)
    }
    private fun logChunked(
        element: StackTraceElement,
        threadName: String,
        level: Int,
        tag: String?,
        message: String?,
    ) {
        val callerLocation = getCallerLocation(element, threadName)
        // Gives "tag,thread,(File.kt:line),method()", or only the location when the tag is null or
        // empty.
        val tagWithCaller = if (!tag.isNullOrEmpty()) "$tag,$callerLocation" else callerLocation
        val messageBytes = (message ?: "").toByteArray(Charsets.UTF_8)
        var offset = 0
        val totalLength = messageBytes.size
        // Split the message into chunks of at most maxChunkLength bytes
        while (offset <= totalLength) {
            // A 9000-byte message yields chunks at offsets 0, 4000 and 8000 of 4000, 4000 and 1000
            // bytes; an empty message still runs once with size 0, so a line is logged.
            val chunkSize = minOf(totalLength - offset, maxChunkLength)
            val chunk = String(messageBytes, offset, chunkSize, Charsets.UTF_8)
            writeToLogcat(level, tagWithCaller, chunk)
            offset += maxChunkLength
        }
    }
    private fun getCallerLocation(element: StackTraceElement, threadName: String): String {
        // Method names are cut to their first 35 characters.
        val methodNameLength = minOf(element.methodName.length, 35)
        return threadName + ",(" + element.fileName + ":" + element.lineNumber + ")," + element.methodName.subSequence(0, methodNameLength) + "()"
    }
    private fun writeToLogcat(
        level: Int,
        tag: String?,
        message: String?,
    ) {
        // Levels outside these five skip logcat but are still appended to the file.
        when (level) {
            Log.VERBOSE -> Log.v(tag, message ?: "")
            Log.DEBUG -> Log.d(tag, message ?: "")
            Log.INFO -> Log.i(tag, message ?: "")
            Log.WARN -> Log.w(tag, message ?: "")
            Log.ERROR -> Log.e(tag, message ?: "")
        }
        appendToFile(level, tag, message)
    }
    /**
     * The format is two-digit year, month and day, then hours, minutes, seconds and milliseconds.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyMMdd_HHmmss_SSS", Locale.CHINA)
    }
    /**
     * Runs on the logger thread and posts the write again, so it is queued behind runnables
     * already posted; the line looks like "[pid][time: D/tag]message" ended by "\r\n".
     */
    @Synchronized
    private fun appendToFile(
        level: Int,
        tag: String?,
        message: String?,
    ) {
        if (this.getLogDir() == null) {
            return
        }
        val timeStr = dateFormat.format(Date())
        val pid = Process.myPid()
        val line = "[" + pid + "][" + timeStr + ": " + getLevelName(level) + "/" + tag + "]" + message + "\r\n"
        logHandler.post { writeToFile(line) }
    }
    private fun writeToFile(str: String) {
        val primaryLogFile = File(logDir, primaryLogFileName)
        val secondaryLogFile = File(logDir, secondaryLogFileName)
        // Past the limit, log1.txt becomes log2.txt and the next append starts a new log1.txt; if
        // the rename fails, this line is dropped.
        if (primaryLogFile.length() > Logger.maxFileSize) {
            val renamed = primaryLogFile.renameTo(secondaryLogFile)
            if (!renamed) {
                return
            }
        }
        var fileWriter: FileWriter? = null
        try {
            // Opened in append mode, then flushed and closed for every line.
            fileWriter = FileWriter(primaryLogFile, true)
            fileWriter.write(str)
            fileWriter.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fileWriter?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    @JvmStatic
    fun readRecentLogs(maxSize: Long): String {
        val buf = StringBuilder()
        val primaryLogFile = File(logDir, primaryLogFileName)
        if (!primaryLogFile.exists()) {
            return buf.toString()
        }
        if (primaryLogFile.length() < maxSize) {
            val secondaryLogFile = File(logDir, secondaryLogFileName)
            buf.append(readFileTail(secondaryLogFile, maxSize - primaryLogFile.length()))
        }
        buf.append(readFileTail(primaryLogFile, maxSize))
        return buf.toString()
    }
    /**
     * A missing or unreadable file is caught and gives an empty result; each line read is ended
     * again with "\r\n".
     */
    private fun readFileTail(file: File, readLen: Long): StringBuilder {
        val buf = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            var len = readLen
            bufferedReader = BufferedReader(FileReader(file))
            // Example: a 5000-long file with readLen 1000 skips 4000, so reading can start in the
            // middle of a line.
            bufferedReader.skip(if (file.length() > len) file.length() - len else 0)
            if (len > file.length()) {
                len = file.length()
            }
            // Whole lines are appended, so the result can pass len by up to one line.
            while (buf.length < len) {
                val line = bufferedReader.readLine() ?: break
                buf.append(line)
                buf.append("\r\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buf
    }
}
