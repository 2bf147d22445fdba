/*
 * Backs the result screen for an English composition correction. init reads a saved scan record
 * and takes one of two paths: it restores the composition and streams a fresh correction from the
 * server, or it reloads a finished composition and correction from disk. Streamed lines are
 * decoded and parsed as partial correction chunks. Each chunk is merged into one running object
 * and posted on its own. When a chunk reports finish, the merged object is written to a file and
 * the record is saved with progress 3, so a later init takes the reload path. Feedback is held
 * here and saved into the same record.
 */
package com.lib.aitutor.ui.viewmodel

import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder.getContext
import config.BuildConfig
import com.lib.aitutor.api.englishCompositionCorrect
import com.lib.aitutor.bean.CompositionData
import com.lib.aitutor.bean.EnglishCompositionCorrectData
import com.lib.aitutor.bean.EnglishCompositionReqData
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.storage.ScanStorage
import com.lib.remote.exception.RemoteCodeException
import com.smart.scan.dao.ScanResultBean
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ListUtils
import com.smart.scan.api.ApiClient
import errors.toErrorPair as toPair
import app.scan.result.saveRecord
import app.scan.result.toFeatureEntryData
import app.color.reportHelpfulness
import app.color.reportProblem
import app.toast.ToastUtils2
import app.util4.GsonUtils.convert2Json
import app.util4.ClipboardUtils.copyTextWithMessage
import app.util4.GsonUtils.fromJson
import app.util4.GsonUtils.parseList

class EnglishCompositionCorrectResultViewModel : BaseViewModel() {
    /**
     * Updated from the IO coroutine through postValue, so observers see only the latest posted
     * value.
     */
    private val loadingState = MutableLiveData<Boolean>(false)
    val loadingLiveData: LiveData<Boolean>
        get() = loadingState
    val statusLiveData = MutableLiveData<EnglishCompositionCorrectStatus>(EnglishCompositionCorrectStatus.START)
    /**
     * Receives the whole correction in a single post, and only on the reload path.
     */
    val correctDataLiveData = MutableLiveData<EnglishCompositionCorrectData?>()
    /**
     * Each post holds just one streamed chunk's fragments, not the merged total kept in
     * compositionCorrectData.
     */
    val correctDataUpdates = MutableLiveData<EnglishCompositionCorrectData?>()
    val compositionLiveData = MutableLiveData<CompositionData?>()
    val errorLiveData = MutableLiveData<Boolean?>()
    private val invalidInputState = MutableLiveData<Boolean>()
    val invalidInputLiveData: LiveData<Boolean>
        get() = invalidInputState
    /**
     * Running merge of every streamed chunk, and the object that is serialized to the data file
     * once a chunk reports finish.
     */
    private var compositionCorrectData: EnglishCompositionCorrectData? = null
    /**
     * Set only on the progress 2 path, where a correction is streamed live.
     */
    var readingResultFile = false
    var feedback: FeedbackData? = null
        private set
    private var status = EnglishCompositionCorrectStatus.START
    private var scanResult: ScanResultBean? = null
    private var featureEntry: FeatureEntryData? = null
    fun notifyInvalidInput() {
        invalidInputState.postValue(true)
    }

    override fun showLoading() {
        loadingState.postValue(true)
    }

    override fun hideLoading() {
        loadingState.postValue(false)
    }

    /**
     * The body runs on Dispatchers.IO, so every LiveData update here uses postValue. A null
     * record, or any progress other than 2 or 3, reports invalid input.
     */
    fun init(resultBean: ScanResultBean?) {
        scanResult = resultBean
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            if (resultBean == null) {
                notifyInvalidInput()
                return@launch
            }
            featureEntry = resultBean.toFeatureEntryData()
            // Progress 2 means a composition file exists but no correction was saved, so the
            // composition is restored and a correction is requested.
            if (resultBean.progress == 2) {
                if (!TextUtils.isEmpty(resultBean.resFilePath) && FileUtils.isFileExists(resultBean.resFilePath)) {
                    readingResultFile = true
                    restoreFromDataFile(resultBean.resFilePath, resultBean)
                } else {
                    notifyInvalidInput()
                }
            } else if (resultBean.progress == 3) {
                // Progress 3 needs both the composition file (resFilePath) and the correction file
                // (dataFilePath) to exist; otherwise the record is rejected.
                if (!TextUtils.isEmpty(resultBean.dataFilePath) && FileUtils.isFileExists(resultBean.dataFilePath) &&
                    !TextUtils.isEmpty(resultBean.resFilePath) && FileUtils.isFileExists(resultBean.resFilePath)
                ) {
                    hideLoading()
                    loadCompositionFromFile(resultBean.resFilePath)
                    loadCorrectData(resultBean.dataFilePath)
                    // Feedback is stored as a JSON array and only its first element is kept, so a
                    // missing or empty list leaves feedback null.
                    feedback = ListUtils.getOrNull(
                        parseList<FeedbackData?>(
                            resultBean.feedback,
                            FeedbackData::class.java
                        ), 0
                    )
                    status = EnglishCompositionCorrectStatus.END
                    statusLiveData.postValue(status)
                } else {
                    notifyInvalidInput()
                }
            } else {
                notifyInvalidInput()
            }
        }
    }

    //恢复
    private suspend fun restoreFromDataFile(resFilePath: String, resultBean: ScanResultBean) {
        val compositionData =
            fromJson(FileUtils.readText(resFilePath), CompositionData::class.java)
        if (compositionData != null && !TextUtils.isEmpty(compositionData.content)) {
            hideLoading()
            compositionLiveData.postValue(compositionData)
            requestCorrection(EnglishCompositionReqData(compositionData.content), resultBean)
        } else {
            notifyInvalidInput()
        }
    }

    private suspend fun requestCorrection(
        reqData: EnglishCompositionReqData,
        resultBean: ScanResultBean
    ) {
        // On a failed result or a null body the stream is never read, and status is left
        // unchanged.
        val result = englishCompositionCorrect(reqData)
        val data = result.data
        if (result.isOk && data != null) {
            parseResultStream(data, resultBean)
        } else {
            hideLoading()
            ToastUtils2.showLongToast("作文批改失败")
        }
    }


    /**
     * An unparsable file is ignored without reporting invalid input, unlike the restore path.
     */
    private fun loadCompositionFromFile(filePath: String?) {
        val content = FileUtils.readText(filePath)
        val compositionData = fromJson(content, CompositionData::class.java)
        if (compositionData != null) {
            compositionLiveData.postValue(compositionData)
        }
    }

    private fun loadCorrectData(filePath: String?) {
        val text = FileUtils.readText(filePath)
        val data =
            fromJson(text, EnglishCompositionCorrectData::class.java)
        if (data != null) {
            // Stored so the view model holds the same merged object that the streaming path would
            // have built.
            compositionCorrectData = data
            correctDataLiveData.postValue(data)
        }
    }

    //解析结果流
    private fun parseResultStream(inputStream: InputStream, bean: ScanResultBean) {
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        try {
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                try {
                    // A decode failure surfaces as a RemoteCodeException that carries an error
                    // code and message pair.
                    line = ResponseDecodeInterceptor.decode(ApiClient.config, line)
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }
                    val pair = e.toPair()
                    //错误码1027：单独通知界面
                    if (pair.first != null && pair.first == 1027) {
                        status = EnglishCompositionCorrectStatus.ERROR
                        statusLiveData.postValue(status)
                        errorLiveData.postValue(true)
                        hideLoading()
                        break
                    }
                    // When the shared handler does not claim the error, reading continues with the
                    // current line.
                    if (ApiClient.handleRemoteError(pair.first, pair.second)) {
                        status = EnglishCompositionCorrectStatus.ERROR
                        statusLiveData.postValue(status)
                        hideLoading()
                        break
                    }
                }
                if (!TextUtils.isEmpty(line)) {
                    val onceCorrectData = fromJson(
                        line, EnglishCompositionCorrectData::class.java
                    ) ?: continue

                    // Merging before posting means the file written on finish already includes
                    // this chunk's text.
                    this.mergeCorrectData(onceCorrectData)
                    correctDataUpdates.postValue(onceCorrectData)
                    if (onceCorrectData.finish == true) {
                        val content = convert2Json(compositionCorrectData)
                        // Writes the merged object rather than the last chunk, so the file matches
                        // what loadCorrectData reads back later.
                        bean.dataFilePath = ScanStorage.writeTextFile(content, featureEntry!!.type, ".txt")
                        // Progress 3 makes the next init for this record reload from files instead
                        // of requesting again.
                        bean.progress = 3
                        if (feedback != null) {
                            bean.feedback = convert2Json(arrayOf<FeedbackData?>(feedback))
                        }
                        saveRecord(bean)
                        status = EnglishCompositionCorrectStatus.END
                        // END is set here but not posted; the printer posts it once the text is
                        // printed, or a record reopened at progress 3 does.
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            hideLoading()
            status = EnglishCompositionCorrectStatus.ERROR
            statusLiveData.postValue(status)
            ToastUtils2.showLongToast("作文批改失败，请稍后重试")
            e.printStackTrace()
        } finally {
            inputStream.close()
            inputStreamReader.close()
            bufferedReader.close()
        }
    }

    /**
     * Text fields are appended in arrival order, and a missing running value counts as empty; for
     * example, word chunks a then b give ab. finish is overwritten only when the chunk carries
     * one, so a chunk with a null finish keeps the previous value.
     */
    private fun mergeCorrectData(data: EnglishCompositionCorrectData) {
        if (compositionCorrectData == null) {
            compositionCorrectData = EnglishCompositionCorrectData()
        }
        if (data.word != null) {
            compositionCorrectData?.word = (compositionCorrectData?.word ?: "") + data.word
        }

        if (data.grammar != null) {
            compositionCorrectData?.grammar = (compositionCorrectData?.grammar ?: "") + data.grammar
        }


        if (data.suggest != null) {
            compositionCorrectData?.suggest = (compositionCorrectData?.suggest ?: "") + data.suggest
        }

        if (data.finish != null) {
            compositionCorrectData?.finish = data.finish
        }
    }

    /**
     * Replaces any earlier feedback. The record keeps only the latest choice, as a one-element
     * array, which is the shape init reads back.
     */
    fun submitHelpfulFeedback() {
        val feedbackData = FeedbackData(-1, FeedbackStatus.HELPFUL.toString())
        feedback = feedbackData
        saveFeedbackToScanResult()
        reportHelpfulness(featureEntry?.statisticsType, feedbackData)
    }

    /**
     * The problem and free text are included only on the unhelpful path.
     */
    fun submitUnhelpfulFeedback(problem: String, feedback: String) {
        val feedbackData =
            FeedbackData(-1, FeedbackStatus.UNHELPFUL.toString(), problem, feedback)
        this.feedback = feedbackData
        saveFeedbackToScanResult()
        reportProblem(featureEntry?.statisticsType, feedbackData)
    }

    /**
     * Does nothing to any record when init received null, because scanResult then stays null.
     */
    private fun saveFeedbackToScanResult() {
        if (feedback != null) {
            scanResult?.feedback = convert2Json(arrayOf<FeedbackData?>(feedback))
            scanResult?.let { saveRecord(it) }
        }
    }

    fun copyTextToClipboard(text: Editable) {
        copyTextWithMessage(getContext(), text.toString(), "文本已复制到剪贴板")
    }
}
