package stubserver.apptest

import app.network.BaseObserver
import appcontext.AppContextHolder
import bridge.BridgeParams
import com.lib.bizcommon.api.apiAddOneResult
import com.lib.bizcommon.api.fetchChangeResultList
import com.lib.bizcommon.api.uploadFile
import com.lib.bizcommon.bean.FetchResultListReqData
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.remote.RequestCallback
import com.smart.scan.api.ApiClient
import com.smart.scan.api.ReportRequests
import com.smart.scan.api.SmartAi
import com.smart.scan.report.NeedReportData
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.AppServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** The jobs of issue 5, each through the app's own request code against one stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // a plain application: these jobs need none of ScanApplication's start-up
class AppServerJobsTest {

    private lateinit var server: AppServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        server = StubBackend.setUp(app)
    }

    /** (code, data or message) of one request, as BaseObserver reports it. */
    private fun <T : Any> call(request: Observable<T>): Pair<Int, Any?> {
        val result = AtomicReference<Pair<Int, Any?>>()
        val done = CountDownLatch(1)
        request.subscribe(object : BaseObserver<T>() {
            override fun onNext(t: T) = result.set(200 to t).also { done.countDown() }
            override fun onFailure(code: Int, msg: String?) = result.set(code to msg).also { done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result.get()
    }

    private fun <T> await(call: (RequestCallback<T>) -> Unit): Pair<Int, Any?> {
        val result = AtomicReference<Pair<Int, Any?>>()
        val done = CountDownLatch(1)
        call(object : RequestCallback<T> {
            override fun onSuccess(data: T?) = result.set(200 to data).also { done.countDown() }
            override fun onFail(code: Int, msg: String?) = result.set(code to msg).also { done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result.get()
    }

    @Test
    fun homeConfigLoadsAndAServerErrorReachesTheObserver() {
        server.putConfig("index", """{"features":[{"type":"OCR","title":"文字识别"}],"chargeMode":1}""")
        val ok = call(ApiClient.service().getHomeConfig())
        assertEquals(200, ok.first)
        val entity = ok.second as com.smart.scan.homepage.home.bean.HomeInfoEntity
        assertEquals("OCR", entity.features[0].type)
        assertEquals(1, entity.chargeMode)
        server.setFailing(true)
        try {
            assertEquals(500, call(ApiClient.service().getHomeConfig()).first)
        } finally {
            server.setFailing(false)
        }
    }

    @Test
    fun uploadRoundTripStoresTheBytes() = runBlocking {
        val bytes = "识别结果".toByteArray()
        val file = uploadFile(UploadFileRequestData(type = "OCR", filePath = "note.txt", fileData = bytes))
        assertNotNull(file)
        assertArrayEquals(bytes, server.uploaded(file!!))
    }

    @Test
    fun resultSyncReturnsWhatWasAdded() = runBlocking {
        StubBackend.ticket = "t-sync"
        val added = apiAddOneResult("OCR", 1_700_000_000_000, mapOf("title" to "作业"))
        assertTrue(added.isOk)
        val changes = FetchResultListReqData("", 0L, System.currentTimeMillis(), 1).fetchChangeResultList()
        val item = changes.data!!.list.single { it.id == added.data!!.id }
        assertTrue(item.content.contains("作业"))
    }

    @Test
    fun inviteCodeBindsOnce() {
        val inviter = server.user("t-inviter")
        StubBackend.ticket = "t-invitee"
        val bind = { ApiClient.coreApi().bindInviteCode(BridgeParams().apply { put("inviteCode", inviter.inviteCode) }) }
        assertEquals(200, call(bind()).first)
        assertEquals(listOf("t-invitee"), inviter.invitees)
        assertEquals(409, call(bind()).first)
    }

    @Test
    fun paidOrderIsReportedOnce() {
        StubBackend.ticket = "t-pay"
        server.user("t-pay").addOrder("NO-1", 1800, "year", "vip")
        val need = await<NeedReportData> { ReportRequests.fetchNeedReport(it) }.second as NeedReportData
        assertEquals("NO-1", need.orderList!!.single().orderNo)
        assertEquals(200, await<Any> { ReportRequests.finishReport("NO-1", it) }.first)
        val left = await<NeedReportData> { ReportRequests.fetchNeedReport(it) }
        assertTrue((left.second as NeedReportData).orderList!!.isEmpty())
    }

    @Test
    fun oneServerAnswersTheAiTutorAndRecognitionServices() {
        // ApiClient.api() (AI tutor) and SmartAi.api() (recognition) reach the same stand-in
        val config = ApiClient.api().getWritingConfig().blockingFirst()
        assertTrue(config.zh.word.isNotEmpty())
        val trans = SmartAi.api().textTrans(mapOf("text" to "hello", "targetLanguage" to "zh")).blockingFirst()
        assertNotNull(trans.result)
    }
}
