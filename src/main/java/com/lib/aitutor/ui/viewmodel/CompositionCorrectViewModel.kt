/*
 * Walks a scanned composition through three stages recorded in a ScanResultBean's progress value:
 * uploading pictures, turning them into text, and streaming a Chinese correction. init picks the
 * stage from progress, reloads text, comment and feedback from saved files, and publishes
 * everything through LiveData fields that the screen observes. uploadPics uploads each image on
 * its own and calls requestComposition once all are done; that saves the text and moves the record
 * to progress 2. onBottomBtnClick uses the current status to hand English text to another screen,
 * start realCorrect, or open polishing. readCorrectStream merges streamed chunks with mergeComment
 * and saves the result at progress 3.
 */
package com.lib.aitutor.ui.viewmodel

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lib.aitutor.api.chineseCompositionCorrect
import com.lib.aitutor.api.picToWord
import com.lib.aitutor.bean.ChineseCompositionCommentData
import com.lib.aitutor.bean.ChineseCompositionReqData
import com.lib.aitutor.bean.CompositionData
import com.lib.aitutor.bean.Full
import com.lib.aitutor.bean.PicToWordReqData
import com.lib.aitutor.ui.activity.CompositionPolishActivity
import com.lib.aitutor.ui.activity.EnglishCompositionCorrectResultActivity
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.finishSafely
import com.lib.bizcommon.api.uploadFile
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.storage.ScanStorage
import com.lib.remote.exception.RemoteCodeException
import com.smart.scan.dao.ScanResultBean

import config.BuildConfig


import net.ixsavo.interceptor.ResponseDecodeInterceptor

import app.util4.GsonUtils

import com.smart.scan.api.ApiClient
import errors.toErrorPair

import app.color.reportHelpfulness
import app.color.reportProblem as reportProblemEvent

import app.scan.result.FilePathJoiner
import app.scan.result.toFeatureEntryData

import app.toast.ToastUtils2

import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompositionCorrectViewModel : BaseViewModel() {
    /**
     * Only seeds loadingLiveData with false; it is never changed afterwards.
     */
    private var initialLoading: Boolean = false
    private var scanResult: ScanResultBean? = null
    private var featureEntry: FeatureEntryData? = null
    /**
     * Keyed by item number, so a later verdict for the same number replaces the earlier one.
     */
    private val feedbackMap = mutableMapOf<Int, FeedbackData>()

    /**
     * Empty placeholder so the content check in onBottomBtnClick fails until text is loaded;
     * requestComposition and setComposition replace it, and saveContent changes its content in
     * place.
     */
    private var composition: CompositionData = CompositionData("", "", 0L, 0L)
    private var compositionComment: ChineseCompositionCommentData? = null
    /**
     * onBottomBtnClick reads this field, not the LiveData, so each change sets the field first and
     * then posts it.
     */
    private var status = CompositionStatus.TEXT_START
    private val statusLiveData = MutableLiveData(status)

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(initialLoading)
    private val compositionLiveData: MutableLiveData<CompositionData> = MutableLiveData(composition)
    private val commentLiveData = MutableLiveData<ChineseCompositionCommentData>()
    /**
     * Receives every streamed chunk, while commentLiveData only receives a fully merged comment
     * restored from a file.
     */
    private val correctLiveData = MutableLiveData<ChineseCompositionCommentData>()
    private val failedLiveData: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Item number 0 stands for feedback on the result as a whole.
     */
    fun submitHelpful() {
        submitHelpful(0)
    }

    fun submitHelpful(no: Int) {
        // The entry is stored, persisted to the record and then reported, so the saved record
        // matches what was reported.
        FeedbackData(no, FeedbackStatus.HELPFUL.toString()).let {
            feedbackMap[no] = it
            persistFeedbacks()
            reportHelpfulness(featureEntry?.statisticsType, it)
        }
    }

    fun reportProblem(problem: String, feedback: String) {
        reportProblem(0, problem, feedback)
    }

    fun reportProblem(no: Int, problem: String, feedback: String) {
        FeedbackData(no, FeedbackStatus.UNHELPFUL.toString(), problem, feedback).let {
            feedbackMap[no] = it
            persistFeedbacks()
            reportProblemEvent(featureEntry?.statisticsType, it)
        }
    }

    fun getFeedbacks(): Map<Int, FeedbackData> {
        return feedbackMap
    }

    /**
     * With no scanResult, which happens before init or when init got null, feedback stays in
     * memory only; the map's values are stored as a JSON list.
     */
    private fun persistFeedbacks() {
        scanResult?.feedback = GsonUtils.convert2Json(feedbackMap.values)
        scanResult?.let { FilePathJoiner.saveRecord(it) }
    }

    private fun restoreFeedbacks() {
        // Cleared first so entries from an earlier record never mix in; if the stored list repeats
        // a number, the last entry wins.
        feedbackMap.clear()
        GsonUtils.parseList(scanResult?.feedback, FeedbackData::class.java)?.let { list ->
            list.forEach {
                feedbackMap[it.no] = it
            }
        }
    }

    /**
     * scanResult is set before the coroutine starts, so feedback given while loading is already
     * persisted to this record.
     */
    fun init(resultBean: ScanResultBean?) {
        scanResult = resultBean
        markLoading()
        viewModelScope.launch(Dispatchers.IO) {
            if (resultBean == null) {
                markFailed()
            } else {
                featureEntry = resultBean.toFeatureEntryData()
                // 图片待上传到服务器
                if (resultBean.progress == 1) {
                    if (TextUtils.isEmpty(resultBean.filePath)) {
                        markFailed()
                    } else {
                        status = CompositionStatus.TEXT_START
                        statusLiveData.postValue(status)
                        uploadPics(resultBean.filePath, resultBean)
                    }
                    // 文字已识别，中间结果文件已保存
                } else if (resultBean.progress == 2) {
                    if (TextUtils.isEmpty(resultBean.resFilePath) || !FileUtils.exists(
                            resultBean.resFilePath
                        )
                    ) {
                        markFailed()
                    } else {
                        // Loading is cleared before the file is read; if setComposition cannot
                        // parse the file, the status still becomes TEXT_END with the placeholder
                        // text.
                        clearLoading()
                        setComposition(resultBean.resFilePath)
                        // Only the paths with saved files restore feedback; the upload path starts
                        // with an empty map.
                        restoreFeedbacks()
                        status = CompositionStatus.TEXT_END
                        statusLiveData.postValue(status)
                    }
                } else {
                    // 批改成功，批改结果文件已保存
                    if (TextUtils.isEmpty(resultBean.resFilePath) || !FileUtils.exists(
                            resultBean.resFilePath
                        ) || TextUtils.isEmpty(resultBean.dataFilePath) || !FileUtils.exists(
                            resultBean.dataFilePath
                        )
                    ) {
                        // Any progress other than 1 or 2 lands here, and both the text file and
                        // the comment file must exist.
                        markFailed()
                    } else {
                        clearLoading()
                        setComposition(resultBean.resFilePath)
                        setCorrect(resultBean.dataFilePath)
                        restoreFeedbacks()
                        status = CompositionStatus.CORRECT_END
                        statusLiveData.postValue(status)
                    }
                }
            }
        }
    }

    private fun markLoading() {
        loadingLiveData.postValue(true)
    }

    private fun uploadPics(filePath: String, resultBean: ScanResultBean) {
        // filePath holds several image paths joined by pipes; an empty result fails at once.
        val paths = FilePathJoiner.splitPipeList(filePath)
        if (paths.isNullOrEmpty()) {
            markFailed()
            return
        }
        // Both arrays are indexed by image position, so tags keep the image order whatever order
        // the uploads finish in.
        val completedList = BooleanArray(paths.size)
        val tags = Array(paths.size) { "" }
        paths.forEachIndexed { index, imagePath ->
            GlobalScope.launch(Dispatchers.IO) {
                val request = UploadFileRequestData(
                    type = featureEntry?.type ?: "",
                    statisticsType = featureEntry?.statisticsType ?: "",
                    filePath = imagePath,
                    file = File(imagePath),
                    defMimeType = "image/*"
                )
                val url = uploadFile(request)
                var done = true
                // The flag is set and the array scanned under one lock, so only the upload that
                // enters last sees every flag set, and requestComposition runs once.
                synchronized(completedList) {
                    completedList[index] = true
                    // A failed upload still counts as completed but leaves an empty tag; for
                    // example, three images with one failure go on with two tags.
                    tags[index] = if (url.isNullOrEmpty()) "" else url
                    // 所有图片都上传完成后才请求识别
                    for (b in completedList) {
                        if (!b) {
                            done = false
                            break
                        }
                    }
                }
                if (done) {
                    requestComposition(tags, resultBean)
                }
            }
        }
    }

    private fun requestComposition(
        tags: Array<String>,
        resultBean: ScanResultBean,
    ) {
        // Empty tags are dropped; if every upload failed, the screen is marked failed and no
        // request is sent.
        val tagList = ArrayList<String>()
        tags.forEach {
            if (!TextUtils.isEmpty(it)) {
                tagList.add(it)
            }
        }
        if (tagList.isEmpty()) {
            markFailed()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val res = picToWord(PicToWordReqData(tagList.toTypedArray()))
            if (res.isOk && res.data != null) {
                composition = CompositionData(
                    content = res.data!!.content,
                    language = res.data!!.language,
                    sentenceCount = res.data!!.sentenceCount,
                    wordCount = res.data!!.wordCount
                )
                // The recognized text is saved as JSON under the feature type; progress 2 lets a
                // later init reload it from this file instead of uploading again.
                val resFilePath = ScanStorage.writeTextFile(
                    GsonUtils.convert2Json(composition), featureEntry!!.type, ".txt"
                )
                resultBean.resFilePath = resFilePath
                resultBean.progress = 2
                FilePathJoiner.saveRecord(resultBean)
                compositionLiveData.postValue(composition)
                clearLoading()
                status = CompositionStatus.TEXT_END
                statusLiveData.postValue(status)
            } else {
                // Both the failed flag and TEXT_ERROR are posted, and onBottomBtnClick ignores
                // clicks in TEXT_ERROR.
                markFailed()
                status = CompositionStatus.TEXT_ERROR
                statusLiveData.postValue(status)
            }
        }
    }

    /**
     * When the file does not parse, composition keeps its earlier value and nothing is posted.
     */
    private suspend fun setComposition(resFilePath: String) {
        withContext(Dispatchers.IO) {
            val text = FileUtils.readText(resFilePath)
            val data = GsonUtils.fromJson(text, CompositionData::class.java)
            if (data != null) {
                composition = data
                compositionLiveData.postValue(composition)
            }
        }
    }

    /**
     * The only place commentLiveData is posted, and only when a saved comment is restored.
     */
    private suspend fun setCorrect(dataFilePath: String) {
        withContext(Dispatchers.IO) {
            val text = FileUtils.readText(dataFilePath)
            val data = GsonUtils.fromJson(text, ChineseCompositionCommentData::class.java)
            if (data != null) {
                compositionComment = data
                commentLiveData.postValue(compositionComment!!)
            }
        }
    }

    private fun clearLoading() {
        loadingLiveData.postValue(false)
    }

    private fun markFailed() {
        failedLiveData.postValue(true)
    }

    private suspend fun realCorrect(content: String, resultBean: ScanResultBean) {
        val res = chineseCompositionCorrect(ChineseCompositionReqData(content = content))
        // The response body is used as a raw stream so the correction can be read line by line as
        // it arrives.
        val data = res.data as InputStream?
        if (!res.isOk || data == null) {
            hideLoading()
            ToastUtils2.showLongToast("作文批改失败")
            return
        }

        // Reset so that mergeComment builds a new comment instead of appending to one restored
        // from a file.
        compositionComment = null
        readCorrectStream(data, resultBean)
    }

    fun readCorrectStream(inStream: InputStream, scanResultBean: ScanResultBean) {
        val inputStreamReader = InputStreamReader(inStream)
        val reader = BufferedReader(inputStreamReader)
        try {
            var line: String?
            var from = true
            while (reader.readLine().also { line = it } != null) {
                try {
                    // Each line is decoded on its own; if decoding throws and handleError returns
                    // false, the line keeps its undecoded value and is still parsed.
                    line = line?.let { ResponseDecodeInterceptor.decode(ApiClient.requestConfig(), it) }
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }
                    val errorCode = e.toErrorPair()
                    if (ApiClient.handleError(errorCode.first, errorCode.second)) {
                        status = CompositionStatus.CORRECT_ERROR
                        statusLiveData.postValue(status)
                        hideLoading()
                        break
                    }
                }
                // Blank lines, including those that decode to empty, are skipped and do not count
                // as the first line.
                if (TextUtils.isEmpty(line)) {
                    continue
                }
                if (from) {
                    from = false
                    status = CompositionStatus.CORRECT_START
                    statusLiveData.postValue(status)
                }
                val data = GsonUtils.fromJson(line, ChineseCompositionCommentData::class.java)
                if (data != null) {
                    mergeComment(data)
                    correctLiveData.postValue(data)
                    // The chunk flagged finish ends reading, and the merged comment is saved as a
                    // file with progress 3, which init later treats as corrected.
                    if (data.finish == true) {
                        val resFilePath = ScanStorage.writeTextFile(
                            GsonUtils.convert2Json(compositionComment), featureEntry!!.type, ".txt"
                        )
                        scanResultBean.dataFilePath = resFilePath
                        scanResultBean.progress = 3
                        FilePathJoiner.saveRecord(scanResultBean)
                        status = CompositionStatus.CORRECT_END
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            hideLoading()
            status = CompositionStatus.CORRECT_ERROR
            statusLiveData.postValue(status)
            ToastUtils2.showLongToast("作文批改失败，请稍后重试")
            e.printStackTrace()
        } finally {
            // The stream and both readers are closed on every exit path, including break.
            inStream.close()
            inputStreamReader.close()
            reader.close()
        }
    }

    /**
     * Builds one comment from the chunks: the text fields under all are appended in order, num
     * takes the latest value, each sentence is added to the list, and finish changes only when the
     * chunk sets it. For example, chunks with whole "A" and then "B" give whole "AB".
     */
    private fun mergeComment(data: ChineseCompositionCommentData) {
        if (compositionComment == null) {
            compositionComment = ChineseCompositionCommentData()
            compositionComment!!.all = Full()
            compositionComment!!.sentenceList = ArrayList()
        }
        if (data.all != null) {
            if (!data.all?.whole.isNullOrEmpty()) {
                compositionComment?.all?.whole =
                    (compositionComment?.all?.whole ?: "") + data.all?.whole
            }
            if (!data.all?.good.isNullOrEmpty()) {
                compositionComment?.all?.good =
                    (compositionComment?.all?.good ?: "") + data.all?.good
            }
            if (!data.all?.suggest.isNullOrEmpty()) {
                compositionComment?.all?.suggest =
                    (compositionComment?.all?.suggest ?: "") + data.all?.suggest
            }
        }
        compositionComment?.num = data.num
        if (data.sentence != null) {
            compositionComment?.sentenceList?.add(data.sentence!!)
        }
        if (data.finish != null) {
            compositionComment?.finish = data.finish
        }
    }

    fun onBottomBtnClick(act: Activity, resultBean: ScanResultBean, title: String?) {
        // TEXT_START, TEXT_ERROR and CORRECT_START do nothing. TEXT_END and CORRECT_ERROR start
        // correction, and CORRECT_END opens polishing.
        when (status) {
            CompositionStatus.TEXT_START,
            CompositionStatus.TEXT_ERROR,
            CompositionStatus.CORRECT_START -> {}

            CompositionStatus.TEXT_END,
            CompositionStatus.CORRECT_ERROR -> {
                // With no recognized text there is nothing to correct, so the click is ignored.
                if (!TextUtils.isEmpty(composition.content)) {
                    // Only text marked "en" goes to the English result screen, and this screen is
                    // closed; any other language is corrected here.
                    if (TextUtils.equals(composition.language, "en")) {
                        EnglishCompositionCorrectResultActivity.start(act, resultBean, title)
                        act.finishSafely()
                    } else {
                        showLoading()
                        // Correction runs in the background; its result arrives later through the
                        // status and correctLiveData.
                        GlobalScope.launch(Dispatchers.IO) {
                            realCorrect(composition.content, resultBean)
                        }
                    }
                }
            }

            CompositionStatus.CORRECT_END -> {
                CompositionPolishActivity.start(act, resultBean, title)
            }
        }
    }

    /**
     * Writes a new text file on every call and points the record at it without changing progress;
     * featureEntry must already be set by init with a non-null bean.
     */
    fun saveContent(content: String?, endBean: ScanResultBean?) {
        if (TextUtils.isEmpty(content) || endBean == null) {
            return
        }
        composition.content = content!!
        val resFilePath = ScanStorage.writeTextFile(
            GsonUtils.convert2Json(composition), featureEntry!!.type, ".txt"
        )
        endBean.resFilePath = resFilePath
        FilePathJoiner.saveRecord(endBean)
    }

    fun getCommentResult(): LiveData<ChineseCompositionCommentData> {
        return commentLiveData
    }

    fun getCorrectResult(): LiveData<ChineseCompositionCommentData> {
        return correctLiveData
    }

    fun getFailedResult(): LiveData<Boolean> {
        return failedLiveData
    }

    fun getCompositionResult(): LiveData<CompositionData> {
        return compositionLiveData
    }

    fun getLoadingResult(): LiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Unlike the other getters, this returns the mutable type, so callers can post status values
     * themselves.
     */
    fun getStatusResult(): MutableLiveData<CompositionStatus> {
        return statusLiveData
    }
}
