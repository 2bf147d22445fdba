/*
 * Manages HTTP and HTTPS downloads kept as rows behind a content provider, and passes their
 * progress on to registered notifiers. The provider is addressed by a content uri built from the
 * package name. Most public calls read a row through queryBy, whose EntityCursor turns the raw
 * provider status codes into STATUS_* bits and reasons, and then insert or update rows with raw
 * codes. Notifiers live in a SparseArray keyed by the trimmed url's String.hashCode and are shared
 * under its lock by callers, the background notify thread and the main thread. notifyChange posts
 * to the notify thread, which reads the row and posts an entity to the main thread, which in turn
 * calls the notifier. Callers get the manager through getInstance; onTrimMemory shuts its threads
 * down and drops the singleton.
 */
package com.valnelix.downloads;

import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.valnelix.downloads.statistics.StatisticsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Obtained through getInstance; the constructor is private and keeps only the application context
 * of the one passed in.
 */
public class DownloadManager {
    /**
     * WHAT_NOTIFY and WHAT_TOAST go to mUpdateHandler on the main looper, while
     * WHAT_CONTENT_CHANGE and WHAT_INIT go to mNotifyHandler on the background thread; each
     * callback ignores the codes it does not handle.
     */
    private static final int WHAT_NOTIFY = 0x80000000;
    private static final int WHAT_CONTENT_CHANGE = 0x7fffffff;
    private static final int WHAT_TOAST = 0x80000001;
    private static final int WHAT_INIT = 0x7ffffffe;

    /**
     * Bits of Message.arg2 on WHAT_NOTIFY: ARG_STATUS_CHANGED makes the UI side run notifyEvent,
     * and ARG_SUCCEED_BEFORE marks a download that had already succeeded, so forceDownload sends 1
     * | 2 = 3.
     */
    private static final int ARG_STATUS_CHANGED = 1;
    private static final int ARG_SUCCEED_BEFORE = 1 << 1;

    private static final String VERSION_NAME = "v3.0";
    private static final int VERSION_CODE = 3;
    private static final String TAG = "Downloader";

    /**
     * Projection for every query made here; the last entry is a constant aliased as reason, so the
     * cursor has a reason column whose value EntityCursor.getLong and getInt replace with one
     * derived from the status column.
     */
    private static final String[] UNDERLYING_COLUMNS = new String[] { "_data",
        "uri",
        "hash_code",
        "status",
        "allowed_network_types",
        "hint", // destination uri, either a file or a download folder
        "total_bytes",
        "current_bytes",
        "bytes_per_sec",
        "retry_limit",
        "numfailed",
        "firstmod",
        "lastmod",
        "mimetype",
        "'placeholder' AS reason" };

    /**
     * User-facing column names: status and reason are rewritten by EntityCursor, while total_size
     * and last_modified_timestamp are only accepted by Query.orderBy, which maps them to
     * total_bytes and lastmod.
     */
    static final String COLUMN_STATUS = "status";

    static final String COLUMN_REASON = "reason";

    static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";

    static final String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";

    /**
     * This download is allowed to run.
     */
    public static final int STATUS_PENDING = 1 << 0;

    /**
     * This download is currently running.
     */
    public static final int STATUS_RUNNING = 1 << 1;

    /**
     * This download has successfully completed.
     */
    public static final int STATUS_SUCCESSFUL = 1 << 3;

    /**
     * This download is waiting to retry or resume.
     */
    public static final int STATUS_PAUSED = 1 << 2;

    /**
     * This download has failed.
     */
    public static final int STATUS_FAILED = 1 << 4;

    /**
     * This download has been canceled.
     */
    public static final int STATUS_CANCELED = 1 << 5;

    /**
     * Value of {@link #COLUMN_REASON} when the download has failed with an error that doesn't fit
     * under any other error code.
     */
    public static final int ERROR_UNKNOWN = 1000;

    /**
     * Value of {@link #COLUMN_REASON} when a storage issue arises which doesn't fit under any
     * other error code. Use the more specific {@link #ERROR_INSUFFICIENT_SPACE} and
     * {@link #ERROR_DEVICE_NOT_FOUND} when appropriate.
     */
    public static final int ERROR_FILE_ERROR = 1001;

    /**
     * Value of {@link #COLUMN_REASON} when an error receiving or processing data occurred at
     * the HTTP level.
     */
    public static final int ERROR_HTTP_DATA_ERROR = 1004;

    /**
     * Value of {@link #COLUMN_REASON} when there were too many redirects.
     */
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;

    /**
     * Value of {@link #COLUMN_REASON} when there was insufficient storage space. Typically,
     * this is because the SD card is full.
     */
    public static final int ERROR_INSUFFICIENT_SPACE = 1006;

    /**
     * Value of {@link #COLUMN_REASON} when no external storage device was found. Typically,
     * this is because the SD card is not mounted.
     */
    public static final int ERROR_DEVICE_NOT_FOUND = 1007;

    /**
     * Value of {@link #COLUMN_REASON} when some possibly transient error occurred but we can't
     * resume the download.
     */
    public static final int ERROR_CANNOT_RESUME = 1008;

    /**
     * Value of {@link #COLUMN_REASON} when an HTTP code was received that the download manager
     * can't handle.
     */
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;

    /**
     * Value of {@link #COLUMN_REASON} when the download is paused because some network error
     * occurred and the download manager is waiting before retrying the request.
     */
    public static final int PAUSED_WAITING_TO_RETRY = 1;

    /**
     * Value of {@link #COLUMN_REASON} when the download is waiting for network connectivity to
     * proceed.
     */
    public static final int PAUSED_WAITING_FOR_NETWORK = 2;

    /**
     * Value of {@link #COLUMN_REASON} when the download exceeds a size limit for downloads over
     * the mobile network and the download manager is waiting for a Wi-Fi connection to proceed.
     */
    public static final int PAUSED_QUEUED_FOR_WIFI = 3;

    /**
     * Value of {@link #COLUMN_REASON} when the download is paused by user
     */
    public static final int PAUSED_BY_USER = 4;

    /**
     * Value of {@link #COLUMN_REASON} when the download is paused for some other reason.
     */
    public static final int PAUSED_UNKNOWN = 5;

    /**
     * Guards only the first creation of sInstance in getInstance.
     */
    private static final Object LOCK = new Object();
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built manager;
     * onTrimMemory sets it back to null.
     */
    private volatile static DownloadManager sInstance;
    /**
     * Process-wide flag read by every instance; when false, toast messages are never posted and
     * the UI callback also ignores WHAT_TOAST.
     */
    private static final AtomicBoolean DEBUG = new AtomicBoolean(false);
    /**
     * One notifier per download, keyed by the trimmed url's String.hashCode, which is also the
     * stored hash_code; every access locks this array because the main thread reads it while
     * callers write it, and two urls with equal hash codes share one slot.
     */
    private final SparseArray<DownloadNotifier> mNotifiers = new SparseArray<>();
    /**
     * Built lazily by getContentUri and cached after that.
     */
    private Uri mContentUri;
    private Context mContext;
    private final ContentResolver mResolver;
    /**
     * Package name plus .downloads unless setAuthority replaces it; getContentUri caches the first
     * uri it builds, so a later change here has no effect once that uri exists.
     */
    private String mAuthority;
    /**
     * Background thread for WHAT_CONTENT_CHANGE and WHAT_INIT work; onTrimMemory quits it.
     */
    private HandlerThread mNotifyThread;
    private Handler mNotifyHandler;
    /**
     * Main-looper handler that delivers notifier callbacks and debug toasts.
     */
    private Handler mUpdateHandler;
    /**
     * Set once initDownloadStatus has posted WHAT_INIT, so later calls return early.
     */
    private final AtomicBoolean isStatusSynced;
    /**
     * Set after the first accepted value in setMaxConcurrentDownloadsAllowed; later calls are
     * ignored from then on.
     */
    private final AtomicBoolean isMaxDownloadInitialed;
    /**
     * Defaults to 5 and only takes values from 1 to 5.
     */
    private volatile int mMaxConcurrentDownloadsAllowed = 5;

    /**
     * Builds a selection over the downloads rows. Filters set together are joined with AND, and
     * runQuery turns the status bit set into comparisons against raw status codes.
     */
    public static class Query {

        /**
         * Constant for use with {@link #orderBy}
         */
        static final int ORDER_ASCENDING = 1;

        /**
         * The default direction, which together with the default lastmod column puts the largest
         * lastmod first.
         */
        static final int ORDER_DESCENDING = 2;

        /**
         * An OR of STATUS_* bits, e.g. STATUS_PENDING | STATUS_PAUSED = 1 | 4 = 5, or null for no
         * status filter; runQuery returns null when the value falls outside 1 to 63.
         */
        private Integer mStatusFlags = null;

        /**
         * Include only the downloads with this uri.
         */
        private String mFilterUri = null;

        /**
         * Hash code of the only downloads to return.
         */
        private Integer mFilterHash = null;

        /**
         * A database column name, not a COLUMN_* constant; orderBy does the mapping.
         */
        private String mOrderByColumn = "lastmod";

        private int mOrderDirection = ORDER_DESCENDING;

        /**
         * Joins with no trailing separator, e.g. [a, b, c] with " OR " gives "a OR b OR c".
         */
        private String joinStrings(final String joiner, final Iterable<String> parts) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String part : parts) {
                if (!first) {
                    builder.append(joiner);
                }
                builder.append(part);
                first = false;
            }
            return builder.toString();
        }

        /**
         * Accepts STATUS_PENDING (1) up to one below STATUS_CANCELED << 1 (64), which is any
         * non-empty combination of the six status bits; 0 and 64 are rejected.
         */
        private boolean isStatusLegal(final int status) {
            return status >= STATUS_PENDING && status < (STATUS_CANCELED << 1);
        }

        /**
         * Runs the query and returns a cursor over the downloads
         *
         * @param resolver
         *            使用{@link ContentResolver#query}来运行Query
         * @param columns
         *            要返回的列
         * @param baseUri
         *            {@link #getContentUri()}的返回值
         * @return 返回一个指向下载列表的游标，或者NULL。
         */
        public Cursor runQuery(final ContentResolver resolver, final String[] columns, final Uri baseUri) {
            Uri uri = baseUri;
            final List<String> selectionParts = new ArrayList<>();

            // The hash and uri filters compare the hash_code and uri columns; the uri is trimmed
            // first, just as Request.toContentValues trims it before storing.
            if (mFilterHash != null) {
                selectionParts.add(hashClause("=", mFilterHash));
            }

            if (!TextUtils.isEmpty(mFilterUri)) {
                selectionParts.add(uriClause("=", mFilterUri.trim()));
            }

            // Each bit adds the raw codes that EntityCursor.statusFromCode maps back to it, e.g.
            // flags 2 | 32 give status='192' OR status='490'.
            if (mStatusFlags != null) {
                if (!isStatusLegal(mStatusFlags)) {
                    return null;
                }
                final List<String> parts = new ArrayList<String>();
                if ((mStatusFlags & STATUS_PENDING) != 0) {
                    parts.add(statusClause("=", 190));
                }
                if ((mStatusFlags & STATUS_RUNNING) != 0) {
                    parts.add(statusClause("=", 192));
                }
                // Paused covers four raw codes, matching the 193 to 196 case group in
                // statusFromCode.
                if ((mStatusFlags & STATUS_PAUSED) != 0) {
                    parts.add(statusClause("=", 193));
                    parts.add(statusClause("=", 194));
                    parts.add(statusClause("=", 195));
                    parts.add(statusClause("=", 196));
                }
                if ((mStatusFlags & STATUS_SUCCESSFUL) != 0) {
                    parts.add(statusClause("=", 200));
                }
                if ((mStatusFlags & STATUS_CANCELED) != 0) {
                    parts.add(statusClause("=", 490));
                }
                // Failed is whatever statusFromCode sends to its default branch, so it is written
                // as not equal to every code the other bits use.
                if ((mStatusFlags & STATUS_FAILED) != 0) {
                    final List<String> failureParts = new ArrayList<String>();
                    failureParts.add(statusClause("!=", 190));
                    failureParts.add(statusClause("!=", 192));
                    failureParts.add(statusClause("!=", 193));
                    failureParts.add(statusClause("!=", 194));
                    failureParts.add(statusClause("!=", 195));
                    failureParts.add(statusClause("!=", 196));
                    failureParts.add(statusClause("!=", 200));
                    failureParts.add(statusClause("!=", 490));
                    parts.add("(" + joinStrings(" AND ", failureParts) + ")");
                }
                // The status alternatives join into one OR string, which is then combined with the
                // other filters by AND.
                selectionParts.add(joinStrings(" OR ", parts));
            }

            String selection = joinStrings(" AND ", selectionParts);
            // Values are written into the selection text itself, so no selection arguments are
            // passed.
            String[] selectionArgs = null;

            // 构造排序语句
            String orderDirection = (mOrderDirection == ORDER_ASCENDING ? "ASC" : "DESC");
            // e.g. after orderBy(COLUMN_TOTAL_SIZE_BYTES, ORDER_ASCENDING) this is "total_bytes
            // ASC".
            String orderBy = mOrderByColumn + " " + orderDirection;

            // Any failure from the resolver is logged and turned into a null return, so callers
            // must handle null as well as an empty cursor.
            try {
                return resolver.query(uri, columns, selection, selectionArgs, orderBy);
            } catch (Throwable e) {
                DownloadLog.printErrStackTrace(TAG, e);
            }
            return null;
        }

        /**
         * Quotes the number as a string literal, e.g. hashClause("=", -42) gives hash_code='-42'.
         */
        private String hashClause(final String operator, final int value) {
            return "hash_code" + operator + "'" + value + "'";
        }

        /**
         * Same form as hashClause, e.g. statusClause("!=", 200) gives status!='200'.
         */
        private String statusClause(final String operator, final int value) {
            return "status" + operator + "'" + value + "'";
        }

        /**
         * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any single
         * quote inside it.
         */
        private String uriClause(final String operator, final String value) {
            return "uri" + operator + DatabaseUtils.sqlEscapeString(value);
        }

        /**
         * Include only the downloads with this hashCode.
         */
        public Query setFilterByHash(int hashCode) {
            mFilterHash = hashCode;
            return this;
        }

        /**
         * Include only downloads that have this status.
         */
        public Query setFilterByStatus(int flags) {
            // Replaces any earlier flags instead of adding to them; the range is checked only in
            // runQuery.
            mStatusFlags = flags;
            return this;
        }

        /**
         * Include only the downloads with this Uri.
         */
        public Query setFilterByUri(String uri) {
            // Stored as given; runQuery skips it when empty and trims it otherwise.
            mFilterUri = uri;
            return this;
        }

        /**
         * Change the sort order of the returned Cursor.
         *
         * @param column
         *            one of the COLUMN_* constants; currently, only
         *            {@link #COLUMN_LAST_MODIFIED_TIMESTAMP} and {@link #COLUMN_TOTAL_SIZE_BYTES}
         *            are supported.
         * @param direction
         *            either {@link #ORDER_ASCENDING} or {@link #ORDER_DESCENDING}
         */
        public Query orderBy(String column, int direction) {
            // Both checks run before mOrderDirection is written, and mOrderByColumn is only
            // written on a match, so a rejected call leaves the query unchanged.
            if (direction != ORDER_ASCENDING && direction != ORDER_DESCENDING) {
                throw new IllegalArgumentException("Invalid direction: " + direction);
            }

            if (COLUMN_LAST_MODIFIED_TIMESTAMP.equals(column)) {
                mOrderByColumn = "lastmod";
            } else if (COLUMN_TOTAL_SIZE_BYTES.equals(column)) {
                mOrderByColumn = "total_bytes";
            } else {
                throw new IllegalArgumentException("Cannot order by " + column);
            }
            mOrderDirection = direction;
            return this;
        }
    }

    /**
     * Describes one download that toContentValues turns into row values; the setters return this
     * and silently ignore values they reject.
     */
    public static class Request {

        /**
         * 表明应使用下载移动数据连接的位标志。
         * 值为1。
         */
        public static final int NETWORK_MOBILE = 0x1;

        /**
         * 表明应使用无线连接的位标志。
         * 值为2。
         */
        public static final int NETWORK_WIFI = 0x2;

        /**
         * -1 when no network type has been set.
         */
        private int mAllowedNetworkTypes = -1;

        /**
         * Used only when mDestinationUri is null.
         */
        private Uri mDownloadDir;

        private String mMimeType;

        /**
         * Written as retry_limit; setMaxRetryNumber keeps it non-negative.
         */
        private int mRetryLimit = 5;

        /**
         * The trimmed http or https uri, set only by the constructor.
         */
        private Uri mUri;

        /**
         * Uri to which to download the file
         * 优先于{@link #setDownloadDir}
         */
        private Uri mDestinationUri;

        /**
         * Rejects null and any scheme other than http or https after trimming: a uri with leading
         * spaces is trimmed before the scheme check, and an ftp scheme throws
         * IllegalArgumentException.
         */
        public Request(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            // Reparsing the trimmed text makes both the scheme check and the stored uri ignore
            // surrounding whitespace.
            uri = Uri.parse(uri.toString().trim());
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            mUri = uri;
        }

        public Request(final String uri) {
            this(Uri.parse(uri));
        }

        /**
         * Stores the value's toString, so every non-null value is saved as text; null values and a
         * null target are skipped.
         */
        private void putIfNonNull(final ContentValues contentValues, final String key,
                final Object value) {
            if (contentValues != null && value != null) {
                contentValues.put(key, value.toString());
            }
        }

        /**
         * 设置允许Download通过哪种网络进行下载
         *
         * @param flags
         *            {@link #NETWORK_WIFI} 或 {@link #NETWORK_MOBILE}，其他值将被忽略
         */
        public Request setAllowedNetworkType(int flags) {
            // Only one of the two single flags is accepted; NETWORK_MOBILE | NETWORK_WIFI (3) is
            // ignored and the field keeps -1 or the previous flag.
            if (flags == NETWORK_MOBILE || flags == NETWORK_WIFI) {
                mAllowedNetworkTypes = flags;
            }
            return this;
        }

        /**
         * 设置下载存储位置
         *
         * @param pathUri
         * @return
         */
        public Request setDestinationUri(final Uri pathUri) {
            mDestinationUri = pathUri;
            return this;
        }

        /**
         * 设置下载存储文件夹
         * 如果已设置{@link #setDestinationUri}，则忽略该值
         *
         * @param dirUri
         * @return
         */
        public Request setDownloadDir(final Uri dirUri) {
            mDownloadDir = dirUri;
            return this;
        }

        /**
         * 设置下载失败最大尝试次数。默认值为5
         *
         * @param num
         * @return
         */
        public Request setMaxRetryNumber(int num) {
            // Zero is allowed; a negative number keeps the previous limit.
            if (num >= 0) {
                mRetryLimit = num;
            }
            return this;
        }

        /**
         * 设置mime-type，不设置将获取默认的mime-type。
         *
         * @param mimeType
         */
        public Request setMimeType(final String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        /**
         * Builds the insert or update values: the uri and its hash, the target, the mime type, the
         * allowed networks and the retry limit. Status is not set here; forceDownload adds it when
         * it updates.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            String uri = mUri.toString().trim();
            values.put("uri", uri);
            // This hash is the key in mNotifiers and the value Query.setFilterByHash matches; it
            // is computed on the trimmed text, just as unregisterNotifiers and
            // getUriForDownloadedFile compute theirs.
            values.put("hash_code", Integer.valueOf(uri.hashCode()));

            // 如果设置下载地址，则忽略下载文件夹
            // check the value of chosen path
            String destinationUri = null;
            // A non-null destination uri takes precedence and is written as destination 4 with the
            // uri as hint; if its text trims to empty, no target is written and the folder is not
            // tried either, because destinationUri is then non-null.
            if (mDestinationUri != null) {
                destinationUri = mDestinationUri.toString().trim();
                if (!TextUtils.isEmpty(destinationUri)) {
                    values.put("destination", 4);
                    values.put("hint", destinationUri);
                }
            }

            // check download files dir if possible
            if (destinationUri == null && mDownloadDir != null) {
                String downloadDir = mDownloadDir.toString().trim();
                if (!TextUtils.isEmpty(downloadDir)) {
                    values.put("destination", 7);
                    values.put("hint", downloadDir);
                }
            }

            // A blank mime type is dropped, leaving the column unset.
            if (mMimeType != null) {
                String mType = mMimeType.trim();
                if (!TextUtils.isEmpty(mType)) {
                    putIfNonNull(values, "mimetype", mType);
                }
            }

            // Written even when never set, as -1.
            values.put("allowed_network_types", mAllowedNetworkTypes);

            values.put("retry_limit", mRetryLimit);

            return values;
        }
    }

    /**
     * 将数据库中的状态映射为用户域状态和原因的游标包装。
     */
    public static class EntityCursor extends CursorWrapper {

        public EntityCursor(final Cursor cursor) {
            super(cursor);
        }

        /**
         * 返回指向下载列表的游标，作为内容元素列表。
         *
         * @return 包含下载的无素列表。此列表可能为空但不能为null
         */
        public static List toEntityList(final EntityCursor cursor) {
            // Consumes the cursor from its current position and closes it, so the cursor cannot be
            // used afterwards.
            return cursor.readAllEntities();
        }

        /**
         * 将Downloads Provider server-domain状态映射到用户域状态
         */
        private int statusFromCode(final int serverStatus) {
            // Any raw code not listed counts as failed, including 198, 199 and every 4xx or 5xx
            // code except 490.
            switch (serverStatus) {
                case 190:
                    return STATUS_PENDING;

                case 192:
                    return STATUS_RUNNING;

                case 193:
                case 194:
                case 195:
                case 196:
                    return STATUS_PAUSED;

                case 200:
                    return STATUS_SUCCESSFUL;

                case 490:
                    return STATUS_CANCELED;

                default:
                    return STATUS_FAILED;
            }
        }

        /**
         * 将Downloads Provider server-domain status映射到用户域errors
         */
        private long errorReasonCode(final int serverStatus) {
            // HTTP error statuses pass through as their own number, e.g. 404 gives reason 404.
            // Codes 488 to 499 fall through to the switch: 489 gives ERROR_CANNOT_RESUME, while
            // 490 never arrives here because it maps to canceled.
            if (400 <= serverStatus && serverStatus < 488) {
                return serverStatus;
            }
            if (500 <= serverStatus && serverStatus < 600) {
                return serverStatus;
            }
            switch (serverStatus) {
                case 492:
                    return ERROR_FILE_ERROR;

                case 489:
                    return ERROR_CANNOT_RESUME;

                case 493:
                case 494:
                    return ERROR_UNHANDLED_HTTP_CODE;

                case 495:
                    return ERROR_HTTP_DATA_ERROR;

                // 198 and 199 are below 400 yet still map to failure reasons, because
                // statusFromCode treats them as failed.
                case 198:
                    return ERROR_INSUFFICIENT_SPACE;

                case 199:
                    return ERROR_DEVICE_NOT_FOUND;

                case 497:
                    return ERROR_TOO_MANY_REDIRECTS;

                default:
                    return ERROR_UNKNOWN;
            }
        }

        /**
         * 将Downloads Provider server-domain状态映射到用户域paused原因
         */
        private long pausedReasonCode(final int status) {
            // Mirrors the 193 to 196 paused group; 193, the code pauseDownload and init write,
            // reads back as PAUSED_BY_USER.
            switch (status) {
                case 194:
                    return PAUSED_WAITING_TO_RETRY;

                case 195:
                    return PAUSED_WAITING_FOR_NETWORK;

                case 196:
                    return PAUSED_QUEUED_FOR_WIFI;

                case 193:
                    return PAUSED_BY_USER;

                default:
                    return PAUSED_UNKNOWN;
            }
        }

        /**
         * 将Downloads Provider状态代码映射到用户状态原因
         */
        private long reasonForStatus(final int status) {
            // Branches on the mapped status so a failure code and a pause code never take each
            // other's reason, e.g. raw 195 gives PAUSED_WAITING_FOR_NETWORK (2) and raw 492 gives
            // ERROR_FILE_ERROR (1001).
            switch (statusFromCode(status)) {
                case STATUS_FAILED:
                    return errorReasonCode(status);

                case STATUS_PAUSED:
                    return pausedReasonCode(status);
                default:
                    // No reason for STATUS_PENDING, STATUS_RUNNING, STATUS_SUCCESSFUL and STATUS_CANCELED
                    return 0;
            }
        }

        /**
         * Goes through getLong so that int reads of status and reason are mapped as well; other
         * columns are read as long and narrowed back to int.
         */
        @Override
        public int getInt(final int colmnIndex) {
            return (int) getLong(colmnIndex);
        }

        @Override
        public long getLong(final int index) {
            // Chooses by column name, so the mapping applies wherever the reason and status
            // columns sit; both cases read status through super, so they get the raw code, not the
            // mapped one.
            String columnName = getColumnName(index);
            if (columnName.equals(COLUMN_REASON)) {
                return reasonForStatus(super.getInt(getColumnIndex(COLUMN_STATUS)));

            }
            if (columnName.equals(COLUMN_STATUS)) {
                return statusFromCode(super.getInt(getColumnIndex(COLUMN_STATUS)));

            }
            // Any other column passes through unchanged.
            return super.getLong(index);
        }

        /**
         * 获取当前cursor中的所有元素，将它们作为内容实例列表
         *
         * @return 返回内容列表
         */
        private List<DownloadEntity> readAllEntities() {
            final List<DownloadEntity> result = new ArrayList<>();
            try {
                // super.moveToNext starts after the current row, and translateToEntity receives
                // this wrapper rather than the inner cursor, so the mapped getters apply to each
                // entity.
                while (super.moveToNext()) {
                    result.add(translateToEntity(this));
                }
            } finally {
                // 关闭游标并将现有将列表返回
                if (!super.isClosed()) {
                    // Reached even if translating a row throws; the isClosed check avoids closing
                    // twice.
                    super.close();
                }
            }
            return result;
        }
    }

    /**
     * Enqueues a new download unless a record for its uri already exists.
     */
    public void startDownload(final Request request,
            final DownloadNotifier notifier) {
        if (request==null) {
            return;
        }

        // Values are built first so the duplicate check uses the same trimmed uri that would be
        // stored.
        final ContentValues values = request.toContentValues();
        final String url = values.getAsString("uri");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any existing row for this uri, whatever its status, blocks a new insert; forceDownload
        // is the method that reuses or replaces rows.
        Cursor cursor = queryBy(new Query().setFilterByUri(url));

        try {
            // If the download has started before, return now, or record its notifier, then start a new download
            if (cursor!=null && cursor.getCount()>0) {

                // Without debug, the duplicate case returns silently and the notifier is not
                // registered.
                if (DEBUG.get()) {
                    mUpdateHandler.obtainMessage(WHAT_TOAST, mContext.getString(R.string.can_not_start)).sendToTarget();
                }
                return;
            }
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }

        // The notifier is registered before the insert and stays registered if the insert throws,
        // since the catch only logs.
        try {
            // Add notifier
            if (notifier!=null) {
                synchronized (mNotifiers) {
                    mNotifiers.put(values.getAsInteger("hash_code"), notifier);
                }
            }

            mResolver.insert(getContentUri(), values);
            // Reported only after insert returns without throwing.
            StatisticsReporter.onEvent("trigger_download");
        } catch (final Throwable e) {
            DownloadLog.printErrStackTrace(TAG, e);
        }
    }

    /**
     * Release the previous download record and then start a new download.
     *
     * @param request
     * @param notifier
     */
    public void forceDownload(final Request request,
            final DownloadNotifier notifier) {
        if (request==null) {
            return;
        }

        final ContentValues values = request.toContentValues();
        final String url = values.getAsString("uri");
        final Integer hashCode = values.getAsInteger("hash_code");
        Cursor cursor = queryBy(new Query().setFilterByUri(url));
        try {
            // Only the first matching row is inspected.
            if (cursor!=null && cursor.moveToFirst()) {
                final DownloadEntity entity = translateToEntity(cursor);

                // A pending or running task is left as it is.
                if (entity.mStatus==STATUS_PENDING || entity.mStatus==STATUS_RUNNING) {
                    // Returns before any notifier is registered, so for a pending or running
                    // download this call changes nothing.
                    return;
                }

                // True when the row has no recorded file path or the file at that path is missing;
                // in that case the download restarts from byte 0.
                boolean hasFile = TextUtils.isEmpty(entity.mActualDes) || !new File(entity.mActualDes).exists();
                // 如果不存在目标文件，则重头下载，否则更新游标记录
                if (hasFile) {
                    // Values from toContentValues carry no current_bytes, so in the other branch
                    // the stored byte count is kept.
                    values.put("current_bytes", 0);
                } else {
                    // Send message to notify completely download
                    if (entity.mStatus==STATUS_SUCCESSFUL) {

                        // A successful download whose file still exists is not downloaded again:
                        // the notifier is registered and handed the stored entity straight on the
                        // main thread with arg2 = 3, so notifyEvent reports success with
                        // firstSuccess true.
                        addNotifier(hashCode, notifier);
                        final Message message = mUpdateHandler.obtainMessage(WHAT_NOTIFY, entity);
                        message.arg1 = hashCode;
                        message.arg2 = ARG_STATUS_CHANGED | ARG_SUCCEED_BEFORE;
                        message.sendToTarget();

                        // Recycle resource
                        return;
                    }
                }
                // 更新database records
                values.put(COLUMN_STATUS, 190);
                // Status 190 reads back as STATUS_PENDING, and the update finds the row by the
                // same url.
                addNotifier(hashCode, notifier);

                String[] uriStr = new String[] { url };
                mResolver.update(getContentUri(), values, getWhereClauseForUrls(uriStr), uriStr);

                StatisticsReporter.onEvent("trigger_download");
            } else {
                // Remove a stale record and its notifier, then insert a new one
                if (cursor!=null) {
                    // Reached when the query ran but found no row for the url; the delete also
                    // records a delete_download statistic. A null cursor means the query failed,
                    // and then the delete is skipped.
                    clearDownloadRecordIfExists(url);
                }
                addNotifier(hashCode, notifier);

                // Inserted without a status value, unlike the update path above.
                mResolver.insert(getContentUri(), values);
                StatisticsReporter.onEvent("trigger_download");
            }
        } catch (final Throwable t) {
            // Failures in the file check or the resolver calls are logged and swallowed.
            DownloadLog.printErrStackTrace(TAG, t);
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }

    }

    /**
     * Removes the DownloadNotifier from the provided urls are registered in mNotifiers
     */
    public void unregisterNotifiers(final String... uris) {
        // Each url is trimmed and hashed as toContentValues does, so the url given to a Request
        // removes its notifier; null and blank entries are skipped.
        if (uris==null || uris.length==0) {
            return;
        }

        synchronized (mNotifiers) {
            for (final String uri : uris) {
                if (uri!=null) {
                    final String mUrl = uri.trim();
                    if (!TextUtils.isEmpty(mUrl)) {
                        mNotifiers.remove(mUrl.hashCode());
                    }
                }
            }
        }
    }

    /**
     * 尝试暂停下载
     *
     * @param uri
     *            任务uri
     * @param notifier
     *            监听器
     */
    public void pauseDownload(final String uri, final DownloadNotifier notifier) {
        DownloadLog.i("DOWNLOADSTEP", "step 1:pauseDownload");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        final String mUrl = uri.trim();

        // Start a query
        Cursor cursor = queryBy(new Query().setFilterByUri(mUrl));
        try {
            if (cursor!=null && cursor.moveToFirst()) {
                // Both values come through EntityCursor, so status is a STATUS_* bit and reason is
                // the derived reason code.
                int status = CursorUtils.getInt(cursor, COLUMN_STATUS);
                int reason = CursorUtils.getInt(cursor, COLUMN_REASON);

                // Exterior user just controll Pending、Running and task waiting to retry
                if (status==STATUS_PENDING
                        || status==STATUS_RUNNING
                        || (status==STATUS_PAUSED && reason==PAUSED_WAITING_TO_RETRY)) {
                    // 到了此处,可以暂停下载
                    final ContentValues values = new ContentValues();
                    // 193 reads back as STATUS_PAUSED with reason PAUSED_BY_USER; the speed is
                    // zeroed so the row no longer holds the last rate.
                    values.put(COLUMN_STATUS, 193);
                    values.put("bytes_per_sec", 0);
                    try {
                        // Registered before the update, so the state change that follows can reach
                        // this notifier.
                        if (notifier!=null) {
                            synchronized (mNotifiers) {
                                mNotifiers.put(mUrl.hashCode(), notifier);
                            }
                        }
                        // getWhereClauseForUrls(mUrl) has one placeholder, which matches the
                        // single argument.
                        mResolver.update(getContentUri(), values, getWhereClauseForUrls(mUrl), new String[] { mUrl });
                    } catch (final Throwable e) {
                        DownloadLog.printErrStackTrace(TAG, e);
                    }
                } else {
                    // Failed, canceled, successful and other paused states land here; without
                    // debug the call does nothing.
                    if (DEBUG.get()) {
                        mUpdateHandler.obtainMessage(WHAT_TOAST, mContext.getString(R.string.can_not_pause)).sendToTarget();
                        Log.e(TAG, "Failed Status: " + statusToString(status) + " Relative reason: " + reasonToString(reason));
                    }
                }
            } else {
                if (DEBUG.get()) {
                    mUpdateHandler.obtainMessage(WHAT_TOAST, mContext.getString(R.string.can_not_action)).sendToTarget();
                }
            }
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * 清除下载进度
     *
     * @param uri
     *            任务uri
     * @param notifier
     *            监听器
     */
    public void cancelDownload(final String uri, final DownloadNotifier notifier) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        final String mUrl = uri.trim();
        ContentValues values = new ContentValues();
        // 490 reads back as STATUS_CANCELED; init later deletes rows left in this state.
        values.put(COLUMN_STATUS, 490);
        values.put("bytes_per_sec", 0);

        int count = 0;
        try {
            // One conditional update: the SQL excludes rows whose raw status is already 200 or
            // 490, and the three arguments fill the url placeholder and then the two status
            // placeholders, in that order.
            count = mResolver
                    .update(getContentUri(), values, getWhereClauseForUrls(mUrl)
                                    + " AND (" + COLUMN_STATUS + " != ? AND "
                                    + COLUMN_STATUS + " != ? )",
                            new String[] { mUrl,
                                    String.valueOf(200),
                                    String.valueOf(490) });
            // 不支持删除已结束的任务
            if (count==0) {
                // A count of 0 covers both a missing row and a finished or already canceled one.
                if (DEBUG.get()) {
                    mUpdateHandler.obtainMessage(WHAT_TOAST, mContext.getString(R.string.not_support_cancel)).sendToTarget();
                }
            } else {
                // The notifier is registered only when a row actually changed.
                if (notifier!=null) {
                    synchronized (mNotifiers) {
                        mNotifiers.put(mUrl.hashCode(), notifier);
                    }
                }
            }
        } catch (Throwable e) {
            DownloadLog.printErrStackTrace(TAG, e);
        }
    }

    /**
     * 恢复下载，此操作将根据数据库中的allowedNetworkTypes重新下载
     *
     * @param url
     * @param notifier
     */
    public void resumeDownload(final String url, final DownloadNotifier notifier) {
        // Keeps the stored allowed network types.
        resumeDownload(url, false, notifier);
    }

    /**
     * Moves a failed or paused download back to raw status 190, optionally limiting it to Wi-Fi.
     */
    public void resumeDownload(final String url, final boolean wiFiOnly,
            final DownloadNotifier notifier) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String mUrl = url.trim();
        Cursor cursor = queryBy(new Query().setFilterByUri(mUrl));
        try {
            // A missing row or a failed query ends the call.
            if (cursor==null || cursor.getCount()<=0) {
                if (DEBUG.get()) {
                    mUpdateHandler
                            .obtainMessage(WHAT_TOAST, mContext.getString(R.string.can_not_action))
                            .sendToTarget();
                }
                return;
            }

            // Stays -1 if the cursor cannot move to its first row, and is then written back as -1.
            int curAllowType = -1;
            if (cursor.moveToFirst()) {
                int curStatus = CursorUtils.getInt(cursor, COLUMN_STATUS);
                curAllowType = CursorUtils.getInt(cursor, "allowed_network_types");
                // 只有消极状态才能恢复
                if (curStatus!=STATUS_FAILED && curStatus!=STATUS_PAUSED) {
                    if (DEBUG.get()) {
                        mUpdateHandler.obtainMessage(WHAT_TOAST, mContext.getString(R.string.can_not_resume)).sendToTarget();
                        Log.i(TAG, "Status: " + statusToString(curStatus));
                    }
                    return;
                }
            }
            final ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, 190);
            // With wiFiOnly the stored types become NETWORK_WIFI (2); otherwise the stored value
            // is written back unchanged.
            values.put("allowed_network_types", wiFiOnly ? Request.NETWORK_WIFI : curAllowType);
            String[] uris = { mUrl };
            if (notifier!=null) {
                synchronized (mNotifiers) {
                    mNotifiers.put(mUrl.hashCode(), notifier);
                }
            }
            mResolver.update(getContentUri(), values, getWhereClauseForUrls(uris), uris);
            StatisticsReporter.onEvent("trigger_download");
        } catch (Throwable e) {
            DownloadLog.printErrStackTrace(TAG, e);
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * 与数据库同步下载状态
     */
    private void init() {
        // 如果不是主进程，则由主进程管理下载，不需要进行数据同步
        if (!ProcessUtils.isMainProcess(mContext)) {
            // Only the main process syncs; other processes return at once.
            return;
        }

        // 查询等待中、运行中和已取消的任务
        Cursor cursor = queryBy(new Query().setFilterByStatus(STATUS_RUNNING | STATUS_PENDING | STATUS_CANCELED));
        // Flags 2 | 1 | 32 = 35 select the raw codes 192, 190 and 490.
        if (cursor==null) {
            return;
        }

        boolean hasAssertDownloadRecord = false;
        try {
            final Uri contentUri = getContentUri();
            while (cursor.moveToNext()) {
                // Read through EntityCursor, so the switch sees STATUS_* bits.
                int curStatus = CursorUtils.getInt(cursor, COLUMN_STATUS);
                final String url = CursorUtils.getString(cursor, "uri");
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                switch (curStatus) {
                    case STATUS_PENDING:
                    case STATUS_RUNNING:
                        try {
                            ContentValues values = new ContentValues();
                            // Rows left pending or running are set to 193, which reads back as
                            // STATUS_PAUSED with PAUSED_BY_USER, with speed cleared and lastmod
                            // set to now, so resumeDownload accepts them later.
                            values.put(COLUMN_STATUS, 193);
                            values.put("bytes_per_sec", 0);
                            values.put("lastmod", System.currentTimeMillis());
                            mResolver.update(contentUri, values, getWhereClauseForUrls(url), new String[] { url });
                            // Set only when an update returns without throwing; it decides whether
                            // the single sync statistic below is sent.
                            hasAssertDownloadRecord = true;
                        } catch (Throwable t) {
                            DownloadLog.printErrStackTrace(TAG, t);
                        }
                        break;

                    case STATUS_CANCELED:
                        try {
                            // Canceled rows are deleted outright.
                            mResolver.delete(contentUri, getWhereClauseForUrls(url), new String[] { url });

                        } catch (Throwable t) {
                            DownloadLog.printErrStackTrace(TAG, t);
                        }
                        break;

                    default:
                        break;
                }
            }

            if (hasAssertDownloadRecord) {
                StatisticsReporter.onEvent("sync_download_status");
            }
            DownloadLog.i(TAG, "Sync status done");

        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新the paths(if new path is generated) of assigned url's file through the provided notifier
     */
    private void notifyPathChange(final DownloadEntity entity, final DownloadNotifier notifier) {
        if (entity!=null && notifier!=null && entity.mStatus==STATUS_SUCCESSFUL) {
            if (TextUtils.isEmpty(entity.mDestination)
                    || !TextUtils.equals(entity.mActualDes, Uri.parse(entity.mDestination).getPath())) {
                notifier.notifyPathChange(entity.mActualDes);
            }
        }
    }

    /**
     * 根据statuses发送相关notifications出去
     */
    private void notifyEvent(final DownloadEntity entity, boolean firstSuccess, DownloadNotifierAdapter adapter) {
        // Each status sends its statistic whether or not an adapter exists, and the adapter, if
        // any, gets the matching callback; failed and paused events append reasonToString, e.g.
        // reason 404 gives download_failed_404 and reason 2 gives
        // download_paused_PAUSED_WAITING_FOR_NETWORK.
        if (entity==null) {
            return;
        }

        if (entity.mStatus==STATUS_PENDING) {
            if (adapter!=null) {
                adapter.onDownloadPending();
            }
        } else if (entity.mStatus==STATUS_RUNNING) {
            StatisticsReporter.onEvent("start_download");
            if (adapter!=null) {
                adapter.onDownloadStarted();
            }
        } else if (entity.mStatus==STATUS_FAILED) {
            String failedReason = reasonToString(entity.mReason);
            StatisticsReporter.onEvent("download_failed_" + failedReason);
            if (adapter!=null) {
                adapter.onDownloadFailed(failedReason);
            }
        } else if (entity.mStatus==STATUS_PAUSED) {
            String pausedReason = reasonToString(entity.mReason);
            StatisticsReporter.onEvent("download_paused_" + pausedReason);
            if (adapter!=null) {
                adapter.onDownloadPaused(pausedReason);
            }
        } else if (entity.mStatus==STATUS_SUCCESSFUL) {
            StatisticsReporter.onEvent("download_success");
            if (adapter!=null) {
                adapter.onDownloadSucceed(firstSuccess);
            }
        } else if (entity.mStatus==STATUS_CANCELED) {
            StatisticsReporter.onEvent("download_canceled");
            if (adapter!=null) {
                adapter.onDownloadCancelled();
            }
        }

    }

    /**
     * Sets up the resolver, authority and both handlers; the notify thread starts here and runs
     * until onTrimMemory quits it.
     */
    private DownloadManager(final Context ctx) {
        if (ctx==null) {
            throw new IllegalArgumentException("Ctx is null!");
        }

        // Keeps the application context rather than the caller's context.
        this.mContext = ctx.getApplicationContext();
        mResolver = ctx.getContentResolver();

        final String pkgName = ctx.getPackageName();
        // Without a package name mAuthority stays null, so getContentUri returns null and queries
        // return null until setAuthority supplies one.
        if (!TextUtils.isEmpty(pkgName)) {
            mAuthority = pkgName + ".downloads";
        }

        // Initial notifyHandler
        mNotifyThread = new HandlerThread("Downloader-NotifyThread");
        mNotifyThread.start();
        // The thread is started first because getLooper needs a running HandlerThread.
        mNotifyHandler = new Handler(mNotifyThread.getLooper(), new ServiceMessageCallback());

        // Init UiHandler
        mUpdateHandler = new Handler(ctx.getMainLooper(), new UiMessageCallback());

        isStatusSynced = new AtomicBoolean(false);
        isMaxDownloadInitialed = new AtomicBoolean(false);

        // Paired with NetworkMonitor.release in onTrimMemory.
        NetworkMonitor.init(mContext);
    }

    /**
     * 获取下载管理器单例。
     */
    public static DownloadManager getInstance(final Context ctx) {
        // Double-checked locking on LOCK; only the call that creates the instance uses its
        // context.
        if (sInstance==null) {
            synchronized (LOCK) {
                if (sInstance==null) {
                    sInstance = new DownloadManager(ctx);
                }
            }
        }
        return sInstance;
    }

    /**
     * A null notifier is ignored, so any earlier one for the same hash stays.
     */
    private void addNotifier(final int hashCode, final DownloadNotifier notifier) {
        if (notifier!=null) {
            synchronized (mNotifiers) {
                mNotifiers.put(hashCode, notifier);
            }
        }
    }

    /**
     * 获取对应的唯一ContentUri
     */
    public Uri getContentUri() {
        if (mContentUri==null && !TextUtils.isEmpty(mAuthority)) {
            mContentUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(mAuthority).path("all_downloads")
                    .build();
        }
        return mContentUri;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * Builds a selection matching any of the given urls, one "?" argument per url.
     */
    public static String getWhereClauseForUrls(String... urls) {
        // e.g. two urls give "(uri = ? OR uri = ? )"; the caller must pass exactly one argument
        // per url, in the same order.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < urls.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("uri");
            whereClause.append(" = ? ");
        }
        return whereClause.append(")").toString();
    }

    /**
     * @return Max download number.
     */
    public int getMaxConcurrentDownloadsAllowed() {
        return mMaxConcurrentDownloadsAllowed;
    }

    /**
     * 设置所允许的下载数量，系统默认为最大下载数量为5.
     *
     * @param count
     */
    public void setMaxConcurrentDownloadsAllowed(final int count) {

        // Only the first call with a count from 1 to 5 takes effect; out-of-range values are
        // ignored and do not lock the setting.
        if (isMaxDownloadInitialed.get()) {
            return;
        }

        if (count>0 && count<=5) {
            mMaxConcurrentDownloadsAllowed = count;
            isMaxDownloadInitialed.set(true);
        }
    }

    /**
     * 初始化统计上报
     */
    public void init50Bang(Context context) {
        // Only obtains the StatisticsReporter instance for the given context.
        StatisticsReporter.getInstance(context);
    }

    /**
     * 首次同步状态，此步骤可以在需要的时候执行。
     */
    public void initDownloadStatus() {
        // The flag is set before posting, and the sync itself runs later on the notify thread.
        if (isStatusSynced.get()) {
            return;
        }

        isStatusSynced.set(true);

        mNotifyHandler.obtainMessage(WHAT_INIT).sendToTarget();
    }

    public void notifyChange(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // The row is read on the notify thread; arg2 stays 0, so the UI side updates progress and
        // status but runs no notifyEvent.
        mNotifyHandler.obtainMessage(WHAT_CONTENT_CHANGE, uri).sendToTarget();
    }

    public void notifyChange(final String uri, final boolean flag) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        final Message message = mNotifyHandler.obtainMessage(WHAT_CONTENT_CHANGE, uri);
        if (flag) {
            // ARG_STATUS_CHANGED is carried into the UI message, so notifyEvent runs, and
            // notifyStart also runs if the row is running.
            message.arg2 = ARG_STATUS_CHANGED;
        }
        message.sendToTarget();
    }

    public static boolean isDebug() {
        return DEBUG.get();
    }

    /**
     * Error codes (1000 and up) and paused codes (1 to 5) do not overlap, so one switch covers
     * both; HTTP codes and 0 fall through to their decimal text, e.g. 503 gives "503".
     */
    public static String reasonToString(int reason) {
        String mReason;
        switch (reason) {
            case ERROR_CANNOT_RESUME:
                mReason = "ERROR_CANNOT_RESUME";
                break;
            case ERROR_DEVICE_NOT_FOUND:
                mReason = "ERROR_DEVICE_NOT_FOUND";
                break;
            case ERROR_FILE_ERROR:
                mReason = "ERROR_FILE_ERROR";
                break;
            case ERROR_HTTP_DATA_ERROR:
                mReason = "ERROR_HTTP_DATA_ERROR";
                break;
            case ERROR_INSUFFICIENT_SPACE:
                mReason = "ERROR_INSUFFICIENT_SPACE";
                break;
            case ERROR_TOO_MANY_REDIRECTS:
                mReason = "ERROR_TOO_MANY_REDIRECTS";
                break;
            case ERROR_UNHANDLED_HTTP_CODE:
                mReason = "ERROR_UNHANDLED_HTTP_CODE";
                break;
            case ERROR_UNKNOWN:
                mReason = "ERROR_UNKNOWN";
                break;
            case PAUSED_BY_USER:
                mReason = "PAUSED_BY_USER";
                break;
            case PAUSED_QUEUED_FOR_WIFI:
                mReason = "PAUSED_QUEUED_FOR_WIFI";
                break;
            case PAUSED_UNKNOWN:
                mReason = "PAUSED_UNKNOWN";
                break;
            case PAUSED_WAITING_FOR_NETWORK:
                mReason = "PAUSED_WAITING_FOR_NETWORK";
                break;
            case PAUSED_WAITING_TO_RETRY:
                mReason = "PAUSED_WAITING_TO_RETRY";
                break;
            default:
                mReason = Integer.toString(reason);
        }
        return mReason;
    }

    /**
     * 将状态值转换为对应常量名的字符串。
     *
     * @param status
     * @return
     */
    public static String statusToString(int status) {
        // Values that are not a single known status, such as a combination of bits, give their
        // decimal text, e.g. 3 gives "3".
        String mStatus;
        switch (status) {
            case STATUS_CANCELED:
                mStatus = "STATUS_CANCELED";
                break;
            case STATUS_FAILED:
                mStatus = "STATUS_FAILED";
                break;
            case STATUS_PAUSED:
                mStatus = "STATUS_PAUSED";
                break;
            case STATUS_PENDING:
                mStatus = "STATUS_PENDING";
                break;
            case STATUS_RUNNING:
                mStatus = "STATUS_RUNNING";
                break;
            case STATUS_SUCCESSFUL:
                mStatus = "STATUS_SUCCESSFUL";
                break;
            default:
                mStatus = Integer.toString(status);
        }
        return mStatus;
    }

    /**
     * Reads the current row of the cursor into an entity.
     */
    private static DownloadEntity translateToEntity(final Cursor cursor) {
        // Reads the row at the cursor's current position without moving it, so callers position
        // the cursor first; every caller here passes an EntityCursor, so status and reason arrive
        // as mapped values.
        if (cursor==null) {
            return null;
        }
        final DownloadEntity entity = new DownloadEntity();
        entity.mUri = CursorUtils.getString(cursor, "uri");
        entity.mDestination = CursorUtils.getString(cursor, "hint");
        entity.mActualDes = CursorUtils.getString(cursor, "_data");
        entity.mStatus = CursorUtils.getInt(cursor, COLUMN_STATUS);
        entity.mReason = CursorUtils.getInt(cursor, COLUMN_REASON);
        entity.mTotalBytes = CursorUtils.getLong(cursor, "total_bytes");
        entity.mCurrentBytes = CursorUtils.getLong(cursor, "current_bytes");
        entity.mSpeed = CursorUtils.getLong(cursor, "bytes_per_sec");
        entity.mRetryLimit = CursorUtils.getInt(cursor, "retry_limit");
        entity.mNumFailed = CursorUtils.getInt(cursor, "numfailed");
        entity.mFirstModify = CursorUtils.getLong(cursor, "firstmod");
        entity.mLastModify = CursorUtils.getLong(cursor, "lastmod");
        entity.mMimeType = CursorUtils.getString(cursor, "mimetype");
        return entity;
    }

    /**
     * Runs the query and wraps the result so that status and reason are mapped to user values.
     */
    private Cursor queryBy(final Query query) {
        // Returns a cursor the caller must close, or null when the content uri is unknown, the
        // query is missing, or runQuery fails or rejects the status flags.
        final Uri uri = getContentUri();
        if (uri==null || query==null) {
            return null;
        }

        final Cursor cursor = query.runQuery(mResolver, UNDERLYING_COLUMNS, uri);
        if (cursor==null) {
            return null;
        }
        return new EntityCursor(cursor);
    }

    /**
     * 对任务进行条件查询
     *
     * @param query
     *            查询条件
     * @return 返回一个实体列表，或者NULL
     */
    public List<DownloadEntity> query(final Query query) {
        // Same checks as queryBy, but the cursor is drained into a list and closed before
        // returning.
        final Uri uri = getContentUri();
        if (uri==null || query==null) {
            return null;
        }

        final Cursor cursor = query.runQuery(mResolver, UNDERLYING_COLUMNS, uri);
        if (cursor==null) {
            return null;
        }
        return EntityCursor.toEntityList(new EntityCursor(cursor));
    }

    /**
     * Blank authorities are ignored; see getContentUri for when a new value takes effect.
     */
    public void setAuthority(String authority) {
        if (!TextUtils.isEmpty(authority)) {
            mAuthority = authority;
        }
    }

    /**
     * Switches the process-wide flag and DownloadLog output on or off together.
     */
    public void setDebug(boolean debug) {
        DEBUG.set(debug);
        DownloadLog.enableLog(debug);
    }

    public Uri getUriForDownloadedFile(String url) {
        if (url==null) {
            return null;
        }
        final String mUrl = url.trim();
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }

        // Looks up by hash_code rather than uri text, so the url is trimmed first to hash the same
        // way toContentValues did.
        Cursor cursor = queryBy(new Query().setFilterByHash(mUrl.hashCode()));
        try {
            if (cursor==null) {
                return null;
            }

            if (cursor.moveToFirst()) {

                // A download may exist but not completed
                int curStatus = CursorUtils.getInt(cursor, COLUMN_STATUS);
                String destinationPath = CursorUtils.getString(cursor, "_data");
                // A uri is returned only for a successful row with a recorded path; the path text
                // is parsed as a Uri without checking that the file exists.
                boolean isSucceed = STATUS_SUCCESSFUL==curStatus;
                if (isSucceed && destinationPath!=null) {
                    return Uri.parse(destinationPath);
                } else if (!isSucceed) {
                    DownloadLog.i(TAG, "This download is undone!");
                } else {
                    DownloadLog.i(TAG, "File does not exist!");
                }
            }
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除该uri的下载记录并移除其监听器
     *
     * @param uri
     */
    public void clearDownloadRecordIfExists(final String uri) {
        if (uri==null) {
            return;
        }

        final String mUrl = uri.trim();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        int rows = 0;
        try {
            // Deletes every row whose uri equals the trimmed url.
            rows = mResolver.delete(getContentUri(), getWhereClauseForUrls(mUrl),
                    new String[] { mUrl });
            // The notifier is dropped only if a row was deleted.
            if (rows > 0) {
                synchronized (mNotifiers) {
                    mNotifiers.remove(mUrl.hashCode());
                }
            }
        } catch (Throwable e) {
            DownloadLog.printErrStackTrace(TAG, e);
        }
        // Reported after every non-blank call, even when nothing was deleted or the delete threw.
        StatisticsReporter.onEvent("delete_download");
    }

    public void onTrimMemory(final int level) {
        // Levels below TRIM_MEMORY_COMPLETE keep everything running.
        if (level < ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            return;
        }

        // Release notifier thread
        mNotifyHandler.removeCallbacksAndMessages(null);
        // Pending messages are removed first and then the looper quits, so queued content changes
        // and a pending sync are dropped.
        mNotifyThread.quit();

        // Release main thread
        mUpdateHandler.removeCallbacksAndMessages(null);

        // Clear notifiers
        synchronized (mNotifiers) {
            // After this, the singleton field is reset, so the next getInstance builds a new
            // manager with a new notify thread.
            mNotifiers.clear();
        }

        // Release network monitor
        NetworkMonitor.release();

        // Prepare for GC
        sInstance = null;
    }

    /**
     * Process download notification
     */
    private class ServiceMessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(final Message msg) {
            // Runs on the notify thread and lowers that thread's priority on each message.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            switch (msg.what) {
                case WHAT_CONTENT_CHANGE:
                    if (msg.obj instanceof String) {
                        final String uri = (String) msg.obj;
                        // Reads the row for the uri given to notifyChange; if no row exists, no UI
                        // message is sent.
                        Cursor cursor = queryBy(new Query().setFilterByUri(uri));
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // hash_code from the row becomes arg1, the key the UI side uses to
                                // find the notifier.
                                final int hashCode = CursorUtils.getInt(cursor, "hash_code");
                                final DownloadEntity entity = translateToEntity(cursor);
                                DownloadLog.i(TAG, entity.toString());

                                final Message message = mUpdateHandler.obtainMessage(WHAT_NOTIFY, entity);
                                message.arg1 = hashCode;
                                // arg2 is passed on as notifyChange set it, either 0 or
                                // ARG_STATUS_CHANGED.
                                message.arg2 = msg.arg2;
                                message.sendToTarget();
                            }
                            cursor.close();
                        }
                    }
                    break;

                case WHAT_INIT:
                    // Status sync runs here, off the main thread.
                    DownloadManager.this.init();
                    break;

                default:
                    break;
            }
            return true;
        }

    }

    /**
     * 由主线程处理下载状态更新通知
     */
    private class UiMessageCallback implements Handler.Callback {

        /**
         * @return false 和 true 的区别
         *
         *         如果返回true，系统则会认为这个消息我们已经处理完成，不再会把这个消息传递回handleMessage方法中。
         *         如果返回false，就意味着消息虽然被Handler处理了，但是系统仍会回调handleMessage方法。
         */
        @Override
        public boolean handleMessage(final Message msg) {
            // Runs on the main thread with mNotifiers locked for the whole delivery, so notifier
            // callbacks run while the lock is held.
            if (msg.what==WHAT_NOTIFY && msg.obj instanceof DownloadEntity) {

                boolean flag = false;
                final DownloadEntity entity = (DownloadEntity) msg.obj;
                synchronized (mNotifiers) {
                    final DownloadNotifier notifier = mNotifiers.get(msg.arg1);
                    if (notifier!=null) {
                        DownloadNotifierAdapter adapter = null;
                        if (notifier instanceof DownloadNotifierAdapter) {
                            adapter = (DownloadNotifierAdapter) notifier;

                            // adjust animation effect
                            if (msg.arg2==ARG_STATUS_CHANGED && entity.mStatus==STATUS_RUNNING) {
                                // Exact equality, so arg2 = 3 from forceDownload never triggers
                                // notifyStart, and a running row triggers it only when the status
                                // flag came alone.
                                adapter.notifyStart();
                            }
                            adapter.notifyEntity(entity);
                        }

                        // update notifiers
                        notifier.notifyProgress(entity.mCurrentBytes, entity.mTotalBytes, entity.mSpeed);
                        // Plain notifiers also get progress, status and path updates; for them
                        // notifyEvent gets a null adapter and only sends statistics.
                        notifier.notifyStatus(entity.mStatus, entity.mReason);

                        // Check if path should be updated.
                        DownloadManager.this.notifyPathChange(entity, notifier);

                        // if status changed
                        if ((msg.arg2 & ARG_STATUS_CHANGED)!=0) {
                            // e.g. arg2 = 3 gives firstSuccess true and arg2 = 1 gives false.
                            flag = (msg.arg2 & ARG_SUCCEED_BEFORE)!=0;
                            // Check if there is anything to be done after download
                            DownloadManager.this.notifyEvent(entity, flag, adapter);
                        }

                    } else {
                        DownloadLog.i(TAG, "Recycle Notifier: " + msg.arg1);
                        // With no notifier for this hash, the update is dropped and the key
                        // removed.
                        mNotifiers.delete(msg.arg1);
                    }
                }
                return true;
            }

            // Debug is checked again here because it may have been switched off after the toast
            // was posted.
            if (DEBUG.get() && msg.what==WHAT_TOAST && msg.obj instanceof String) {
                String tips = (String) msg.obj;
                Toast toast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);
                toast.show();
            }

            // Every message is reported as handled, including unrecognised ones.
            return true;
        }
    }
}
