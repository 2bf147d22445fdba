package com.smart.scan.api

import android.os.Looper
import com.lib.account.AccountStore
import com.lib.remote.RequestCallback
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import webtest.WebTestEnv

/** The tools tab's config and the feature VIP gate, through the app's request functions against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiRequestsJobTest {

    @Before
    fun setUp() {
        WebTestEnv.setUp()
    }

    /** The callback's events in order: "ok:<data>", "fail:<code>", "done". */
    private fun <T> events(call: (RequestCallback<T>) -> Unit): List<Any?> {
        val seen = mutableListOf<Any?>()
        call(object : RequestCallback<T> {
            override fun onSuccess(data: T?) { seen.add(data) }
            override fun onFail(code: Int, msg: String?) { seen.add(code) }
            override fun onCompleted() { seen.add("done") }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while ("done" !in seen && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return seen
    }

    @Test
    fun toolsArriveWithUntitledEntriesDropped() {
        WebTestEnv.server.putConfig("tools", """{"features":[{"type":"OCR","title":"文字识别"},{"type":"PDF"}]}""")
        val seen = events<ToolInfoEntity?> { fetchToolsInfo(it) }
        assertEquals("done", seen[1])
        val tools = seen[0] as ToolInfoEntity
        assertEquals(listOf("OCR"), tools.features.map { it.type })
    }

    @Test
    fun aFeatureIsAllowedOnlyForAVipUser() {
        AccountStore.putString(AccountStore.KEY_TICKET, "t-auth")
        assertEquals(listOf(403, "done"), events<Any> { featureAuth2("OCR", "ocr", it) })
        WebTestEnv.server.user("t-auth").vipStatus = 1
        val ok = events<Any> { featureAuth3("OCR", "ocr", "home", it) }
        assertEquals("done", ok[1])
        assertTrue(ok[0].toString(), ok[0].toString().contains("OCR"))
    }
}
