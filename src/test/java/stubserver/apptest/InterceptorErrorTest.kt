/*
 * Sends requests through an OkHttp client holding only ResponseDecodeInterceptor, built over the
 * app's remote config but with a sign-in api list chosen per test. The target is the shared test
 * server, and ticket t-old is marked expired on it before each test. An expired request becomes
 * LoginRequiredException when its path is in the sign-in list and UnExpectedHttpStatusException
 * when it is not. A body carrying an error code becomes RemoteCodeException with that code and
 * message.
 */
package stubserver.apptest

import appcontext.AppContextHolder
import com.lib.remote.RemoteConfig
import com.lib.remote.exception.LoginRequiredException
import com.lib.remote.exception.RemoteCodeException
import com.lib.remote.exception.UnExpectedHttpStatusException
import com.smart.scan.api.ApiProvider
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.AppServer

/** Error paths of the response decoder: 401 on a sign-in api, cookie expired elsewhere, a code in the body. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // a plain application: these jobs need none of ScanApplication's start-up
class InterceptorErrorTest {

    /**
     * Set before each test from StubBackend.setUp, which starts the server only once per JVM.
     */
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        server = StubBackend.setUp(app)
        // An expired ticket makes the server reject the request with 401, which drives the first
        // two tests.
        server.user("t-old").expired = true
    }

    /**
     * Kotlin delegation takes every RemoteConfig member from ApiProvider.remoteConfig except
     * requireSignInApis, so only the sign-in list differs between clients.
     */
    private fun client(signInApis: List<String>) = OkHttpClient.Builder().addInterceptor(
        ResponseDecodeInterceptor(object : RemoteConfig by ApiProvider.remoteConfig {
            override val requireSignInApis: List<String> = signInApis
        })
    ).build()

    /**
     * Returns what the call threw, or null when it succeeded; the response is closed so its
     * connection is released.
     */
    private fun get(client: OkHttpClient, path: String, ticket: String): Throwable? = try {
        client.newCall(Request.Builder().url(server.baseUrl() + path).header("Scan-Ticket", ticket).build())
            .execute().close()
        null
    } catch (e: Throwable) {
        e
    }

    @Test
    fun expiredTicketOnSignInApiIsLoginRequired() {
        val e = get(client(listOf("/app/user/info")), "/app/user/info", "t-old")
        assertEquals(LoginRequiredException::class.java, e?.javaClass)
        // The pair's first item carries the 401 status through.
        assertEquals(401, (e as LoginRequiredException).toErrorCodePair().first)
    }

    @Test
    fun expiredTicketElsewhereIsAnUnexpectedStatus() {
        val e = get(client(emptyList()), "/app/user/info", "t-old")
        assertEquals(UnExpectedHttpStatusException::class.java, e?.javaClass)
    }

    @Test
    fun codeInTheEnvelopeBecomesRemoteCodeException() {
        // The server does not know this invite code and answers with code 404 and its message in
        // the body.
        val call = client(emptyList()).newCall(
            Request.Builder().url(server.baseUrl() + "/app/invite/bind").header("Scan-Ticket", "t-x")
                .post("""{"inviteCode":"NOPE"}""".toRequestBody()).build()
        )
        // Only RemoteCodeException is caught; any other throw fails the test, and e!! fails it if
        // the call succeeded.
        val e = try { call.execute().close(); null } catch (e: RemoteCodeException) { e }
        assertEquals(404, e!!.toErrorCodePair().first)
        assertEquals("邀请码不存在", e.toErrorCodePair().second)
    }
}
