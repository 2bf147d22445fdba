/*
 * Checks recognition dispatch without a server. ScanProcessor.dispatch reports to an
 * IProcessorCallback: "数据异常，请重新操作" when the bean is null or its file is missing, an empty message
 * for an unknown type, and success with FileResultActivity started for CERT_ID.
 * TextRecognizeCallback reports success and opens the text result only when lines were recognised.
 * TaskLooper.awaitSingleTask returns null without an id and gives up at once when the query count
 * is already past the limit.
 */
package com.smart.scan

import android.app.Application
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.func.TaskLooper
import com.smart.scan.lib.data.Line
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.processor.IProcessorCallback
import com.smart.scan.processor.ScanProcessor
import com.smart.scan.processor.TextRecognizeCallback
import com.smart.scan.recognition.FileResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Recognition dispatch: ScanProcessor's input rules, the result hand-over, TaskLooper's end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanPipelineTest {

    /**
     * Counts successes and keeps the last failure message, so a test can tell success, failure and
     * no report apart.
     */
    private class Result : IProcessorCallback {
        var ok = 0
        var fail: String? = null
        override fun onSuccess() { ok++ }
        override fun onFail(errMsg: String?) { fail = errMsg }
    }

    @Before
    fun attach() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
    }

    /**
     * A fresh activity for every dispatch call.
     */
    private fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun bean(type: String): ScanResultBean {
        // The temp file holds a few bytes so the bean's path names an existing file; only the type
        // differs between uses.
        val file = File.createTempFile("scan", ".jpg").apply { writeText("hello") }
        return ScanResultBean().apply { this.type = type; filePath = file.absolutePath }
    }

    /**
     * Class name of the next activity started on the application, or null if none was started.
     */
    private fun nextStarted(): String? =
        shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity?.component?.className

    @Test
    fun dispatchRejectsMissingInputAndUnknownTypes() {
        val missing = Result()
        ScanProcessor().dispatch(activity(), "WORD", null, null, missing)
        assertEquals("数据异常，请重新操作", missing.fail)

        val gone = Result()
        // A bean whose path names no file gets the same message as a null bean.
        ScanProcessor().dispatch(activity(), "WORD", ScanResultBean().apply { filePath = "/no/such/file.jpg" }, null, gone)
        assertEquals("数据异常，请重新操作", gone.fail)

        val unknown = Result()
        // An existing file of an unknown type fails with an empty message, which tells it apart
        // from the data error above.
        ScanProcessor().dispatch(activity(), "NO_SUCH_TYPE", bean("NO_SUCH_TYPE"), null, unknown)
        assertEquals("", unknown.fail)
    }

    @Test
    fun certificatesOpenTheFileResultAtOnce() {
        val cert = Result()
        // CERT_ID succeeds exactly once and FileResultActivity is already started when dispatch
        // returns.
        ScanProcessor().dispatch(activity(), "CERT_ID", bean("CERT_ID"), mapOf("tabType" to "home"), cert)
        assertEquals(1, cert.ok)
        assertEquals(FileResultActivity::class.java.name, nextStarted())
    }

    @Test
    fun recognizedTextOpensTheTextResultAndNoTextFails() {
        val result = Result()
        val lines = listOf(Line("hello", 1f, "", null, 0, 0, 0))
        // One recognised line is enough for one success and a start of
        // TextRecognizeResultActivity.
        TextRecognizeCallback(bean("WORD"), result).onSuccess("WORD", TextRecognizeData(0, 10, 10, lines))
        assertEquals(1, result.ok)
        assertEquals(TextRecognizeResultActivity::class.java.name, nextStarted())

        val empty = Result()
        // With an empty line list onSuccess does not report success; ok stays 0.
        TextRecognizeCallback(bean("WORD"), empty).onSuccess("WORD", TextRecognizeData(0, 10, 10, emptyList()))
        assertEquals(0, empty.ok)
    }

    @Test
    fun taskLooperStopsWithoutIdOrPastTheLimit() = runBlocking {
        assertNull(TaskLooper.awaitSingleTask(null))
        // queryCount 2 is already past maxQueryCount 1, so the call returns at once with taskId
        // "t1" and status 1.
        val gaveUp = TaskLooper.awaitSingleTask("t1", maxQueryCount = 1, queryCount = 2)
        assertEquals("t1", gaveUp?.taskId)
        assertEquals(1, gaveUp?.status)
    }
}
