/*
 * Runs `ScanDataManager` and `FilePathJoiner` against a real SQLite file under Robolectric. The
 * first test inserts rows, edits them in memory and checks through the DAO what `saveRecord`
 * wrote. The second test builds a version-2 database file by hand, then lets `init` open and
 * upgrade it. The third test checks that `setResultPath` with a null path returns null and leaves
 * the record's current result file on disk. `AppContextHolder` is attached before the store is
 * used in the first two tests.
 */
package app.scan.result

import android.database.sqlite.SQLiteDatabase
import appcontext.AppContextHolder
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Scan records: a save stamps the time and writes the row, except for the types kept out of the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanRecordStoreTest {

    @Test
    fun saveWritesTheRowUnlessTheTypeStaysOutOfTheDatabase() {
        // Attached before `getInstance`/`init`, so code reaching for the app context finds it.
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        val store = ScanDataManager.getInstance()
        store.init(RuntimeEnvironment.getApplication())
        // Reads go through the same DAO session the store writes with.
        val dao = store.getSession().getScanResultBeanDao()

        val bean = ScanResultBean().apply { sid = 1L; title = "试卷"; type = "DOC_SCAN" }
        // The row must exist before `saveRecord`, which is tested as an update of a stored record.
        store.insertScanResult(bean)
        bean.title = "试卷-改"
        FilePathJoiner.saveRecord(bean)
        assertTrue(bean.updatedTime > 0)
        // `detachAll` empties the DAO's identity scope, so `load` reads the row back from the
        // database instead of handing back the same in-memory bean.
        dao.detachAll()
        assertEquals("试卷-改", dao.load(bean.id).title)

        val skipped = ScanResultBean().apply { sid = 2L; title = "水印"; type = "DOC_SCAN" }
        store.insertScanResult(skipped)
        // The type changes only in memory, so the stored row still reads DOC_SCAN; skipping
        // depends on the bean's type at save time.
        skipped.type = "IMAGE_WATERMARK"
        skipped.title = "水印-改"
        FilePathJoiner.saveRecord(skipped)
        dao.detachAll()
        // The database keeps the inserted title, so `saveRecord` wrote nothing for this type.
        assertEquals("水印", dao.load(skipped.id).title)
    }

    @Test
    fun anUpgradeFromVersion2KeepsTheRecords() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        // the store as version 2 left it: the scan table of then, with one record
        app.getDatabasePath("scanData.db").parentFile!!.mkdirs()
        // Columns and one row as a version-2 store held them; setting `version` writes SQLite's
        // user_version, so `init` sees an old schema and runs its upgrade.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("scanData.db"), null).apply {
            execSQL("CREATE TABLE SCAN_RESULT_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, SID INTEGER NOT NULL UNIQUE, " +
                "TIME INTEGER NOT NULL, UPDATED_TIME INTEGER NOT NULL, TITLE TEXT, TYPE TEXT, GROUP_TYPE TEXT, FILE_PATH TEXT, " +
                "MODEL TEXT, UNIT TEXT, PROGRESS INTEGER NOT NULL, RES_FILE_PATH TEXT, DATA_FILE_PATH TEXT, STATISTICS_TYPE TEXT)")
            execSQL("INSERT INTO SCAN_RESULT_BEAN (SID, TIME, UPDATED_TIME, TITLE, TYPE, PROGRESS) VALUES (1, 1, 1, ?, ?, 3)", arrayOf("试卷", "DOC_SCAN"))
            version = 2
            close()
        }
        val store = ScanDataManager.getInstance()
        store.init(app)
        // `single()` throws on zero or several rows, so this checks that exactly the one old
        // record survives the upgrade with its title intact.
        assertEquals("试卷", store.getSession().getScanResultBeanDao().loadAll().single().title)
    }

    @Test
    fun anEmptyResultPathKeepsTheResultFileTheRecordPointsTo() {
        val file = File.createTempFile("result", ".jpg")
        val bean = ScanResultBean().apply { resFilePath = file.path }
        // A null path yields null and must not delete the file at `resFilePath`, which stays on
        // disk.
        assertNull(FilePathJoiner.setResultPath(bean, null))
        assertTrue(file.exists())
    }
}
