package com.smart.scan

import android.app.Application
import android.content.Intent
import android.net.Uri
import appcontext.AppContextHolder
import com.smart.scan.share.SystemShareManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Share: the share dialog's system branch goes out as an ACTION_SEND chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanShareTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun attach() {
        AppContextHolder.attach(app)
    }

    private fun sent(): Intent? {
        // Returns null when nothing was started. Otherwise the started intent must be a chooser,
        // and the wrapped intent inside it is returned.
        val chooser = shadowOf(app).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    @Test
    fun oneUriIsSentAloneAndSeveralTogether() {
        // A single content string goes out as ACTION_SEND, with EXTRA_STREAM equal to that string
        // parsed as a Uri.
        SystemShareManager.shareFilePaths(listOf("content://docs/1"))
        val one = sent()!!
        assertEquals(Intent.ACTION_SEND, one.action)
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("content://docs/1"), one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Two Uris go out together in one ACTION_SEND_MULTIPLE, with both in the EXTRA_STREAM
        // list.
        SystemShareManager.shareUris(listOf(Uri.parse("content://img/1"), Uri.parse("content://img/2")))
        val many = sent()!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        assertEquals("image/*", many.type)
        @Suppress("DEPRECATION")
        assertEquals(2, many.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun nothingIsSharedWithoutFiles() {
        // Neither an empty Uri list nor a null path list may start any activity.
        SystemShareManager.shareSystemUris(emptyList())
        SystemShareManager.shareFilePaths(null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
