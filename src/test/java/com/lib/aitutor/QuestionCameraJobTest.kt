package com.lib.aitutor

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import app.util4.ClickGuard
import com.google.android.cameraview.CameraView
import com.lib.aitutor.ui.activity.HomeworkCropActivity
import com.lib.aitutor.ui.activity.QuestionCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import webtest.WebTestEnv
import java.io.File
import java.time.Duration

/** Photographing a question: the shot, cut to the camera's frame, goes on to the crop page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuestionCameraJobTest {

    @Test
    fun aShotQuestionGoesToTheCropPage() {
        val app = WebTestEnv.setUp()
        ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        val shot = File(app.cacheDir, "shot.jpg")
        shot.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        CameraView.setPictureSource(shot)
        val intent = Intent(app, QuestionCameraActivity::class.java).putExtra("key_type", "QUESTION_ANSWER")
            .putExtra("key_feature_name", "拍照答疑")
        val activity = Robolectric.buildActivity(QuestionCameraActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<android.view.View>(R.id.iv_capture).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(HomeworkCropActivity::class.java.name, next?.component?.className)
    }
}
