/*
 * Chooses the camera overlay for a type key. Null, empty, question and unknown keys get the
 * questions overlay, and both writing keys get the writing overlay. The three correction keys get
 * a homework overlay built with a different number for each key and a picture limit of 5.
 */
package app.ui

import android.content.Context
import android.text.TextUtils
import com.lib.aitutor.ui.widget.HomeworkCameraOverLayout
import com.lib.aitutor.ui.widget.ICameraOverLayout
import com.lib.aitutor.ui.widget.QuestionsCameraOverLayout
import com.lib.aitutor.ui.widget.WritingCameraOverLayout

/**
 * 相机遮罩图工厂类
 */
object CameraOverlayFactory {
    private const val KEY_QUESTION_ANSWER = "QUESTION_ANSWER"//键-解题
    private const val KEY_HOMEWORK_CORRECTION = "HOMEWORK_CORRECTION"//键-试题
    private const val KEY_ARITHMETIC_CORRECTION = "ARITHMETIC_CORRECTION"//键-速算(口算)
    private const val KEY_WRITING_CORRECTION = "WRITING_CORRECTION"//键-作文

    //语文
    private const val KEY_CHINESE_WRITING = "CHINESE_WRITING"

    //英语
    private const val KEY_ENGLISH_WRITING = "ENGLISH_WRITING"

    @JvmStatic
    fun createOverlay(type: String?, context: Context): ICameraOverLayout {
        // TextUtils.isEmpty catches both null and "" before the when, so they fall to the
        // questions overlay.
        return if (TextUtils.isEmpty(type)) {
            QuestionsCameraOverLayout(context)
        } else when (type) {
            KEY_QUESTION_ANSWER -> QuestionsCameraOverLayout(context)
            // The three correction branches differ only in the constructor's second argument (3, 5
            // or 4), and each one then calls setPicLimitSize(5).
            KEY_HOMEWORK_CORRECTION -> {
                val overLayout = HomeworkCameraOverLayout(context, 3)
                overLayout.setPicLimitSize(5)
                overLayout
            }
            KEY_ARITHMETIC_CORRECTION -> {
                val overLayout = HomeworkCameraOverLayout(context, 5)
                overLayout.setPicLimitSize(5)
                overLayout
            }
            KEY_WRITING_CORRECTION -> {
                val overLayout = HomeworkCameraOverLayout(context, 4)
                overLayout.setPicLimitSize(5)
                overLayout
            }
            // The English and Chinese writing keys build the same overlay, and the type itself is
            // not passed on.
            KEY_ENGLISH_WRITING -> {
                WritingCameraOverLayout(context)
            }
            KEY_CHINESE_WRITING -> {//语文
                WritingCameraOverLayout(context)
            }
            else -> {
                QuestionsCameraOverLayout(context)
            }
        }
    }
}
