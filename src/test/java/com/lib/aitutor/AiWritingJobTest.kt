package com.lib.aitutor

import android.content.Intent
import app.util4.ClickGuard
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.aitutor.route.AiTutorServiceImpl
import com.lib.aitutor.ui.activity.AiWritingActivity
import com.smart.scan.HostSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import webtest.WebTestEnv
import writingconfig.AiWritingConfigHolder
import java.net.URLDecoder

/** AI writing: the options come from the server's writing config, a style picked in its dialog goes with the subject to the result page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AiWritingJobTest {

    private fun value(activity: AiWritingActivity, row: Int): String =
        activity.findViewById<android.view.View>(row).findViewById<TextView>(R.id.tv_configure_value).text.toString()

    @Test
    fun aChineseEssayStartsWithThePickedStyle() {
        val app = WebTestEnv.setUp()
        // the click guard keeps the last click time in a static; start without it
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        AiTutorServiceImpl().init(app)
        HostSupport.await("the writing config") { AiWritingConfigHolder.config.zh.type.isNotEmpty() }
        val intent = Intent(app, AiWritingActivity::class.java).putExtra("key_type", "CHINESE_WRITING")
            .putExtra("key_feature_name", "AI写作")
        val activity = Robolectric.buildActivity(AiWritingActivity::class.java, intent).setup().get()
        HostSupport.await("the configured rows") { value(activity, R.id.inc_configure_word_count) == "300字" }
        assertEquals("记叙文", value(activity, R.id.inc_configure_writing_type))

        HostSupport.press(activity.findViewById(R.id.inc_configure_writing_type))
        HostSupport.await("the style dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_writing_type)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name) }
            .first { it.text == "议论文" }.let { HostSupport.press(it) }
        // the row changes only once the choice is confirmed
        assertEquals("记叙文", value(activity, R.id.inc_configure_writing_type))
        HostSupport.press(dialog.findViewById(R.id.tv_action))
        HostSupport.await("the picked style") { value(activity, R.id.inc_configure_writing_type) == "议论文" }

        activity.findViewById<EditText>(R.id.et_input).setText("我的老师")
        HostSupport.press(activity.findViewById(R.id.tv_action))
        val link = URLDecoder.decode(WebTestEnv.opened.last(), "UTF-8")
        assertTrue(link, link.contains("/aitutor/activity/aiwritingresult") && link.contains("我的老师") && link.contains("议论文"))
    }
}
