/*
 * Tests that buildUrl joins the fixed scheme prefix, an act path and form-encoded params, and
 * skips a key already in the path's query. It also checks that isSupported accepts a built link
 * and rejects a web url and null.
 */
package app.listener

import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** App deeplinks: built from an act path and params, and recognised before routing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeeplinkRouterTest {

    @Test
    fun buildsALinkTheRouterAccepts() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        val link = DeeplinkRouter.buildUrl("/ar/activity/main", mapOf("key_cmd" to "a b"))
        // The space in "a b" is encoded as "+", in form style.
        assertEquals("app://{scan_2345}/ar/activity/main?key_cmd=a+b", link)
        assertTrue(DeeplinkRouter.isSupported(link))
        assertFalse(DeeplinkRouter.isSupported("https://example.com/x"))
        assertFalse(DeeplinkRouter.isSupported(null))
    }

    @Test
    fun aParamAlreadyInThePathIsNotAddedTwice() {
        val link = DeeplinkRouter.buildUrl("/webpage_2345?url=x", mapOf("url" to "y", "t" to "1"))
        // url is already in the path, so the given "y" is dropped and only t=1 is appended with
        // "&".
        assertEquals("app://{scan_2345}/webpage_2345?url=x&t=1", link)
    }
}
