package com.lib.aitutor

import android.content.Intent
import app.util4.ClickGuard
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.aitutor.route.AiTutorServiceImpl
import com.lib.aitutor.ui.activity.AiWritingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import webtest.WebTestEnv
import writingconfig.AiWritingConfigHolder
import java.net.URLDecoder
import java.time.Duration

/** AI writing: the options come from the server's writing config, a style picked in its dialog goes with the subject to the result page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AiWritingJobTest {

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun value(activity: AiWritingActivity, row: Int): String =
        activity.findViewById<android.view.View>(row).findViewById<TextView>(R.id.tv_configure_value).text.toString()

    @Test
    fun aChineseEssayStartsWithThePickedStyle() {
        val app = WebTestEnv.setUp()
        // the click guard keeps the last click time in a static; start without it
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        AiTutorServiceImpl().init(app)
        val deadline = System.currentTimeMillis() + 10_000
        while (AiWritingConfigHolder.config.zh.type.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val intent = Intent(app, AiWritingActivity::class.java).putExtra("key_type", "CHINESE_WRITING")
            .putExtra("key_feature_name", "AI写作")
        val activity = Robolectric.buildActivity(AiWritingActivity::class.java, intent).setup().get()
        settle()
        assertEquals("300字", value(activity, R.id.inc_configure_word_count))
        assertEquals("记叙文", value(activity, R.id.inc_configure_writing_type))

        activity.findViewById<android.view.View>(R.id.inc_configure_writing_type).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_writing_type)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name) }
            .first { it.text == "议论文" }.performClick()
        settle()
        // the row changes only once the choice is confirmed
        assertEquals("记叙文", value(activity, R.id.inc_configure_writing_type))
        dialog.findViewById<TextView>(R.id.tv_action).performClick()
        settle()
        assertEquals("议论文", value(activity, R.id.inc_configure_writing_type))

        activity.findViewById<EditText>(R.id.et_input).setText("我的老师")
        activity.findViewById<TextView>(R.id.tv_action).performClick()
        val link = URLDecoder.decode(WebTestEnv.opened.last(), "UTF-8")
        assertTrue(link, link.contains("/aitutor/activity/aiwritingresult") && link.contains("我的老师") && link.contains("议论文"))
    }
}
