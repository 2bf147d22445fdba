package app.scan.result

import appcontext.AppContextHolder
import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Scan records: a save stamps the time and writes the row, except for the types kept out of the database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScanRecordStoreTest {

    @Test
    fun saveWritesTheRowUnlessTheTypeStaysOutOfTheDatabase() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        val store = ScanDataManager.getInstance()
        store.init(RuntimeEnvironment.getApplication())
        val dao = store.getSession().getScanResultBeanDao()

        val bean = ScanResultBean().apply { sid = 1L; title = "试卷"; type = "DOC_SCAN" }
        store.insertScanResult(bean)
        bean.title = "试卷-改"
        FilePathJoiner.saveRecord(bean)
        assertTrue(bean.updatedTime > 0)
        dao.detachAll()
        assertEquals("试卷-改", dao.load(bean.id).title)

        val skipped = ScanResultBean().apply { sid = 2L; title = "水印"; type = "DOC_SCAN" }
        store.insertScanResult(skipped)
        skipped.type = "IMAGE_WATERMARK"
        skipped.title = "水印-改"
        FilePathJoiner.saveRecord(skipped)
        dao.detachAll()
        assertEquals("水印", dao.load(skipped.id).title)
    }
}
