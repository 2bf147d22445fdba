/*
 * Drives an arithmetic-correction result screen. loadResult finds a stored scan record and posts
 * its decoded image to LiveData. It then either parses a saved correction JSON or, when none is
 * usable, sends the Base64-encoded image for a new correction and saves the returned JSON path on
 * the record. showResult splits the items into those marked "NO" or "EMPTY" and the rest, then
 * posts an all-correct flag or the wrong-item list. Feedback for each question and for the whole
 * result is kept in feedbackMap, serialized onto the scan record and reported to statistics.
 */
package com.lib.aitutor.ui.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.color.reportHelpfulness
import app.color.reportProblem
import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import app.listener.openAct
import app.scan.result.FilePathJoiner
import app.scan.result.findById
import app.scan.result.toFeatureEntryData
import app.scan.result.updateResPath
import app.service.ServiceLocator
import app.toast.ToastUtils2
import app.util.toLongOr
import app.util4.Base64Codec
import app.util4.BitmapUtils
import app.util4.GsonUtils
import com.lib.aitutor.api.arithmeticCorrection
import com.lib.aitutor.bean.ArithmeticCorrectionData
import com.lib.aitutor.bean.Item
import com.lib.aitutor.ui.dialog.AnalysisErrorDialog
import com.lib.aitutor.ui.dialog.AnalyzingDialog
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.showDialog
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.storage.ScanStorage
import com.lib.service.data.WlbEvent
import com.smart.scan.dao.ScanResultBean

class ArithmeticCorrectionViewModel : BaseViewModel() {
    private var analyzingDialog: AnalyzingDialog? = null
    private var scanResult: ScanResultBean? = null
    private var feature: FeatureEntryData? = null
    /**
     * The same list instance is posted to wrongItemsData and is cleared and refilled on every
     * showResult, so observers holding it see it change.
     */
    private var wrongItems = ArrayList<Item>()
    private var bitmap = MutableLiveData<Bitmap>()
    private var currentIndex = MutableLiveData<Int>()
    /**
     * Keys are question numbers from getCurrentIndex, with -1 reserved for feedback on the whole
     * result; insertion order is the order written into the saved JSON.
     */
    private val feedbackMap = LinkedHashMap<Int, FeedbackData>()
    private var correctionData = MutableLiveData<ArithmeticCorrectionData>()
    private var allCorrect = MutableLiveData<Boolean>()
    private var wrongItemsData = MutableLiveData<ArrayList<Item>>()

    /**
     * Returns true only when the record has a result file whose JSON parses into data with at
     * least one item; a false return makes loadResult request a fresh correction instead.
     */
    private suspend fun parseResultData(activity: Activity, result: ScanResultBean): Boolean {
        val resFilePath = result.resFilePath
        if (resFilePath.isNullOrBlank()) {
            return false
        }
        var hasResultData = false
        CoroutineLauncher.withContext(CoroutineDispatchers.io()) {
            val data = GsonUtils.fromJson(
                FileUtils.readFileAsString(resFilePath),
                ArithmeticCorrectionData::class.java
            )
            // True when data is null, items is null or items is empty; all three leave
            // hasResultData false.
            if (data?.items?.isEmpty() != false) {
                return@withContext
            }
            hasResultData = true
            loadFeedback()
            showResult(activity, result.toFeatureEntryData(), data)
        }
        return hasResultData
    }

    /**
     * A null feature or a blank image path returns silently, without showing a dialog or an error.
     */
    private fun startAnswer(activity: Activity, feature: FeatureEntryData?, imgPath: String?) {
        if (feature == null || imgPath.isNullOrBlank()) {
            return
        }
        showAnalyzingDialog(activity)
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            val base64 = Base64Codec.encodeBase64(FileUtils.readFileAsBytes(imgPath))
            if (TextUtils.isEmpty(base64)) {
                dismissAnalyzingDialog()
                ToastUtils2.showLongToast("任务失败，请稍后重试")
                showAnalysisError(activity, feature)
                return@launch
            }
            val result = arithmeticCorrection(base64)
            val data = result.data
            // Both the ok flag and non-null data are required. The result is saved before
            // showResult, so the record points at the new file even if showResult then finds no
            // items.
            if (result.isOk && data != null) {
                saveCorrection(data, feature)
                showResult(activity, feature, data)
                reportResult(true)
            } else {
                dismissAnalyzingDialog()
                ToastUtils2.showLongToast("题目识别失败，请稍后重试")
                showAnalysisError(activity, feature)
                reportResult(false)
            }
        }
    }

    /**
     * The LiveData still holds the recycled bitmap afterwards, so observers must not draw it after
     * this call.
     */
    fun recycleBitmap() {
        bitmap.value?.recycle()
    }

    /**
     * The dialog's action opens the question-camera route with the feature's origin map, then
     * finishes the current activity.
     */
    fun showAnalysisError(activity: Activity, feature: FeatureEntryData) {
        CoroutineLauncher.launch(viewModelScope) {
            AnalysisErrorDialog.show(activity) {
                openAct("/aitutor/activity/questioncamera", feature.toOriginMap())
                activity.finishSafely()
            }
        }
    }

    /**
     * The success event carries the item count as a string, read from correctionData; it is empty
     * when no data has been set yet.
     */
    private fun reportResult(result: Boolean) {
        if (result) {
            ServiceLocator.getStatisticsService().sendEvent(
                WlbEvent(
                    actionId = "success",
                    type = feature?.statisticsType,
                    extend = mapOf(
                        "baseLid" to "function", "baseSub" to "times", "abstractParam" to "kousuan",
                        "count" to correctionData.value?.items?.size?.toString().orEmpty()
                    )
                )
            )
        } else {
            ServiceLocator.getStatisticsService().sendEvent(
                WlbEvent(
                    actionId = "fail",
                    type = feature?.statisticsType,
                    extend = mapOf("baseLid" to "function", "abstractParam" to "kousuan")
                )
            )
        }
    }

    /**
     * Does nothing until loadResult has set scanResult. Writes the JSON through ScanStorage under
     * the feature type and stores the returned path on the record through updateResPath.
     */
    private fun saveCorrection(data: ArithmeticCorrectionData, feature: FeatureEntryData) {
        val result = this.scanResult ?: return
        val json = GsonUtils.convert2Json(data)
        val resPath = ScanStorage.writeTextFile(
            json,
            feature.type,
            ""
        )
        updateResPath(result, resPath)
    }

    /**
     * The feature is stored first because reportResult and the feedback submissions read it later
     * for the statistics type.
     */
    fun loadResult(activity: Activity, resultId: String?, feature: FeatureEntryData?) {
        this.feature = feature
        CoroutineLauncher.launch(viewModelScope, CoroutineDispatchers.io()) {
            // The id is converted with -1 as the fallback. scanResult must be set here because
            // loadFeedback, saveCorrection and saveFeedback all read it.
            scanResult = findById(resultId.toLongOr(-1))
            val result = scanResult ?: return@launch
            // The bitmap is posted only for a non-empty path; startAnswer receives the same path
            // and returns early when it is blank.
            result.filePath?.takeIf { it.isNotEmpty() }?.let { filePath ->
                bitmap.postValue(BitmapUtils.decodeFilePath(filePath))
            }
            if (!parseResultData(activity, result)) {
                startAnswer(activity, feature, result.filePath)
            }
        }
    }

    /**
     * Rebuilds the map from the record's feedback JSON; when two entries share a number, the later
     * one wins.
     */
    private fun loadFeedback() {
        feedbackMap.clear()
        val data = GsonUtils.parseList(scanResult?.feedback, FeedbackData::class.java)
        if (data != null) {
            for (t in data) {
                feedbackMap[t.no] = t
            }
        }
    }

    fun getFeedback(no: Int): FeedbackData? {
        return feedbackMap[no]
    }

    /**
     * Serializes every entry onto the record and saves it, so each submission is persisted right
     * away.
     */
    fun saveFeedback() {
        val data = feedbackMap.values ?: return
        scanResult?.feedback = GsonUtils.convert2Json(data)
        scanResult?.let { FilePathJoiner.saveRecord(it) }
    }

    private fun showResult(
        activity: Activity,
        feature: FeatureEntryData,
        analyzeData: ArithmeticCorrectionData
    ) {
        val items = analyzeData.items
        // Whether the data comes from a fresh request or a saved file, no items means the error
        // dialog is shown instead of a result.
        if (items.isNullOrEmpty()) {
            dismissAnalyzingDialog()
            ToastUtils2.showLongToast("未识别到题目，请稍后重试")
            showAnalysisError(activity, feature)
            return
        }
        correctionData.postValue(analyzeData)
        wrongItems.clear()
        for (i in items.indices) {
            val item = items[i]
            // Only "NO" or "EMPTY" marks an item as wrong; any other value, including null, counts
            // as correct.
            if (TextUtils.equals(item.item, "NO")
                || TextUtils.equals(item.item, "EMPTY")
            ) {
                wrongItems.add(item)
            }
        }
        // For example, 10 items with 2 marked "NO" post false and a 2-item list. When all items
        // are correct, wrongItemsData is not posted and keeps any earlier list.
        if (wrongItems.isEmpty()) {
            allCorrect.postValue(true)
        } else {
            allCorrect.postValue(false)
            wrongItemsData.postValue(wrongItems)
        }
        dismissAnalyzingDialog()
    }

    /**
     * Keyed by the current question, which is 1 when setCurrentIndex has never been called; it
     * overwrites any earlier feedback for that question.
     */
    fun submitHelpfulForCurrent() {
        val no = getCurrentIndex()
        val data = FeedbackData(no, FeedbackStatus.HELPFUL.toString())
        feedbackMap[no] = data
        saveFeedback()
        reportHelpfulness(feature?.statisticsType, data)
    }

    fun submitUnhelpfulForCurrent(problem: String, feedback: String) {
        val no = getCurrentIndex()
        val data = FeedbackData(no, FeedbackStatus.UNHELPFUL.toString(), problem, feedback)
        feedbackMap[no] = data
        saveFeedback()
        reportProblem(feature?.statisticsType, data)
    }

    /**
     * Whole-result feedback uses key -1, which getDefaultFeedback reads back.
     */
    fun submitHelpfulFeedback() {
        val data = FeedbackData(-1, FeedbackStatus.HELPFUL.toString())
        feedbackMap[-1] = data
        saveFeedback()
        reportHelpfulness(feature?.statisticsType, data)
    }

    fun submitUnhelpfulFeedback(problem: String, feedback: String) {
        val data = FeedbackData(-1, FeedbackStatus.UNHELPFUL.toString(), problem, feedback)
        feedbackMap[-1] = data
        saveFeedback()
        reportProblem(feature?.statisticsType, data)
    }

    fun getCurrentIndex() = currentIndex.value ?: 1

    fun getCurrentIndexLiveData(): LiveData<Int> = currentIndex

    /**
     * Uses setValue, so it must be called on the main thread, unlike the postValue calls elsewhere
     * in this class.
     */
    fun setCurrentIndex(no: Int) {
        currentIndex.value = no
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    fun showAnalyzingDialog(activity: Activity) {
        CoroutineLauncher.launch(viewModelScope) {
            if (analyzingDialog == null) {
                analyzingDialog = AnalyzingDialog.show(activity)
            } else {
                analyzingDialog?.showDialog()
            }
        }
    }

    fun getCorrectionData(): LiveData<ArithmeticCorrectionData> = correctionData

    /**
     * Does nothing if the analyzing dialog was never created.
     */
    fun dismissAnalyzingDialog() {
        CoroutineLauncher.launch(viewModelScope) { analyzingDialog?.dismissDialog() }
    }

    fun getBitmapLiveData(): LiveData<Bitmap> = bitmap

    fun getDefaultFeedback(): FeedbackData? = getFeedback(-1)

    fun getAllCorrectLiveData(): LiveData<Boolean> = allCorrect

    fun getWrongItems(): LiveData<ArrayList<Item>> = wrongItemsData

    companion object {
        const val LOG_TAG = "VITA_ArithmeticCorrectionViewModel"
    }
}
