/*
 * Entry screen for AI writing: the user types or scans a prompt, sets options through dialogs, and
 * starts the request through AiWritingViewModel. onCreate sets the layout, then initViewModel
 * registers the observers and the recognized-text callback, then initViews binds the option rows
 * and sets them up for the current type. Chinese shows word count and writing type; English shows
 * word count and age group. Both take their hint text from AiWritingConfigHolder. Activity results
 * are passed on to the view model.
 */
package com.lib.aitutor.ui.activity

import writingconfig.AiWritingConfigHolder
import coroutine.CoroutineLauncher
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.util4.ClickGuard
import app.util4.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.aitutor.R
import com.lib.aitutor.ui.dialog.GradeSettingsDialog
import com.lib.aitutor.ui.dialog.WordCountSettingsDialog
import com.lib.aitutor.ui.dialog.WritingTypeSettingsDialog
import com.lib.aitutor.ui.viewmodel.AiWritingViewModel
import com.lib.aitutor.ui.widget.CounterEditView
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.requireChildViewById as findTypedView
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.ui.activity.FeatureEntryActivity

@Route(path = "/aitutor/activity/aiwriting", name = "AI写作页")
class AiWritingActivity : FeatureEntryActivity(), View.OnClickListener {
    private val vgTitleBar by lazyActivityViewById<ViewGroup>(R.id.vg_title_bar)
    private val ivBack by lazyActivityViewById<ImageView>(R.id.iv_back)
    private val tvTitle by lazyActivityViewById<TextView>(R.id.tv_title)

    private val vEditBox by lazyActivityViewById<CounterEditView>(R.id.v_edit_box)

    private val tvToCamera by lazyActivityViewById<TextView>(R.id.tv_to_camera)

    private val vConfigureWordCount by lazyActivityViewById<View>(R.id.inc_configure_word_count)
    private val vConfigureWritingType by lazyActivityViewById<View>(R.id.inc_configure_writing_type)
    private val vConfigureAgeGroup by lazyActivityViewById<View>(R.id.inc_configure_age_group)

    private val tvAction by lazyActivityViewById<TextView>(R.id.tv_action)

    /**
     * Nullable because they sit inside the included option rows and are looked up in initViews.
     * They are not available at construction.
     */
    private var tvWordCountName: TextView? = null
    private var tvWordCountValue: TextView? = null
    private var tvWritingTypeName: TextView? = null
    private var tvWritingTypeValue: TextView? = null
    private var tvAgeGroupName: TextView? = null
    private var tvAgeGroupValue: TextView? = null

    private val viewModel by lazyActivityViewModel(AiWritingViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        immersiveEnabled = false
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightMode(this, false)
        setContentView(R.layout.activity_ai_writing)
        // Must follow setContentView, because the lazy view lookups need the inflated layout.
        StatusBarHelper.applyTitleBarPadding(vgTitleBar)
        initViewModel()

        initViews()
    }

    private fun initViewModel() {
        // Runs in lifecycleScope, so the text is set through the activity's lifecycle scope.
        viewModel.textRecognizeCallback = { text ->
            CoroutineLauncher.launch(scope = lifecycleScope) {
                vEditBox.text = text
            }
        }
        // LiveData delivers to observers only once the activity is started, so these first updates
        // arrive after initViews has assigned the value TextViews.
        viewModel.getLoading().observe(this) { show ->
            setLoadingAsync(show)
        }
        viewModel.getWordCount().observe(this) {
            tvWordCountValue?.text = it.show
        }
        viewModel.getWritingType2().observe(this) {
            tvWritingTypeValue?.text = it.show
        }
        viewModel.getGrade2().observe(this) {
            tvAgeGroupValue?.text = it.show
        }
        // Called after the observers are registered, so the initial word count reaches the row.
        viewModel.initWordCount(featureData)
    }

    private fun initViews() {
        // A null feature name gives an empty title.
        tvTitle.text = featureName ?: ""
        // Every option row uses the same child ids, so each lookup is scoped to its own row view.
        tvWordCountName = vConfigureWordCount.findTypedView(R.id.tv_configure_name)
        tvWordCountValue = vConfigureWordCount.findTypedView(R.id.tv_configure_value)

        tvWritingTypeName = vConfigureWritingType.findTypedView(R.id.tv_configure_name)
        tvWritingTypeValue = vConfigureWritingType.findTypedView(R.id.tv_configure_value)

        tvAgeGroupName = vConfigureAgeGroup.findTypedView(R.id.tv_configure_name)
        tvAgeGroupValue = vConfigureAgeGroup.findTypedView(R.id.tv_configure_value)

        tvWordCountName?.text = "字数"
        tvWritingTypeName?.text = "文体"
        tvAgeGroupName?.text = "学龄段"

        ivBack.setOnClickListener(this)
        tvToCamera.setOnClickListener(this)

        vConfigureWordCount.setOnClickListener(this)
        vConfigureWritingType.setOnClickListener(this)
        vConfigureAgeGroup.setOnClickListener(this)

        tvAction.setOnClickListener(this)

        // Any other type matches no branch, and the edit box and all three rows keep their layout
        // defaults.
        when (type) {
            "CHINESE_WRITING" -> {
                // Both languages cap at 500. Only English sets counterByWord.
                vEditBox.maxCount = 500
                // Reads the holder when the screen opens. If the service's load has not stored a
                // config yet, the holder's current value is used.
                vEditBox.hintText = AiWritingConfigHolder.config.zh.content
                vEditBox.counterByWord = false

                vConfigureWordCount.visibility = View.VISIBLE
                vConfigureWritingType.visibility = View.VISIBLE
                vConfigureAgeGroup.visibility = View.GONE
            }

            "ENGLISH_WRITING" -> {
                vEditBox.maxCount = 500
                vEditBox.hintText = AiWritingConfigHolder.config.en.content
                vEditBox.counterByWord = true

                vConfigureWordCount.visibility = View.VISIBLE
                vConfigureWritingType.visibility = View.GONE
                vConfigureAgeGroup.visibility = View.VISIBLE
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so the base activity sees the result first.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        v ?: return
        // Fast repeat clicks are dropped before any dialog or request starts.
        if (ClickGuard.isFastClick()) return
        when (v.id) {
            R.id.iv_back -> this.finishSafely()
            R.id.tv_to_camera -> viewModel.checkAndToCamera(this, featureData)
            // Only the word-count dialog receives the type, so its choices can depend on the
            // language.
            R.id.inc_configure_word_count -> WordCountSettingsDialog.show(this, type)
            R.id.inc_configure_writing_type -> WritingTypeSettingsDialog.show(this)
            R.id.inc_configure_age_group -> GradeSettingsDialog.show(this)
            // Sends featureData and the edit-box text as returned by getTextOnHint.
            R.id.tv_action -> viewModel.checkAndStart(featureData, vEditBox.getTextOnHint())
        }
    }
}
