/*
 * Small independent checks on shared helpers, run with the application attached before each:
 * text-to-number parsing with fallbacks, the AES helper round trip, scaling of count scores, and
 * first-launch recording. The first-launch init function is imported under the name
 * recordFirstLaunch.
 */
package app.util4

import android.graphics.RectF
import org.robolectric.RuntimeEnvironment
import app.crypto.AesCipher
import app.device2.getLaunchCount
import app.device2.getFirstLaunchTime
import app.device2.init as recordFirstLaunch
import app.media.CountDataMapper
import app.util.toBooleanOr
import app.util.toDoubleOr
import app.util.toIntOr
import appcontext.AppContextHolder
import com.lib.service_count.CountInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the shared layer's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmallRulesTest {

    @Before
    fun attach() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
    }

    @Test
    fun textToNumbersFallsBackOnBadInput() {
        assertEquals(12, "12".toIntOr(5))
        // One non-numeric character fails the whole parse, so the fallback 5 is returned.
        assertEquals(5, "12a".toIntOr(5))
        assertEquals(0.5, "0.5".toDoubleOr(), 0.0)
        // A null receiver gives the fallback 1.0.
        assertEquals(1.0, null.toDoubleOr(1.0), 0.0)
        assertTrue("yes".toBooleanOr(true))
        assertFalse("false".toBooleanOr(true))
    }

    @Test
    fun deviceIdCipherRoundTrips() {
        val sealed = AesCipher.encryptAes("device-123")
        assertNotEquals("device-123", sealed)
        assertEquals("device-123", AesCipher.decryptAes(sealed))
    }

    @Test
    fun countResultsScaleConfidenceToPercent() {
        val counts = CountDataMapper.toCounts(listOf(CountInfo("bolt", 0.5f, RectF(0f, 0f, 1f, 1f))))
        assertEquals("bolt", counts[0].optName())
        // A confidence of 0.5 becomes a score of 50, so it is multiplied by 100.
        assertEquals(50f, counts[0].optScore(), 0.001f)
    }

    @Test
    fun firstLaunchIsRecordedOnce() {
        // Nothing is recorded before the first init, so the time reads 0.
        assertEquals(0L, getFirstLaunchTime())
        recordFirstLaunch()
        val first = getFirstLaunchTime()
        assertTrue(first > 0)
        recordFirstLaunch()
        assertEquals(first, getFirstLaunchTime())
        // Recording the first launch leaves the launch count at 0.
        assertEquals(0, getLaunchCount())
    }
}
