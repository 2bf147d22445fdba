/*
 * Shows a wrong-answer note passed in through the launch intent, lets the user pick one of three
 * study levels, edit the analysis and remark text, and save the note back. start builds the intent
 * from the application context, and onCreate reads the bean before binding it to the views, so
 * every callback works on the one shared wrongNoteBean. Picking a level changes the bean in memory
 * at once. Analysis and remark are copied from the inputs only when save is clicked, and then the
 * whole bean goes to WrongNoteManager.refreshWrongNote.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.imageload.GlideImageLoader
import app.toast.ToastUtils2
import app.util4.ClickGuard
import app.util4.DateUtils
import com.lib.base.actiivty.ImmersiveActivity
import com.lib.base.util.ktx.lazyActivityViewById
import com.smart.scan.R
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.widget.StudyLevelView
import appcontext.AppContextHolder
import java.io.File
import wrongnote.WrongNoteManager

class AnswerAnalysisActivity : ImmersiveActivity(), View.OnClickListener {

    private val dateTimeLazy = lazyActivityViewById<TextView>(R.id.tv_date_time)

    private val imageLazy = lazyActivityViewById<ImageView>(R.id.iv_image)

    private fun getImageView(): ImageView {
        return imageLazy.value
    }

    private val fullyLevelLazy = lazyActivityViewById<StudyLevelView>(R.id.v_level_fully)

    private val partlyLevelLazy = lazyActivityViewById<StudyLevelView>(R.id.v_level_partly)

    private val missedLevelLazy = lazyActivityViewById<StudyLevelView>(R.id.v_level_missed)

    private val analysisLazy = lazyActivityViewById<EditText>(R.id.et_analysis)

    private val remarkLazy = lazyActivityViewById<EditText>(R.id.et_remark)

    private fun getRemarkInput(): EditText {
        return remarkLazy.value
    }

    private fun getAnalysisInput(): EditText {
        return analysisLazy.value
    }

    /**
     * Selects the view that matches level and mirrors that value into the bean. A level outside
     * 1..3, such as 0, deselects all three views and leaves bean.level unchanged, because none of
     * the three checks below matches.
     */
    private fun selectLevel(level: Int) {
        getFullyLevelView().isSelected = level == 1
        getPartlyLevelView().isSelected = level == 2
        getMissedLevelView().isSelected = level == 3

        if (getFullyLevelView().isSelected) {
            wrongNoteBean?.level = 1
        }
        if (getPartlyLevelView().isSelected) {
            wrongNoteBean?.level = 2
        }
        if (getMissedLevelView().isSelected) {
            wrongNoteBean?.level = 3
        }
    }

    private fun getFullyLevelView(): StudyLevelView {
        return fullyLevelLazy.value
    }

    private fun getPartlyLevelView(): StudyLevelView {
        return partlyLevelLazy.value
    }

    private fun getMissedLevelView(): StudyLevelView {
        return missedLevelLazy.value
    }

    private val saveLazy = lazyActivityViewById<TextView>(R.id.tv_save)

    private fun getSaveView(): TextView {
        return saveLazy.value
    }

    private var wrongNoteBean: WrongNoteBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_analysis)
        // bindWrongNote reads wrongNoteBean, so loading must come first. When the bean is missing,
        // finish is requested but binding still runs: the also block is skipped and only the
        // listeners are attached.
        loadBeanFromIntent()
        bindWrongNote()
    }

    private fun bindWrongNote() {
        wrongNoteBean?.also { wrongNote ->
            getDateTimeView().text = DateUtils.formatDateTime(wrongNote.createdTime)

            // A null result bean gives a null path, which falls into the else branch below just as
            // an empty path does.
            val scanResultBean = wrongNote.optResultBean()
            val resFilePath = scanResultBean?.resFilePath

            if (!resFilePath.isNullOrEmpty()) {
                // The shape drawable is passed as the placeholder while the file at resFilePath is
                // decoded.
                GlideImageLoader.loadFileCached(
                    AppContextHolder.getContext(), getImageView(), File(resFilePath)
                    , R.drawable.shape_white_bg_radius_12
                    , false
                )
            } else {
                getImageView().setImageResource(R.drawable.ic_image_failed)
            }

            // A stored level of 2, for example, selects only the partly view and writes 2 back to
            // the bean unchanged.
            selectLevel(wrongNote.level)

            // Null or empty stored text leaves the input showing whatever the layout defines.
            if (!wrongNote.analysis.isNullOrEmpty()) {
                getAnalysisInput().setText(wrongNote.analysis)
            }
            if (!wrongNote.remark.isNullOrEmpty()) {
                getRemarkInput().setText(wrongNote.remark)
            }
        }
        getFullyLevelView().setOnClickListener(this)
        getPartlyLevelView().setOnClickListener(this)
        getMissedLevelView().setOnClickListener(this)
        getSaveView().setOnClickListener(this)

        // Keep the parent from intercepting touches so the input can scroll its own text.
        getAnalysisInput().setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN ||
                event.action == MotionEvent.ACTION_MOVE) {

                v.parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the event unconsumed, so the EditText still handles focus,
            // cursor placement and scrolling itself.
            false
        }

        getRemarkInput().setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN ||
                event.action == MotionEvent.ACTION_MOVE) {

                v.parent?.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    private fun loadBeanFromIntent() {
        // A null intent or a missing extra both leave wrongNoteBean null.
        this.wrongNoteBean = intent?.getParcelableExtra(EXTRA_WRONG_NOTE_BEAN)
        if (wrongNoteBean == null) {
            ToastUtils2.showShortToast("数据异常")
            finish()
        }
    }

    private fun getDateTimeView(): TextView {
        return dateTimeLazy.value
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_level_fully -> {
                selectLevel(1)
            }
            R.id.v_level_partly -> {
                selectLevel(2)
            }
            R.id.v_level_missed -> {
                selectLevel(3)
            }
            R.id.tv_save -> {
                // When ClickGuard.isFastClick returns true, this save click is dropped, so a quick
                // double tap does not save twice.
                if (ClickGuard.isFastClick()) {
                    return
                }
                val bean = wrongNoteBean
                if (bean != null) {
                    bean.analysis = getAnalysisInput().text.toString()
                    bean.remark = getRemarkInput().text.toString()
                    // The level was already written into the bean by selectLevel, so the saved
                    // note carries the current selection along with the fresh text.
                    WrongNoteManager.refreshWrongNote(bean)
                    ToastUtils2.showShortToast("保存成功！")
                }
            }
        }
    }

    companion object {

        /**
         * The same key is used to write the extra in start and to read it in loadBeanFromIntent.
         */
        const val EXTRA_WRONG_NOTE_BEAN = "key_wrong_note_bean"

        @JvmStatic
        fun start(bean: WrongNoteBean) {
            val context = AppContextHolder.getContext()
            val intent = Intent(AppContextHolder.getContext(), AnswerAnalysisActivity::class.java)
            intent.putExtra(EXTRA_WRONG_NOTE_BEAN, bean)
            // The intent is started from the application context rather than from an activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK to launch an activity from a non-activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }
}
