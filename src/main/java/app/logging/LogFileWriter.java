/*
 * Every public method ends in writeFileEntry, which creates the folder if needed, stamps the line
 * with local time to the millisecond, and opens, writes and closes the file on each call.
 * writeFileEntry is synchronized on the class, so lines from different threads do not interleave
 * within it. An I/O error drops the line silently.
 */
package app.logging;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import appcontext.AppContextHolder;

/**
 * Writes MagicianLogger's and LogUtil's log lines to files under {@link #rootDir}, one line per
 * entry: time, tag, message.
 */
public class LogFileWriter {

    /** The app's log folder; the per-kind log folders of MagicianLogger sit below it. */
    public static String rootDir = defaultRootDir();

    private static final String DEFAULT_FILE_NAME = "log.txt";

    /**
     * Uses the files dir when AppContextHolder already has a context, otherwise the system temp
     * dir. This runs once at class load, so a context set later does not change rootDir unless a
     * caller reassigns it.
     */
    private static String defaultRootDir() {
        Context context = AppContextHolder.getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "logs").getPath();
    }

    /** Appends one line to the default log file. */
    public static void writeLine(String tag, String msg) {
        writeFileEntry(tag, msg, rootDir, DEFAULT_FILE_NAME, true);
    }

    public static void write(String tag, String content) {
        writeLine(tag, content);
    }

    /** Appends one line to path/fileName. */
    public static void writeFile(String tag, String msg, String path, String fileName) {
        writeFileEntry(tag, msg, path, fileName, true);
    }

    /** Appends one line to path/fileName, or to the file at path when fileName is null. */
    public static void writeFileAt(String tag, String msg, String path, String fileName) {
        if (fileName == null) {
            File file = new File(path);
            // Splits a full path, e.g. /a/b/x.txt, into the folder /a/b and the file x.txt. A path
            // with no parent gives null, and writeFileEntry then falls back to rootDir.
            writeFileEntry(tag, msg, file.getParent(), file.getName(), true);
        } else {
            writeFileEntry(tag, msg, path, fileName, true);
        }
    }

    /** Writes one entry to basePath/fileName, after what is there when append is set. */
    public static synchronized void writeFileEntry(String tag, String msg, String basePath, String fileName,
                                                   boolean append) {
        File dir = basePath != null ? new File(basePath) : new File(rootDir);
        // Gives up without writing when the folder cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Locale.US keeps the digits of the stamp ASCII whatever the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // With append false, the file is truncated and holds only this line.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), append)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
