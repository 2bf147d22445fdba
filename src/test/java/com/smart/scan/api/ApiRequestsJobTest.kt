/*
 * Tests the app's fetchToolsInfo, featureAuth2 and featureAuth3 request functions against an
 * AppServer. events passes each call a callback that records what arrives and returns once
 * onCompleted has fired, so each test reads the outcome at index 0 and "done" at index 1. setUp
 * creates the server before calling HostSupport.launch, and each test changes server state or the
 * stored ticket before it calls.
 */
package com.smart.scan.api

import com.lib.account.AccountStore
import com.lib.remote.RequestCallback
import com.smart.scan.HostSupport
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AppServer

/** The tools tab's config and the feature VIP gate, through the app's request functions against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiRequestsJobTest {

    private lateinit var server: AppServer

    @Before
    fun setUp() {
        server = HostSupport.standInServer()
        HostSupport.launch()
    }

    /** The callback's events in order: "ok:<data>", "fail:<code>", "done". */
    private fun <T> events(call: (RequestCallback<T>) -> Unit): List<Any?> {
        // The list holds raw values, not the prefixed strings the comment above shows: the data on
        // success, the Int code on failure, and the string "done" on completion.
        val seen = mutableListOf<Any?>()
        call(object : RequestCallback<T> {
            override fun onSuccess(data: T?) { seen.add(data) }
            override fun onFail(code: Int, msg: String?) { seen.add(code) }
            override fun onCompleted() { seen.add("done") }
        })
        // Blocks until onCompleted has run, so any event that arrives after it is not waited for.
        HostSupport.await { "done" in seen }
        return seen
    }

    @Test
    fun toolsArriveWithUntitledEntriesDropped() {
        // The second feature has no title, and the assertion below expects only the titled OCR
        // entry to survive.
        server.putConfig("tools", """{"features":[{"type":"OCR","title":"文字识别"},{"type":"PDF"}]}""")
        val seen = events<ToolInfoEntity?> { fetchToolsInfo(it) }
        assertEquals("done", seen[1])
        val tools = seen[0] as ToolInfoEntity
        assertEquals(listOf("OCR"), tools.features.map { it.type })
    }

    @Test
    fun aFeatureIsAllowedOnlyForAVipUser() {
        // The ticket is stored before the first call. At that point the server's user for it is
        // not VIP, so the call fails with 403.
        AccountStore.putString(AccountStore.KEY_TICKET, "t-auth")
        assertEquals(listOf(403, "done"), events<Any> { featureAuth2("OCR", "ocr", it) })
        // The same ticket's user is marked VIP on the server, and the next call then succeeds.
        server.user("t-auth").vipStatus = 1
        val ok = events<Any> { featureAuth3("OCR", "ocr", "home", it) }
        assertEquals("done", ok[1])
        // The payload's text is also the failure message, so a failing assertion shows what came
        // back.
        assertTrue(ok[0].toString(), ok[0].toString().contains("OCR"))
    }
}
