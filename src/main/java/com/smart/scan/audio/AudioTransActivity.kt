/*
 * Wires the views to AudioTransViewModel. Record-button callbacks start, pause, resume and stop
 * recording in the view model, the recognize and translate buttons start its work, and the loading
 * and status LiveData drive the screen. Every status change re-reads both texts from the view
 * model and shows only the action that status allows. The chosen source language lives in the
 * activity, cycles through the list the view model builds, and is passed to translate together
 * with its first target.
 */
package com.smart.scan.audio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.toast.ToastUtils2
import com.alibaba.android.arouter.facade.annotation.Route
import com.lib.base.util.ktx.lazyActivityViewById
import com.lib.base.util.ktx.lazyActivityViewModel
import com.lib.bizcommon.permisson.PermissionUtil
import com.lib.bizcommon.ui.activity.FeatureEntryActivity
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.InputLanguage

/**
 * 录音翻译页面: record up to five minutes, recognize the recording, then translate the text into
 * the target of the chosen source language (AudioTransViewModel does the work).
 */
@Route(path = "/ar/activity/audiotrans", name = "录音翻译页面")
class AudioTransActivity : FeatureEntryActivity(), AudioRecordButton.Callback {

    private val viewModel by lazyActivityViewModel(AudioTransViewModel::class.java)
    private val recordButton by lazyActivityViewById<AudioRecordButton>(R.id.v_record)
    private val tvLanguage by lazyActivityViewById<TextView>(R.id.tv_language)
    private val tvSource by lazyActivityViewById<TextView>(R.id.tv_source_text)
    private val tvTarget by lazyActivityViewById<TextView>(R.id.tv_target_text)
    private val tvRecognize by lazyActivityViewById<TextView>(R.id.tv_recognize)
    private val tvTranslate by lazyActivityViewById<TextView>(R.id.tv_translate)

    /**
     * Filled once in onCreate from buildLanguages and read by the language tap. It must hold at
     * least one entry, since first() throws on an empty list.
     */
    private lateinit var languages: List<InputLanguage>
    /**
     * Null only until onCreate selects a language; the translate click returns early while it is
     * null.
     */
    private var language: InputLanguage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_trans)
        findViewById<TextView>(R.id.tv_title).text = featureName ?: ""
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // statisticsType comes from the FeatureEntryActivity base. It is handed to the view model
        // before any button can start work.
        viewModel.statisticsType = statisticsType
        languages = viewModel.buildLanguages()
        // The entry marked selected wins; otherwise the first language is shown.
        selectLanguage(languages.firstOrNull { it.selected } ?: languages.first())
        // a tap switches to the next source language
        tvLanguage.setOnClickListener { selectLanguage(languages[(languages.indexOf(language) + 1) % languages.size]) }
        // Routes the button's start, stop, pause, resume and timeout events to the overrides
        // below.
        recordButton.callback = this
        tvRecognize.setOnClickListener { viewModel.recognize(this) }
        tvTranslate.setOnClickListener {
            val lang = language ?: return@setOnClickListener
            // Sends whatever text has been recognized, from the source code to the first target's
            // code. The button is visible only at RECOGNIZE_FINISHED, so this runs after
            // recognition.
            viewModel.translate(this, viewModel.recognizedTextOrEmpty, lang.code, lang.targets.first().code)
        }
        // Both observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.loading.observe(this) { setLoadingAsync(it) }
        viewModel.status.observe(this) { showStatus(it) }
    }

    private fun selectLanguage(lang: InputLanguage) {
        language = lang
        // A language "English" whose first target is "French" reads "English → French". Every
        // language needs at least one target, since first() throws on an empty list.
        tvLanguage.text = "${lang.name} → ${lang.targets.first().name}"
    }

    private fun showStatus(status: AudioTransViewModel.Status) {
        // Both texts are refreshed on every status, not only when they change, so the views always
        // mirror the view model.
        tvSource.text = viewModel.recognizedTextOrEmpty
        tvTarget.text = viewModel.translatedTextOrEmpty
        // a recording can be recognized once it is paused or finished; its text then translated
        tvRecognize.visibility = if (status == AudioTransViewModel.Status.RECORD_PAUSED
            || status == AudioTransViewModel.Status.RECORD_FINISHED) View.VISIBLE else View.GONE
        tvTranslate.visibility = if (status == AudioTransViewModel.Status.RECOGNIZE_FINISHED) View.VISIBLE else View.GONE
        // Once recording has finished or recognition has begun, the record button is reset to its
        // idle look.
        if (status == AudioTransViewModel.Status.RECORD_FINISHED || status == AudioTransViewModel.Status.RECOGNIZING) {
            recordButton.showIdle()
        }
    }

    override fun startRecording() {
        // Permission is asked first. If it is denied, or the view model refuses to start, the
        // button is set enabled so it can be tapped again. The toast shows only when permission
        // was granted but the start failed.
        PermissionUtil.requestAudio(this) { granted ->
            if (granted && viewModel.startRecording()) {
                recordButton.showStartRecording()
            } else {
                recordButton.isEnabled = true
                if (granted) ToastUtils2.showShortToast("录音启动失败")
            }
        }
    }

    override fun stopRecording() {
        viewModel.stopRecording()
    }

    /**
     * Returns true without checking what the view model did.
     */
    override fun pauseRecording(): Boolean {
        viewModel.pauseRecording()
        return true
    }

    override fun resumeRecording(): Boolean {
        viewModel.resumeRecording()
        return true
    }

    override fun recordTimeout() {
        ToastUtils2.showShortToast("录音已达最长时长")
    }

    override fun onDestroy() {
        // Runs on every destroy, configuration changes included, so the view model is reset even
        // when the screen is only recreated.
        viewModel.reset()
        super.onDestroy()
    }
}
