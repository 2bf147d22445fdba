/*
 * Maps WrongNoteBean objects to rows of the WRONG_NOTE_BEAN SQLite table and back through
 * greenDAO's AbstractDao, keyed by the nullable Long id stored in the _id column. createTable and
 * dropTable manage the schema, the bindValues overloads write an entity into an insert or update
 * statement, and the two readEntity methods build or refresh an entity from a cursor row. All of
 * them depend on one fixed column order: property ordinal n is SQL parameter n+1 and cursor column
 * offset+n. After an insert the new row id is copied back into the entity, and entities are handed
 * the DAO's session when attached.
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
 * DAO for table "WRONG_NOTE_BEAN" (the wrong-question notes, WrongNoteBean).
 */
public class WrongNoteBeanDao extends AbstractDao<WrongNoteBean, Long> {

    public static final String TABLENAME = "WRONG_NOTE_BEAN";

    /**
     * Properties of entity WrongNoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 must stay in step with the column order in createTable, the parameter
         * indexes in both bindValues overloads and the cursor offsets in both readEntity methods,
         * so adding or moving a column means changing all of them together. Only id is the primary
         * key, and it maps to the column _id rather than ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property resultId = new Property(1, Long.class, "resultId", false, "RESULT_ID");
        public final static Property subject = new Property(2, String.class, "subject", false, "SUBJECT");
        /**
         * level, createdTime and updatedTime are primitives, which is why their columns are NOT
         * NULL and why they are bound and read without any null check.
         */
        public final static Property level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property analysis = new Property(4, String.class, "analysis", false, "ANALYSIS");
        public final static Property remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property createdTime = new Property(6, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property updatedTime = new Property(7, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property passId = new Property(8, String.class, "passId", false, "PASS_ID");
        public final static Property remoteId = new Property(9, String.class, "remoteId", false, "REMOTE_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on to every entity.
     */
    private DaoSession daoSession;

    public WrongNoteBeanDao(DaoConfig config) {
        super(config);
    }

    public WrongNoteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WRONG_NOTE_BEAN"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WRONG_NOTE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESULT_ID\" INTEGER," + // 1: resultId
                "\"SUBJECT\" TEXT," + // 2: subject
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"ANALYSIS\" TEXT," + // 4: analysis
                "\"REMARK\" TEXT," + // 5: remark
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 6: createdTime
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 7: updatedTime
                "\"PASS_ID\" TEXT," + // 8: passId
                "\"REMOTE_ID\" TEXT);"); // 9: remoteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // As in createTable, ifExists true turns dropping a table that is not there into a no-op
        // instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRONG_NOTE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WrongNoteBean entity) {
        // A statement can be reused for many entities, so earlier values are cleared first; a null
        // field is then left unbound and SQLite stores NULL. For example, an entity with a null
        // remark written after one with a remark still gets NULL in REMARK, not the previous text.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite assigns the next AUTOINCREMENT value,
            // which updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(1, id);
        }
        Long resultId = entity.getResultId();
        if (resultId != null) {
            stmt.bindLong(2, resultId);
        }
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
        stmt.bindLong(4, entity.getLevel());
        String analysis = entity.getAnalysis();
        if (analysis != null) {
            stmt.bindString(5, analysis);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getCreatedTime());
        stmt.bindLong(8, entity.getUpdatedTime());
        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(9, passId);
        }
        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(10, remoteId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on a raw platform SQLiteStatement; the
     * two must change together or the two write paths would store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WrongNoteBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long resultId = entity.getResultId();
        if (resultId != null) {
            stmt.bindLong(2, resultId);
        }
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
        stmt.bindLong(4, entity.getLevel());
        String analysis = entity.getAnalysis();
        if (analysis != null) {
            stmt.bindString(5, analysis);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        stmt.bindLong(7, entity.getCreatedTime());
        stmt.bindLong(8, entity.getUpdatedTime());
        String passId = entity.getPassId();
        if (passId != null) {
            stmt.bindString(9, passId);
        }
        String remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindString(10, remoteId);
        }
    }

    @Override
    protected final void attachEntity(WrongNoteBean entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base attach step; the value is null when
        // the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's ten columns start in the cursor, so a query that places
        // other columns first can still read the key; _id is the first of the ten.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WrongNoteBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong on NULL returns 0 rather
        // than null, while level and both timestamps come from NOT NULL columns and are read
        // directly. With offset 3, _id is read from column 3 and REMOTE_ID from column 12.
        return new WrongNoteBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // resultId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
                cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // analysis
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
                cursor.getLong(offset + 6), // createdTime
                cursor.getLong(offset + 7), // updatedTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // passId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remoteId
        );
    }

    @Override
    public void readEntity(Cursor cursor, WrongNoteBean entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so callers holding that object see the current row values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResultId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setAnalysis(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedTime(cursor.getLong(offset + 6));
        entity.setUpdatedTime(cursor.getLong(offset + 7));
        entity.setPassId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemoteId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(WrongNoteBean entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id returned by the insert is the _id value
        // itself; an insert returning 42 leaves entity.getId() at 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WrongNoteBean entity) {
        // Accepts a null entity and returns null for it.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WrongNoteBean entity) {
        // True only when id is non-null; unlike getKey it reads from the entity directly, so the
        // entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
