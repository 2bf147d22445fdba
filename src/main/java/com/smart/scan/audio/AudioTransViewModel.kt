/*
 * Holds the recording, speech recognition and translation state behind an audio translation
 * screen. startRecording sets up a MediaRecorder that writes to a new file under the cache dir,
 * and pauseRecording, resumeRecording and stopRecording move the recorder and the status LiveData
 * through their states. recognize stops the recorder, checks the file and sends it to
 * ScanProcessor with action 1, and translate sends text with action 2. Results land in
 * recognizedText and translatedText, while loading and status let the UI follow each step.
 */
package com.smart.scan.audio

import android.media.MediaRecorder
import android.os.Build

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import appcontext.AppContextHolder
import app.scan.result.deletePipeFiles
import app.toast.ToastUtils2

import com.lib.base.util.FileUtils
import com.smart.scan.homepage.home.bean.InputLanguage
import com.smart.scan.homepage.home.bean.Language
import com.smart.scan.processor.IProcessorCallback2
import com.smart.scan.processor.ScanProcessor

import java.io.File
import java.util.ArrayList

class AudioTransViewModel : ViewModel() {

    companion object {
        const val MIME_MP3 = "audio/mp3"
        const val EXT_MP3 = ".mp3"

        const val SOURCE_MIC = MediaRecorder.AudioSource.MIC
        const val FORMAT_MPEG_4 = MediaRecorder.OutputFormat.MPEG_4

        /**
         * 5 * 60 * 1000 = 300000 ms, the same five minutes the record button's timer counts down.
         */
        const val MAX_DURATION_MS = 5 * 60 * 1000L
    }

    /**
     * Status mostly advances in declaration order; a failed recognize steps back to
     * RECORD_FINISHED and a failed translate steps back to RECOGNIZE_FINISHED.
     */
    enum class Status {
        IDLE,               // 空闲状态
        RECORDING,          // 录音状态
        RECORD_PAUSED,      // 录音已暂停
        RECORD_FINISHED,    // 录音已结束
        RECOGNIZING,        // 语音识别中
        RECOGNIZE_FINISHED, // 语音识别已结束
        TRANSLATING,        // 语音翻译中
        TRANSLATE_FINISHED, // 语音翻译结束
    }

    /**
     * Created on first use by startRecording, reset and reused on later starts, and set to null
     * only by releaseRecorder.
     */
    private var recorder: MediaRecorder? = null

    var sourceText: String? = null

    /**
     * 语音识别结果
     */
    private var recognizedText: String? = null

    /**
     * 录音文件路径
     */
    private var audioFilePath: String? = null

    /**
     * 翻译结果
     */
    private var translatedText: String? = null

    /**
     * 识别请求的统计类型
     */
    var statisticsType: String? = null

    var extra: String? = null

    var mediaPath: String? = null

    var lastResult: String? = null
    var errorText: String? = null

    private val loadingState = MutableLiveData<Boolean>(false)
    private val statusState = MutableLiveData<Status>(Status.IDLE)

    val loading: LiveData<Boolean> get() = loadingState
    val status: LiveData<Status> get() = statusState

    /**
     * Non-null views for the UI: a null result reads as the empty string.
     */
    val recognizedTextOrEmpty: String get() = recognizedText ?: ""
    val translatedTextOrEmpty: String get() = translatedText ?: ""

    /**
     * Two source languages, each with the other as its only target; Chinese is selected by
     * default.
     */
    fun buildLanguages(): List<InputLanguage> {
        val langArray = ArrayList<InputLanguage>()
        val langCn = InputLanguage().apply {
            name = "中文"
            code = "zh"
            selected = true
            targets = arrayListOf(Language("英语", "en", true))
        }
        langArray.add(langCn)
        val langEn = InputLanguage().apply {
            name = "英语"
            code = "en"
            targets = arrayListOf(Language("中文", "zh", true))
        }
        langArray.add(langEn)
        return langArray
    }

    /**
     * Releases the recorder, clears both results and passes the current recording path to
     * deletePipeFiles; status is left unchanged.
     */
    fun reset() {
        releaseRecorder()
        recognizedText = ""
        translatedText = ""
        loadingState.value = false
        deletePipeFiles(audioFilePath)
    }

    // 暂停录音
    fun pauseRecording() {
        // With no recorder the pause call is skipped, yet status still becomes RECORD_PAUSED.
        recorder?.pause()
        statusState.value = Status.RECORD_PAUSED
    }

    // 停止录音
    fun stopRecording() {
        // MediaRecorder.stop throws if called when not recording or with no data written; it is
        // caught here so the recorder is still released below.
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Status is set even when stop threw, and before the recorder is released, so observers
        // still see the recording end.
        statusState.value = Status.RECORD_FINISHED
        releaseRecorder()
    }

    // 生成录音文件地址
    fun createOutputPath(): String {
        val fileDir = AppContextHolder.context.cacheDir
        // Example result: cacheDir/audio_record/<currentTimeMillis>.mp3, so each recording gets
        // its own file name.
        return "${fileDir.absolutePath}${File.separator}audio_record${File.separator}${System.currentTimeMillis()}$EXT_MP3"
    }

    // 翻译
    fun translate(activity: FragmentActivity, text: String?, srcLang: String, tarLang: String) {
        if (text.isNullOrEmpty()) {
            ToastUtils2.showShortToast("未获取到要翻译的文本")
            return
        }
        // loading and status are set here with value, which must run on the main thread.
        loadingState.value = true
        statusState.value = Status.TRANSLATING

        val processor = ScanProcessor()
        processor.dispatchAudio(
            activity,
            "AUDIO_TRANS",
            hashMapOf(
                "action" to "2",
                "text" to text,
                "srcLang" to srcLang,
                "tarLang" to tarLang,
                "srcExt" to EXT_MP3
            ),
            object : IProcessorCallback2<String> {
                override fun onSuccess(result: String?) {
                    // The callbacks use postValue, since it can be called from any thread.
                    loadingState.postValue(false)
                    translatedText = result
                    statusState.postValue(Status.TRANSLATE_FINISHED)
                }

                override fun onFail(message: String?) {
                    loadingState.postValue(false)
                    ToastUtils2.showShortToast(message ?: "录音翻译失败")
                    // On failure, status drops back to RECOGNIZE_FINISHED, the state before
                    // translation began.
                    statusState.postValue(Status.RECOGNIZE_FINISHED)
                }
            }
        )
    }

    // 语音识别
    fun recognize(activity: FragmentActivity) {
        // Stopping first finishes the file so it can be read, and it sets RECORD_FINISHED even
        // when the checks below fail.
        stopRecording()
        // A local copy lets the null check smart-cast for the rest of the method.
        val audioFilePath = audioFilePath
        if (audioFilePath.isNullOrEmpty()) {
            ToastUtils2.showShortToast("未获取到录音文件")
            return
        }
        val audioFile = File(audioFilePath)
        if (!audioFile.exists() || !audioFile.isFile) {
            ToastUtils2.showShortToast("获取录音文件失败")
            return
        }
        loadingState.value = true
        statusState.value = Status.RECOGNIZING

        val processor = ScanProcessor()
        processor.dispatchAudio(
            activity,
            "AUDIO_TRANS",
            hashMapOf(
                "action" to "1",
                "type" to "AUDIO_TRANS",
                "statisticsType" to (statisticsType ?: ""),
                "audioFilePath" to audioFilePath,
                "mediaType" to MIME_MP3,
                "srcExt" to EXT_MP3
            ),
            object : IProcessorCallback2<String> {
                override fun onSuccess(result: String?) {
                    loadingState.postValue(false)
                    recognizedText = result
                    statusState.postValue(Status.RECOGNIZE_FINISHED)
                }

                override fun onFail(message: String?) {
                    loadingState.postValue(false)
                    ToastUtils2.showShortToast(message ?: "录音识别失败")
                    // On failure, status returns to RECORD_FINISHED, the state right after
                    // stopping.
                    statusState.postValue(Status.RECORD_FINISHED)
                }
            }
        )
    }

    fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }

    // 继续录音
    fun resumeRecording() {
        recorder?.resume()
        statusState.value = Status.RECORDING
    }

    // 开始录音
    fun startRecording(): Boolean {
        this.recognizedText = ""
        translatedText = ""
        // An existing recorder is reset to its initial state and reused instead of being created
        // again.
        if (recorder == null) {
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31 及以上
                MediaRecorder(AppContextHolder.context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder() // 使用旧的构造函数
            }
        } else {
            recorder?.reset()
        }
        recorder?.apply {
            // MediaRecorder needs this order: source, output format, encoder and output file, then
            // prepare before start. Any exception leaves status unchanged and makes the method
            // return false.
            try {
                setAudioSource(SOURCE_MIC)
                setOutputFormat(FORMAT_MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(2)
                // Each start writes to a new path that replaces audioFilePath, so recognize sends
                // the latest recording.
                audioFilePath = createOutputPath()
                FileUtils.createFile(audioFilePath)
                setOutputFile(audioFilePath)
                prepare()
                start()
                statusState.value = Status.RECORDING
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
