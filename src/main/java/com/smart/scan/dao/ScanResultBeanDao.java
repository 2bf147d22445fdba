/*
 * Maps ScanResultBean objects to rows of the SCAN_RESULT_BEAN table through greenDAO's
 * AbstractDao, which calls the methods here. Each of the 23 fields has one fixed position used
 * everywhere: its Property ordinal, its column in createTable, its cursor offset in readEntity
 * and, plus one, its statement parameter in bindValues. Writing runs from the entity through
 * bindValues into a statement. Reading runs from a cursor through readEntity into a new or
 * existing entity, and after an insert updateKeyAfterInsert copies the row id back into the
 * entity. Changing a field means editing all of these places in step, plus ScanResultBean's
 * 23-argument constructor.
 */
package com.smart.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the nullable id field and the INTEGER PRIMARY KEY _id column.
 */
public class ScanResultBeanDao extends AbstractDao<ScanResultBean, Long> {

    /**
     * createTable and dropTable spell out this same name inside their SQL, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "SCAN_RESULT_BEAN";

    /**
     * Properties of entity ScanResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the field name, a primary-key flag and the
         * column name; only id is flagged as key and maps to _id. The ordinal must equal the
         * column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property sidProperty = new Property(1, Long.TYPE, "sid", false, "SID");
        public final static Property timeProperty = new Property(2, Long.TYPE, "time", false, "TIME");
        public final static Property updatedTimeProperty = new Property(3, Long.TYPE, "updatedTime", false, "UPDATED_TIME");
        public final static Property titleProperty = new Property(4, String.class, "title", false, "TITLE");
        public final static Property typeProperty = new Property(5, String.class, "type", false, "TYPE");
        public final static Property groupTypeProperty = new Property(6, String.class, "groupType", false, "GROUP_TYPE");
        public final static Property filePathProperty = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public final static Property modelProperty = new Property(8, String.class, "model", false, "MODEL");
        public final static Property unitProperty = new Property(9, String.class, "unit", false, "UNIT");
        /**
         * progress is an int field kept in an INTEGER column; bindValues widens it with bindLong
         * and readEntity reads it back with getInt.
         */
        public final static Property progressProperty = new Property(10, int.class, "progress", false, "PROGRESS");
        public final static Property resFilePathProperty = new Property(11, String.class, "resFilePath", false, "RES_FILE_PATH");
        public final static Property dataFilePathProperty = new Property(12, String.class, "dataFilePath", false, "DATA_FILE_PATH");
        public final static Property statisticsTypeProperty = new Property(13, String.class, "statisticsType", false, "STATISTICS_TYPE");
        public final static Property funcNameProperty = new Property(14, String.class, "funcName", false, "FUNC_NAME");
        public final static Property groupNameProperty = new Property(15, String.class, "groupName", false, "GROUP_NAME");
        public final static Property taskIdProperty = new Property(16, String.class, "taskId", false, "TASK_ID");
        public final static Property passIdProperty = new Property(17, String.class, "passId", false, "PASS_ID");
        public final static Property remoteIdProperty = new Property(18, String.class, "remoteId", false, "REMOTE_ID");
        public final static Property feedbackProperty = new Property(19, String.class, "feedback", false, "FEEDBACK");
        public final static Property remoteFileProperty = new Property(20, String.class, "remoteFile", false, "REMOTE_FILE");
        public final static Property remoteResFileProperty = new Property(21, String.class, "remoteResFile", false, "REMOTE_RES_FILE");
        public final static Property remoteDataFileProperty = new Property(22, String.class, "remoteDataFile", false, "REMOTE_DATA_FILE");
    }


    /**
     * Both constructors pass their arguments straight to AbstractDao; the second also hands it a
     * DaoSession.
     */
    public ScanResultBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing. With false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert gets a new row id that
        // is never reused. SID is UNIQUE, the four primitive-backed columns are NOT NULL, and
        // every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_RESULT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" INTEGER NOT NULL UNIQUE ," + // 1: sid
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 3: updatedTime
                "\"TITLE\" TEXT," + // 4: title
                "\"TYPE\" TEXT," + // 5: type
                "\"GROUP_TYPE\" TEXT," + // 6: groupType
                "\"FILE_PATH\" TEXT," + // 7: filePath
                "\"MODEL\" TEXT," + // 8: model
                "\"UNIT\" TEXT," + // 9: unit
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"RES_FILE_PATH\" TEXT," + // 11: resFilePath
                "\"DATA_FILE_PATH\" TEXT," + // 12: dataFilePath
                "\"STATISTICS_TYPE\" TEXT," + // 13: statisticsType
                "\"FUNC_NAME\" TEXT," + // 14: funcName
                "\"GROUP_NAME\" TEXT," + // 15: groupName
                "\"TASK_ID\" TEXT," + // 16: taskId
                "\"PASS_ID\" TEXT," + // 17: passId
                "\"REMOTE_ID\" TEXT," + // 18: remoteId
                "\"FEEDBACK\" TEXT," + // 19: feedback
                "\"REMOTE_FILE\" TEXT," + // 20: remoteFile
                "\"REMOTE_RES_FILE\" TEXT," + // 21: remoteResFile
                "\"REMOTE_DATA_FILE\" TEXT);"); // 22: remoteDataFile
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is absent does nothing instead of
        // failing; all stored rows are lost when the table does exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_RESULT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled statement from the entity. Parameters are 1-based, so property ordinal n
     * binds at index n + 1: id at 1, title at 5, remoteDataFile at 23.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ScanResultBean entity) {
        // The statement is reused across entities. Clearing first resets every parameter to NULL,
        // so a null field skipped below is stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite pick a new row id for the INTEGER
        // PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three long fields are primitives and are always bound, matching their NOT NULL
        // columns; a record never given a time stores 0.
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getUpdatedTime());

        // Each nullable string is bound only when present; a null one stays NULL from
        // clearBindings.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(7, groupType);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(10, unit);
        }
        // progress is widened from int to long and always bound, including the 0 left by the
        // no-arg constructor.
        stmt.bindLong(11, entity.getProgress());

        String resFilePath = entity.getResFilePath();
        if (resFilePath != null) {
            stmt.bindString(12, resFilePath);
        }

        String dataFilePath = entity.getDataFilePath();
        if (dataFilePath != null) {
            stmt.bindString(13, dataFilePath);
        }

        String statisticsType = entity.getStatisticsType();
        if (statisticsType != null) {
            stmt.bindString(14, statisticsType);
        }

        String funcName = entity.getFuncName();
        if (funcName != null) {
            stmt.bindString(15, funcName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(16, groupName);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(17, taskId);
        }

        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(18, passId);
        }

        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(19, remoteId);
        }

        String feedback = entity.getFeedback();
        if (feedback != null) {
            stmt.bindString(20, feedback);
        }

        String remoteFile = entity.getRemoteFile();
        if (remoteFile != null) {
            stmt.bindString(21, remoteFile);
        }

        String remoteResFile = entity.getRemoteResFile();
        if (remoteResFile != null) {
            stmt.bindString(22, remoteResFile);
        }

        String remoteDataFile = entity.getRemoteDataFile();
        if (remoteDataFile != null) {
            stmt.bindString(23, remoteDataFile);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. The two bodies must keep identical indexes and order, or rows
     * written through one path would differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ScanResultBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getUpdatedTime());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(7, groupType);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(10, unit);
        }
        stmt.bindLong(11, entity.getProgress());

        String resFilePath = entity.getResFilePath();
        if (resFilePath != null) {
            stmt.bindString(12, resFilePath);
        }

        String dataFilePath = entity.getDataFilePath();
        if (dataFilePath != null) {
            stmt.bindString(13, dataFilePath);
        }

        String statisticsType = entity.getStatisticsType();
        if (statisticsType != null) {
            stmt.bindString(14, statisticsType);
        }

        String funcName = entity.getFuncName();
        if (funcName != null) {
            stmt.bindString(15, funcName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(16, groupName);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(17, taskId);
        }

        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(18, passId);
        }

        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(19, remoteId);
        }

        String feedback = entity.getFeedback();
        if (feedback != null) {
            stmt.bindString(20, feedback);
        }

        String remoteFile = entity.getRemoteFile();
        if (remoteFile != null) {
            stmt.bindString(21, remoteFile);
        }

        String remoteResFile = entity.getRemoteResFile();
        if (remoteResFile != null) {
            stmt.bindString(22, remoteResFile);
        }

        String remoteDataFile = entity.getRemoteDataFile();
        if (remoteDataFile != null) {
            stmt.bindString(23, remoteDataFile);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when it is NULL. offset is where
     * this table's columns start in the cursor, 0 when the cursor holds only this table's columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScanResultBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the 23-argument constructor, passing column offset + n as
        // argument n. Text columns and _id are checked with isNull so SQL NULL becomes Java null,
        // while the four NOT NULL columns are read directly. Example: with offset 0, title comes
        // from column 4 and progress from column 10.
        ScanResultBean entity = new ScanResultBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // sid
                cursor.getLong(offset + 2), // time
                cursor.getLong(offset + 3), // updatedTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filePath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unit
                cursor.getInt(offset + 10), // progress
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resFilePath
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dataFilePath
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // statisticsType
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // funcName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // taskId
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // passId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remoteId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // feedback
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remoteFile
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remoteResFile
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // remoteDataFile
        );
        return entity;
    }


    /**
     * Refills an existing entity in place instead of allocating one. Every field is overwritten,
     * so a NULL string column sets that field back to null instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, ScanResultBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setUpdatedTime(cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setResFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDataFilePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatisticsType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFuncName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTaskId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPassId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemoteId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFeedback(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemoteFile(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemoteResFile(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRemoteDataFile(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /**
     * Receives the row id SQLite assigned on insert. Storing it in the entity makes getKey return
     * it and hasKey report true; the same value is returned boxed as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(ScanResultBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(ScanResultBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True whenever id is non-null, as after updateKeyAfterInsert or after readEntity from a
     * stored row.
     */
    @Override
    public boolean hasKey(ScanResultBean entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that stored rows of this type may be modified, not only inserted and read.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
