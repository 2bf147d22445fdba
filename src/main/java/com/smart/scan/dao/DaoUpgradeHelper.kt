/*
 * Migrates the greenDAO-backed local database from older schema versions by running versioned
 * steps in ascending order. onUpgrade picks the first step from oldVersion and then falls through
 * every later step, so each step assumes the columns added by the steps before it already exist.
 * Most steps only add columns to SCAN_RESULT_BEAN. The 2-to-3 step also creates WRONG_NOTE_BEAN
 * and backfills two new text columns from each row's type. The 4-to-5 step uses hasColumn so it
 * adds WRONG_NOTE_BEAN columns only when they are missing.
 */
package com.smart.scan.dao

import android.content.Context
import android.util.Log
import app.constants.OcrType
import org.greenrobot.greendao.database.Database

/**
 * Opens the database under the given name and runs the migration steps below when the stored
 * schema version is older than the current one.
 */
class DaoUpgradeHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {


    /**
     * 数据库升级
     */
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        Log.i(
            "DaoUpgradeHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables, thread is " + Thread.currentThread().name
        )
        // A null database cannot be migrated, so the upgrade stops here after logging a warning.
        if (db == null) {
            Log.w("DaoUpgradeHelper", "onUpgrade: db is null")
            return
        }
        // The checks are separate ifs, not else-ifs, so every step after oldVersion runs too. For
        // oldVersion 3 and newVersion 5, upgrade3To4 adds taskId and then upgrade4To5 adds the
        // remaining columns. The steps are not bounded by newVersion, so every step through
        // upgrade4To5 runs whenever any upgrade happens.
        if (oldVersion < newVersion) {
            // A version of 0 or below is treated as having no usable schema, so all tables are
            // dropped and recreated from the current definitions before the later steps run.
            if (oldVersion <= 0) {
                DaoMaster.dropAllTables(db, true)
                onCreate(db)
            }
            if (oldVersion <= 1) {
                upgrade1To2(db)
            }
            if (oldVersion <= 2) {
                upgrade2To3(db)
            }
            if (oldVersion <= 3) {
                upgrade3To4(db)
            }
            if (oldVersion <= 4) {
                upgrade4To5(db)
            }
        }

    }

    private fun upgrade1To2(db: Database) {
        Log.d("DaoUpgradeHelper", "upgrade1To2: ${db.isOpen}")
        // Each step returns without changes on a closed database, and onUpgrade still goes on to
        // call the next step.
        if (!db.isOpen) {
            return
        }
        var sql = String.format(
            "ALTER TABLE %s ADD %s varchar(50)",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.statisticsTypeProperty.columnName
        )
        db.execSQL(sql)
    }

    private fun upgrade2To3(db: Database) {
        Log.d("DaoUpgradeHelper", "upgrade2To3: ${db.isOpen}")
        if (!db.isOpen) {
            return
        }
        // The second argument makes the create conditional, so an existing WRONG_NOTE_BEAN table
        // is left untouched.
        WrongNoteBeanDao.createTable(db, true)
        // Both new columns default to an empty string, so existing rows have a value before the
        // backfill below fills them in.
        var sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT '' ",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.funcNameProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT '' ",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.groupNameProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "SELECT %s,%s,%s FROM %s",
            ScanResultBeanDao.Properties.idProperty.columnName,
            ScanResultBeanDao.Properties.typeProperty.columnName,
            ScanResultBeanDao.Properties.groupTypeProperty.columnName,
            "SCAN_RESULT_BEAN"
        )
        // Reads the id, type and group type of every existing row so the two new columns can be
        // filled per row.
        val cursor = db.rawQuery(sql, arrayOf())
        if (cursor.moveToFirst()) {
            do {
                val id =
                    cursor.getColumnIndex(ScanResultBeanDao.Properties.idProperty.columnName)
                        .let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                val type =
                    cursor.getColumnIndex(ScanResultBeanDao.Properties.typeProperty.columnName)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) }
                val groupType =
                    cursor.getColumnIndex(ScanResultBeanDao.Properties.groupTypeProperty.columnName)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) }
                // In a do-while loop, continue jumps to the moveToNext check, so a row without an
                // id is skipped and the loop does not end.
                if (id == null) {
                    continue
                }

                // funcName and groupName are filled from the OcrType description and category
                // description of the row's type, matched by id.
                sql = String.format(
                    "UPDATE %s SET %s='%s',%s='%s' WHERE %s=%s ",
                    "SCAN_RESULT_BEAN",
                    ScanResultBeanDao.Properties.funcNameProperty.columnName,
                    type.let(OcrType::getDescription),
                    ScanResultBeanDao.Properties.groupNameProperty.columnName,
                    type.let(OcrType::getCategoryDescription),
                    ScanResultBeanDao.Properties.idProperty.columnName,
                    id
                )
                db.execSQL(sql)
            } while (cursor.moveToNext())

        }
        cursor.close()
    }

    private fun upgrade3To4(db: Database) {
        Log.d("DaoUpgradeHelper", "upgrade3To4: ${db.isOpen}")
        if (!db.isOpen) {
            return
        }
        // No default is given, so existing rows get NULL in the new taskId column.
        var sql = String.format(
            "ALTER TABLE %s ADD %s varchar(50)",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.taskIdProperty.columnName
        )
        db.execSQL(sql)
    }

    private fun upgrade4To5(db: Database) {
        Log.d("DaoUpgradeHelper", "upgrade4To5: ${db.isOpen}")
        if (!db.isOpen) {
            return
        }
        // passId and remoteId have no default and stay NULL on existing rows, while the feedback
        // column and the three remote file columns default to an empty string.
        var sql = String.format(
            "ALTER TABLE %s ADD %s varchar(50)",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.passIdProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s varchar(50)",
            "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.remoteIdProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT ''",
            "SCAN_RESULT_BEAN",
            ScanResultBeanDao.Properties.feedbackProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT ''",
            "SCAN_RESULT_BEAN",
            ScanResultBeanDao.Properties.remoteFileProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT ''",
            "SCAN_RESULT_BEAN",
            ScanResultBeanDao.Properties.remoteResFileProperty.columnName
        )
        db.execSQL(sql)
        sql = String.format(
            "ALTER TABLE %s ADD %s TEXT DEFAULT ''",
            "SCAN_RESULT_BEAN",
            ScanResultBeanDao.Properties.remoteDataFileProperty.columnName
        )
        db.execSQL(sql)
        // upgrade2To3 builds WRONG_NOTE_BEAN from the current DAO definition, which may already
        // include these columns. Adding a column that already exists would make the ALTER
        // statement fail, so each one is checked first.
        if (!hasColumn(db, "WRONG_NOTE_BEAN", WrongNoteBeanDao.Properties.passId.columnName)) {
            sql = String.format(
                "ALTER TABLE %s ADD %s varchar(50)",
                "WRONG_NOTE_BEAN", WrongNoteBeanDao.Properties.passId.columnName
            )
            db.execSQL(sql)
        }
        if (!hasColumn(db, "WRONG_NOTE_BEAN", WrongNoteBeanDao.Properties.remoteId.columnName)) {
            sql = String.format(
                "ALTER TABLE %s ADD %s varchar(50)",
                "WRONG_NOTE_BEAN", WrongNoteBeanDao.Properties.remoteId.columnName
            )
            db.execSQL(sql)
        }
    }

    private fun hasColumn(db: Database, table: String, column: String): Boolean {
        val cursor = db.rawQuery("PRAGMA table_info($table)", arrayOf())
        try {
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                // The match ignores case because SQLite column names are case-insensitive.
                if (column.equals(cursor.getString(nameIndex), ignoreCase = true)) {
                    return true
                }
            }
            return false
        } finally {
            cursor.close()
        }
    }
}
