/*
 * Writes to the table start and steer the fetches. An insert or update with status 190 queues
 * download on a two-thread pool, and each fetch holds its url's lock from FETCHES. The running
 * fetch rereads the row's status before every buffer, so a status set through update stops it. All
 * internal reads and writes find rows by the uri column, so one url stands for one row. Progress
 * writes report a change without a status change; status writes report one with it.
 */
package com.valnelix.downloads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The downloads store behind DownloadManager (content://PKG.downloads/all_downloads) and its
 * downloader: a row saved with status 190 (pending) is fetched over HTTP on a worker thread,
 * through 192 (running) to 200 (done, _data = the file), the HTTP code on an HTTP error, 495 on a
 * transfer error; a fetch stops, writing nothing more, once its row no longer reads 192 (paused,
 * canceled, or paused and resumed), and a url's next fetch starts only when its last one has stopped.
 * A fetch of a row that has bytes already asks for the rest (Range) and appends them; a canceled
 * row's file is removed. Each change is passed to DownloadManager.notifyChange.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    /**
     * With two worker threads, at most two urls fetch at once and further starts wait in the
     * queue.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * One lock object per url, created on its first start and never removed, so fetches of the
     * same url run one after another.
     */
    private static final Map<String, Object> FETCHES = new ConcurrentHashMap<>();
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // Database version 1 with an empty onUpgrade. Raising the version without filling
        // onUpgrade leaves the old table as it is.
        mHelper = new SQLiteOpenHelper(getContext(), "valnelix_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The defaults make a bare insert pending (190), with an unknown total (-1), no
                // bytes yet and a retry limit of 5.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " hash_code INTEGER, status INTEGER DEFAULT 190, allowed_network_types INTEGER DEFAULT -1,"
                        + " destination INTEGER DEFAULT 0, hint TEXT, _data TEXT, total_bytes INTEGER DEFAULT -1,"
                        + " current_bytes INTEGER DEFAULT 0, bytes_per_sec INTEGER DEFAULT 0, retry_limit INTEGER DEFAULT 5,"
                        + " numfailed INTEGER DEFAULT 0, firstmod INTEGER, lastmod INTEGER, mimetype TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An empty selection becomes null, which selects every row. The uri argument is ignored,
        // which is why the internal reads can pass null.
        return mHelper.getReadableDatabase().query(TABLE, projection, TextUtils.isEmpty(selection) ? null : selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // firstmod and lastmod are always set to now, overwriting any value the caller gave.
        long now = System.currentTimeMillis();
        values.put("firstmod", now);
        values.put("lastmod", now);
        // A row inserted without a status is pending and starts fetching at once. A row given any
        // other status is only stored.
        if (!values.containsKey(DownloadManager.COLUMN_STATUS)) {
            values.put(DownloadManager.COLUMN_STATUS, 190);
        }
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        String url = values.getAsString("uri");
        // Listeners are told, as a status change, before the fetch is queued.
        changed(url, true);
        if (values.getAsInteger(DownloadManager.COLUMN_STATUS) == 190) {
            start(url);
        }
        // The answer is the given uri with the new row id appended, for example
        // .../all_downloads/12.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // lastmod is refreshed on every update, even one that changes no status.
        values.put("lastmod", System.currentTimeMillis());
        int rows = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        Integer status = values.getAsInteger(DownloadManager.COLUMN_STATUS);
        // Each selection argument is taken as a url, so the selection must match on uri. With no
        // arguments or no updated rows, nobody is told and nothing starts.
        if (rows > 0 && selectionArgs != null) {
            for (String url : selectionArgs) {
                changed(url, status != null);
                // Status 190 queues a fetch, and 490 removes the row's file. Any other status only
                // notifies, and a running fetch sees it at its next buffer.
                if (status != null && status == 190) {
                    start(url);
                } else if (status != null && status == 490) {
                    target(url).delete();
                }
            }
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A delete neither notifies nor stops a fetch directly. A running fetch of a deleted row
        // reads 490 from readStatus, removes its file and stops.
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    private void changed(String url, boolean statusChanged) {
        DownloadManager.getInstance(getContext()).notifyChange(url, statusChanged);
    }

    private void start(final String url) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                // A second start of the same url waits here until the first fetch returns. It then
                // finds its row no longer 190 unless it was set back to pending.
                synchronized (FETCHES.computeIfAbsent(url, key -> new Object())) {
                    download(url);
                }
            }
        });
    }

    private long readCurrentBytes(String url) {
        try (Cursor c = query(null, new String[]{"current_bytes"}, "uri = ?", new String[]{url}, null)) {
            // No row reads as 0 bytes, so the fetch starts from the beginning.
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private int readStatus(String url) {
        try (Cursor c = query(null, new String[]{"status"}, "uri = ?", new String[]{url}, null)) {
            // No row reads as 490, the canceled status, so a fetch whose row is gone stops and
            // deletes its file.
            return c != null && c.moveToFirst() ? c.getInt(0) : 490;
        }
    }

    private void set(String url, ContentValues values, boolean statusChanged) {
        values.put("lastmod", System.currentTimeMillis());
        // Every row with this uri is updated, and listeners are told after the write.
        mHelper.getWritableDatabase().update(TABLE, values, "uri = ?", new String[]{url});
        changed(url, statusChanged);
    }

    /**
     * The file a row downloads to: the destination file (destination 4), else a file named after
     * the url in the download folder (7) or in the app's own files.
     */
    private File target(String url) {
        String hint = null;
        int destination = 0;
        try (Cursor c = query(null, new String[]{"hint", "destination"}, "uri = ?", new String[]{url}, null)) {
            if (c != null && c.moveToFirst()) {
                hint = c.getString(0);
                destination = c.getInt(1);
            }
        }
        // hint is parsed as a uri and only its path is used, so a file uri with path /sdcard/a.apk
        // gives /sdcard/a.apk.
        String path = hint == null ? null : Uri.parse(hint).getPath();
        if (destination == 4 && path != null) {
            return new File(path);
        }
        // Without a destination file, the name is the url's last path segment, or the url's
        // hashCode as text when there is no segment.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        Context context = getContext();
        // Destination 7 uses the hint's path as a folder. Any other destination, or no hint, falls
        // back to downloads under the app's files folder.
        File dir = destination == 7 && path != null ? new File(path) : new File(context.getFilesDir(), "downloads");
        return new File(dir, name);
    }

    private void download(String url) {
        // Only a pending row is fetched. A start queued behind another fetch of the same url finds
        // its row already changed and returns.
        if (readStatus(url) != 190) {
            return;
        }
        File file = target(url);
        ContentValues running = new ContentValues();
        // The row turns running and records its file path before any byte is requested, so a pause
        // can take effect from the very first buffer.
        running.put("status", 192);
        running.put("_data", file.getAbsolutePath());
        set(url, running, true);
        ContentValues result = new ContentValues();
        // A fetch resumes only when the row has recorded bytes and the file exists. The offset is
        // the file's length, not current_bytes: 3000 bytes on disk ask for bytes=3000-.
        long offset = readCurrentBytes(url) > 0 && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A failed answer stores its HTTP code when that code is 400 to 599, and 494
                // otherwise. A success without a body also gets 494. No final write follows either
                // case.
                result.put("status", response.code() >= 400 && response.code() < 600 ? response.code() : 494);
                set(url, result, true);
                return;
            }
            // A server that ignores Range answers 200 with the whole file. The offset is then
            // dropped, and the file is opened without append and overwritten from the start.
            if (response.code() != 206) {
                offset = 0;
            }
            // The total is the offset plus the body length: 3000 + 7000 = 10000. It is -1 when the
            // length is unknown.
            long total = response.body().contentLength() < 0 ? -1 : offset + response.body().contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            long done = offset;
            long started = System.currentTimeMillis();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The store is read before each buffer is written. 490 closes and deletes the
                    // partial file; any status other than 192 then ends the fetch without a final
                    // write, so the row keeps the status that stopped it.
                    int status = readStatus(url);
                    if (status == 490) {
                        out.close();
                        file.delete();
                    }
                    if (status != 192) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    ContentValues progress = new ContentValues();
                    progress.put("current_bytes", done);
                    progress.put("total_bytes", total);
                    long millis = Math.max(1, System.currentTimeMillis() - started);
                    // Speed counts only the bytes of this fetch over its elapsed time, with at
                    // least 1 ms. For example, 500000 bytes after 250 ms give 2000000 bytes per
                    // second.
                    progress.put("bytes_per_sec", (done - offset) * 1000 / millis);
                    set(url, progress, false);
                }
            }
            // At the end, the total becomes the bytes actually held, so a run with an unknown
            // length (-1) finishes with a real size. Speed drops to 0.
            result.put("status", 200);
            result.put("current_bytes", done);
            result.put("total_bytes", done);
            result.put("bytes_per_sec", 0);
        } catch (Exception e) {
            // Any exception, in the request or while writing, marks the row 495. HTTP errors and
            // stopped fetches returned earlier and never reach this point.
            DownloadLog.printErrStackTrace("DownloadProvider", e);
            result.put("status", 495);
        }
        set(url, result, true);
    }
}
