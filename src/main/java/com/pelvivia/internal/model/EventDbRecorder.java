/*
 * Stores serialized events in one SQLite database per project and hands them out in snapshots that
 * are deleted once processed. Callers record a batch with recordEvents, later read every decodable
 * row of chosen types with getEventsSnapshot, and pass that snapshot back to removeEventsSnapshot,
 * which deletes the same types up to the snapshot's highest row id. Each public data method first
 * calls checkAndFixDbState, which reads an error counter kept in the global preferences and wipes
 * the table once three failures have been counted. Failures are counted and forwarded to the SDK's
 * own client by reportDbError.
 */
package com.pelvivia.internal.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.AbstractEvent;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventDbRecorder implements IEventRecorder {
    /**
     * One recorder per project name, created lazily in get under the class lock and never removed,
     * so the first Context passed for a project stays in use for its lifetime.
     */
    private static Map<String, EventDbRecorder> sCacheMap = new HashMap<>();
    private static final String KEY_DB_ERROR_COUNT = "db_error_count";
    private final Context mContext;
    private final String mLogTag;
    private final String mProjectName;
    private final DatabaseHelper mDbHelper;

    private EventDbRecorder(Context context, String projectName) {
        mContext = context;
        mProjectName = projectName;
        mLogTag = "DbRec-" + projectName;
        // The database file name embeds the project name, so different projects never share rows.
        String dbName = "wlb_db_events_" + projectName;
        mDbHelper = new DatabaseHelper(context, dbName);
    }

    /**
     * Returns null for a null context or an empty project name; otherwise every call with the same
     * name returns the same instance, so the instance-level synchronized methods serialize all
     * access to that project's database.
     */
    public static EventDbRecorder get(Context context, String projectName) {
        if (context == null || TextUtils.isEmpty(projectName)) {
            return null;
        }

        synchronized (EventDbRecorder.class) {
            EventDbRecorder cacheStr = sCacheMap.get(projectName);
            if (cacheStr != null) {
                return cacheStr;
            } else {
                EventDbRecorder record = new EventDbRecorder(context, projectName);
                sCacheMap.put(projectName, record);
                return record;
            }
        }
    }

    /**
     * Joins ints with commas for an SQL IN list, e.g. {3, 7, 12} gives "3,7,12"; an empty array
     * gives an empty string.
     */
    private String arraysToString(int[] arrays) {
        StringBuilder ids = new StringBuilder();
        int len = arrays.length;
        for (int i = 0; i < len; i++) {
            ids.append(arrays[i]);
            if (i < len - 1) {
                ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * Returns true while fewer than three errors are counted. At three or more it drops and
     * recreates the events table, losing all stored events, and resets the counter to 0; if that
     * also fails it reports an error, which raises the counter again, and returns false so the
     * caller skips its work.
     */
    private boolean checkAndFixDbState() {
        int errorCount = getErrorCount();
        if (errorCount < 3) {
            return true;
        }

        boolean drop = createEmpyDb();
        if (drop) {
            saveErrorCount(0);
            WlbLogger.t(mLogTag).i("db fix success");
            return true;
        }

        WlbLogger.t(mLogTag).i("db fix fail");
        reportDbError(new RuntimeException("db fix fail"));
        return false;
    }

    private void countDbError() {
        int errorCount = getErrorCount();
        saveErrorCount(errorCount + 1);
    }

    /**
     * Returns false instead of throwing so checkAndFixDbState can decide what to do; the
     * over-limit path in getEventsSnapshot ignores the result.
     */
    private boolean createEmpyDb() {
        try {
            SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
            this.mDbHelper.createEmptyDb(db);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private int getErrorCount() {
        IPrefAccessor pref = SdkUsages.getGlobalPref(mContext);
        return pref.getInt(KEY_DB_ERROR_COUNT, 0);
    }

    /**
     * 数据库错误回调
     *
     * @param throwable 异常
     */
    private void reportDbError(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // Every reported failure counts toward the three-error threshold checked in
        // checkAndFixDbState, even when no client is available to receive the report.
        countDbError();
        IClientImpl imple = WlbClientManager.getSelfClient(mContext);
        if (imple != null) {
            imple.reportDbError(throwable);
        }
    }

    private void saveErrorCount(int value) {
        final IPrefAccessor pref = SdkUsages.getGlobalPref(mContext);
        pref.putInt(KEY_DB_ERROR_COUNT, value);
    }

    /**
     * Returns null for no types, a refused database state, a read-only database, no matching rows
     * or any exception; otherwise wraps each decodable row in a snapshot that also keeps the
     * queried types and the largest id read, which removeEventsSnapshot later uses as its delete
     * bound.
     */
    @Override
    public synchronized EventsSnapshot getEventsSnapshot(int[] types) {
        if (types == null || types.length == 0) {
            return null;
        }
        if (!checkAndFixDbState()) {
            return null;
        }

        boolean isLog = WlbLogger.isDebugEnable();
        EventsSnapshot snapshot;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // A writable handle is taken even for this read because the over-limit branch below
            // drops the table.
            database = this.mDbHelper.getWritableDatabase();
            if (database == null || database.isReadOnly()) {
                return null;
            }

            final String str = arraysToString(types);
            // Types are ints, so the clause is built directly, e.g. "event_type IN (3,7,12)".
            final String selection = Events.EVENT_TYPE + " IN (" + str + ")";
            cursor = database.query(Events.TABLE_NAME, null, selection, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // 如果查出来的事件超过上限，则清空数据库并忽略这些事件
            if (cursor.getCount() > 5000) {
                // Recreating the table removes stored events of every type, not only the queried
                // ones.
                createEmpyDb();
                return null;
            }

            final List<IEvent> events = new LinkedList<IEvent>();
            // Stays -1 if every row is skipped, in which case the snapshot holds no events.
            long maxId = -1;
            final int idIdx = cursor.getColumnIndexOrThrow(Events.ID);
            final int typeIdx = cursor.getColumnIndexOrThrow(Events.EVENT_TYPE);
            final int contentIdx = cursor.getColumnIndexOrThrow(Events.EVENT_CONTENT);

            if (cursor.moveToFirst()) {
                do {
                    final int id = cursor.getInt(idIdx);
                    final int eventType = cursor.getInt(typeIdx);
                    final String content = cursor.getString(contentIdx);
                    // Rows with a non-positive type, such as the column default of -1, or with
                    // empty content are skipped but remain in the table until a later delete
                    // covers their id.
                    if (id <= 0 || eventType <= 0 || TextUtils.isEmpty(content)) {
                        continue;
                    }

                    final AbstractEvent event = EventUtils.unpackFromStr(content, eventType);
                    if (!EventUtils.isEventValid(event)) {
                        continue;
                    }

                    events.add(event);
                    // Only kept rows move the bound, e.g. kept ids 4, 9 and 6 give 9.
                    maxId = Math.max(maxId, id);
                } while (cursor.moveToNext());
            }
            if (isLog) {
                WlbLogger.t(mLogTag).d("%s, getEvents %d", mProjectName, events.size());
            }
            snapshot = EventsSnapshot.create(maxId, events, types);
        } catch (Throwable t) {
            WlbLogger.t(mLogTag).e(t, "getEventsSnapshot error");
            reportDbError(t);
            return null;
        } finally {
            // Only the cursor is closed here; the database handle stays with the helper and is
            // reused by later calls.
            WlbIoUtils.closeSilently(cursor);
        }
        return snapshot;
    }

    /**
     * Inserts all valid events in one transaction, so a failure part way commits none of them;
     * events that fail validation or pack to empty content are dropped without notice. Nothing
     * happens for an empty list or when checkAndFixDbState refuses.
     */
    @Override
    public synchronized void recordEvents(List<IEvent> events) {
        if (WlbCollectionUtils.isNotValid(events)) {
            return;
        }
        if (!checkAndFixDbState()) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = this.mDbHelper.getWritableDatabase();
            if (db == null || db.isReadOnly()) {
                return;
            }

            db.beginTransaction();

            for (IEvent eventBean : events) {
                if (!EventUtils.isEventValid(eventBean)) {
                    continue;
                }

                final ContentValues values = new ContentValues();
                final int eventType = eventBean.getEventType();
                final String eventContent = EventUtils.packToStr(eventBean);

                if (eventType <= 0 || TextUtils.isEmpty(eventContent)) {
                    continue;
                }
                values.put(Events.EVENT_TYPE, eventType);
                values.put(Events.EVENT_CONTENT, eventContent);
                // No id is supplied, so SQLite assigns the row id, which is what lets a snapshot's
                // maxId separate rows already read from newer ones.
                db.insert(Events.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            WlbLogger.t(mLogTag).e(t, "recordEvents error");
            reportDbError(t);
        } finally {
            if (db != null) {
                // Commits only if setTransactionSuccessful was reached; after an exception the
                // inserts of this batch are rolled back.
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes rows whose type is among the snapshot's types and whose id is at most its maxId,
     * e.g. types {3,7} and maxId 42 give "event_type IN (3,7) AND _id <= 42". Rows written after
     * the snapshot get larger ids and survive, while rows skipped as undecodable below the bound
     * are removed too.
     */
    @Override
    public synchronized void removeEventsSnapshot(EventsSnapshot snapshot) {
        if (snapshot == null || !snapshot.isValid()) {
            return;
        }
        if (!checkAndFixDbState()) {
            return;
        }

        final boolean isLog = WlbLogger.isDebugEnable();
        SQLiteDatabase db = null;
        try {
            final long maxId = snapshot.getMaxId();
            String typeSelection = arraysToString(snapshot.getEventTypes());
            String selection = Events.EVENT_TYPE + " IN (" + typeSelection + ") AND " +
                    Events.ID + " <= " + maxId;

            db = this.mDbHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(Events.TABLE_NAME, selection, null);
            db.setTransactionSuccessful();

            if (isLog) {
                WlbLogger.t(mLogTag).d("%s, removeEvents %d", mProjectName,
                        snapshot.getEvents().size());
            }
        } catch (Throwable t) {
            WlbLogger.t(mLogTag).e(t, "removeEventsSnapshot error");
            reportDbError(t);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }


    /**
     * Schema version 1 with an empty onUpgrade; the table is only created by onCreate or by
     * createEmptyDb.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(final Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        private void addEventsTable(SQLiteDatabase db) {
            db.execSQL(Events.getTableCreateSql());
        }

        /**
         * Drops and recreates the events table inside one transaction, so the table is either
         * fully replaced or left as it was. A null db is a no-op; SQL errors propagate to
         * createEmpyDb.
         */
        public void createEmptyDb(SQLiteDatabase db) {
            if (db == null) {
                return;
            }

            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS " + Events.TABLE_NAME);
                onCreate(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            addEventsTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }
    }

    /**
     * Column names are private, so only this class builds queries against the schema.
     */
    public static class Events {
        public static final String TABLE_NAME = "events";
        private static final String ID = "_id";
        private static final String EVENT_TYPE = "event_type";
        private static final String EVENT_CONTENT = "event_content";

        private Events() {
        }

        /**
         * An INTEGER PRIMARY KEY column is SQLite's row id, filled automatically on insert.
         */
        private static String getTableCreateSql() {
            return "CREATE TABLE " + TABLE_NAME + " (" +
                    ID + " INTEGER PRIMARY KEY," +
                    EVENT_TYPE + " INTEGER NOT NULL DEFAULT -1," +
                    EVENT_CONTENT + " TEXT);";
        }
    }
}
