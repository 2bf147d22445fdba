/*
 * Loads a saved scan result, shows its image, and restores stored answers. If no stored answers
 * exist, it uploads the image and reads a streamed answer or homework-correction response line by
 * line, merging each message into a per-question map. State reaches the UI through LiveData and
 * reaches answerCallback as start, add, update, remove and finish events keyed by question number.
 * Knowledge details are fetched on demand from a second stream into a concurrent map keyed by
 * name. setBatchMode should be called before a stream is parsed, because it selects the request
 * and where counts are posted. Results and feedback are saved to a file and linked back to the
 * scan record.
 */
package com.lib.aitutor.ui.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.smart.scan.api.ApiClient
import com.lib.aitutor.api.homeworkCorrection
import com.lib.aitutor.api.knowledge
import com.lib.aitutor.api.questionAnswer
import com.lib.aitutor.bean.AnswerInfo
import com.lib.aitutor.bean.KlInfo
import com.lib.aitutor.bean.KnowledgeData
import com.lib.aitutor.bean.KnowledgeReqData
import com.lib.aitutor.bean.QuestionAnswerData
import com.lib.aitutor.bean.QuestionAnswerReqData
import com.lib.aitutor.ui.dialog.AnalysisErrorDialog
import com.lib.aitutor.ui.dialog.AnalyzingDialog
import com.lib.base.util.FileUtils
import com.lib.base.util.ktx.dismissDialog
import com.lib.base.util.ktx.finishSafely
import com.lib.base.util.ktx.showDialog
import com.lib.bizcommon.api.uploadFile
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.bean.FeedbackData
import com.lib.bizcommon.bean.FeedbackStatus
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.storage.ScanStorage
import com.lib.remote.exception.RemoteCodeException
import com.lib.service.data.WlbEvent
import com.smart.scan.dao.ScanResultBean
import config.BuildConfig
import errors.toErrorPair as toCodeAndMessage
import composition.CorrectData as CorrectData2
import net.ixsavo.interceptor.ResponseDecodeInterceptor
import app.color.reportHelpfulness
import app.color.reportProblem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.service.ServiceLocator
import app.logging.MagicianLogger as AppLogger
import app.listener.openAct
import app.scan.result.findById
import app.scan.result.updateResPath
import app.util.toLongOr
import app.toast.ToastUtils2
import app.util4.BitmapUtils
import app.util4.GsonUtils.convert2Json
import app.util4.GsonUtils.fromJson as parseJson
import app.util4.GsonUtils.parseList as parseJsonList
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 通用答题界面ViewModel
 * 
 * 负责处理题目识别、答案生成、知识点详情加载等业务逻辑
 */
class QuestionAnswerViewModel : BaseViewModel() {

    companion object {
        /**
         * Log tag for the before and after decoding debug lines in parseAnswerStream.
         */
        const val TAG = "QuestionAnswerViewModel"
    }

    /**
     * 答题回调接口
     */
    interface AnswerCallback {
        
        /**
         * 开始答题。
         *
         * @param no 题目序号
         */
        fun onAnswerStart(no: Int) {}

        /**
         * 结束答题。
         *
         * @param no 题目序号
         */
        fun onAnswerFinish(no: Int) {}

        /**
         * 添加答题。
         *
         * @param info 答案信息
         */
        fun onAnswerAdd(info: AnswerInfo) {}

        /**
         * 移除答题。
         *
         * @param no 题目序号
         */
        fun onAnswerRemove(no: Int) {}

        /**
         * 刷新答题。
         *
         * @param info 答案信息
         */
        fun onAnswerUpdate(info: AnswerInfo) {}
    }

    /**
     * 默认的答题回调
     * 
     * 用于当未设置回调时的占位，避免空指针
     */
    private class DefaultAnswerCallback : AnswerCallback

    // LiveData - Bitmap
    private var bitmapLiveData = MutableLiveData<Bitmap?>()

    // LiveData - 答题数量
    private var questionCountLiveData = MutableLiveData<Int>()

    // LiveData - 答案数据
    private var answersLiveData = MutableLiveData<Map<Int, AnswerInfo>>()

    // LiveData - 是否识别、生成解析完毕
    private var finishedLiveData = MutableLiveData<Boolean>(false)

    // LiveData - 当前题号
    private var currentNoLiveData = MutableLiveData<Int>()

    // LiveData - 知识点数据
    private var knowledgeLiveData =
        MutableLiveData<Map<String, KnowledgeData>>()

    // LiveData - 作业矫正进度
    private var progressLiveData = MutableLiveData<CorrectData2>()

    // 答题回调
    var answerCallback: AnswerCallback = DefaultAnswerCallback()

    // Bitmap
    private var questionBitmap: Bitmap? = null

    // 作业矫正 - 进度数据
    private var progressData = CorrectData2()

    // 作业矫正
    private var batchMode = false

    // 是否识别、生成解析完毕
    private var finished = false

    // 图片旋转角度
    private var rotationAngle = 0F

    // 答题数量
    private var questionCount = 0

    // 保存答题结果的实体
    private var scanResult: ScanResultBean? = null

    // 功能入口
    private var feature: FeatureEntryData? = null

    // 科目
    private var subject: String = ""

    // 答案结果
    private var answerInfos = ArrayMap<Int, AnswerInfo>()

    // 知识点详情结果
    private var knowledgeDetails = ConcurrentHashMap<String, KnowledgeData>()

    // 答题反馈记录
    private val feedbackMap = LinkedHashMap<Int, FeedbackData>()

    // 等待弹窗
    private var analyzingDialog: AnalyzingDialog? = null

    /**
     * 初始化
     * 
     * @param activity Activity 上下文
     * @param resultId 扫描结果ID
     * @param feature 功能入口
     */
    fun init(
        activity: Activity,
        resultId: String?,
        feature: FeatureEntryData?
    ) {
        // Stored so that later saves and statistics events can read the feature's type and
        // statisticsType after init returns.
        this.feature = feature
        
        // The database lookup, file decoding and any restore run on the IO dispatcher, so every UI
        // update from here goes through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // The id is converted with -1 as the given default. When no record is found the
            // coroutine returns and no LiveData is posted at all.
            scanResult = findById(resultId.toLongOr(-1L))
            val scanResultBean = scanResult ?: return@launch
            
            // 加载本地图片
            val filePath = scanResultBean.filePath
            if (!filePath.isNullOrEmpty()) {
                // The bitmap must be decoded before parseResultData runs, because rotateBitmap
                // inside it works on questionBitmap and does nothing when that is null.
                questionBitmap = BitmapUtils.decodeFilePath(filePath)
                bitmapLiveData.postValue(questionBitmap)
            }
            
            // 解析答案，没有解析结果则重新答题
            if (parseResultData(scanResultBean).not()) {
                // A fresh upload happens only when parseResultData returns false: no result path,
                // an unparsable file, a zero count or an empty answer map.
                startAnswer(activity, feature, scanResultBean.filePath)
            }
        }
    }

    /**
     * 获取Bitmap LiveData
     */
    fun getBitmapLiveData(): LiveData<Bitmap?> {
        return bitmapLiveData
    }

    /**
     * 获取是否识别、生成解析完毕 LiveData
     */
    fun getFinishedLiveData(): LiveData<Boolean> {
        return finishedLiveData
    }

    /**
     * 获取当前题号 LiveData
     */
    fun getCurrentNoLiveData(): LiveData<Int> {
        return currentNoLiveData
    }

    /**
     * 获取答案数据 LiveData
     */
    fun getAnswersLiveData(): LiveData<Map<Int, AnswerInfo>> {
        return answersLiveData
    }

    /**
     * 获取知识点数据 LiveData
     */
    fun getKnowledgeLiveData(): LiveData<Map<String, KnowledgeData>> {
        return knowledgeLiveData
    }

    /**
     * 获取题目数量 LiveData
     */
    fun getQuestionCountLiveData(): LiveData<Int> {
        return questionCountLiveData
    }

    /**
     * 获取作业矫正进度 LiveData
     */
    fun getProgressLiveData(): LiveData<CorrectData2> {
        return progressLiveData
    }

    /**
     * 是否识别、生成解析完毕
     */
    fun isFinished(): Boolean {
        return finished
    }

    /**
     * 设置作业矫正模式
     * 
     * @param batchMode 是否作业矫正模式
     */
    fun setBatchMode(batchMode: Boolean) {
        this.batchMode = batchMode
    }

    /**
     * 设置当前题目
     * 
     * @param no 当前题目序号
     */
    fun setCurrentNo(no: Int) {
        currentNoLiveData.value = no
    }

    /**
     * 获取当前题目序号
     * 
     * @return 当前题号
     */
    fun getCurrentNo(): Int {
        // Before any question is selected, number 1 is assumed, so feedback and getCurrentAnswer
        // target the first question.
        return currentNoLiveData.value ?: 1
    }

    /**
     * 获取当前题目的答案信息
     * 
     * @return 当前答案信息，不存在返回null
     */
    fun getCurrentAnswer(): AnswerInfo? {
        return getAnswerInfo(getCurrentNo())
    }

    /**
     * 获取指定答案信息
     * 
     * @param no 题目序号
     * @return 指定答案信息，不存在返回null
     */
    fun getAnswerInfo(no: Int): AnswerInfo? {
        // Keys are the question numbers taken from AnswerInfo.no. updateProgress and
        // syncAnswerCount treat them as running from 1.
        return  answerInfos[no];
    }

    /**
     * 获取指定知识点数据
     * 
     * @param knowledge 知识点名称
     * @return 知识点数据，不存在返回null
     */
    fun getKnowledgeData(knowledge: String): KnowledgeData? {
        return knowledgeDetails[knowledge]
    }

    /**
     * 获取指定知识点详情
     * 
     * @param name 知识点名称
     * @return 知识点是否完毕
     */
    fun isKnowledgeFinished(name: String): Boolean {
        // A name that was never requested, or whose stream has not yet sent finish, reads as not
        // finished.
        return knowledgeDetails[name]?.finish ?: false
    }

    /**
     * 获取指定题目的反馈
     * 
     * @param no 题目序号
     * @return 反馈，不存在返回null
     */
    fun getFeedback(no: Int): FeedbackData? {
        return feedbackMap[no]
    }

    /**
     * 提交答案无帮助反馈
     * 
     * @param problem 问题
     * @param feedback 反馈内容
     */
    fun submitUnhelpfulFeedback(problem: String, feedback: String) {
        val no = getCurrentNo()

        // 添加到反馈记录中
        val feedbackData = FeedbackData(no, FeedbackStatus.UNHELPFUL.toString(), problem, feedback)
        // A later feedback for the same number replaces the earlier one. LinkedHashMap keeps the
        // key's first insertion position, which is the order saveAnswerResult writes.
        feedbackMap[no] = feedbackData

        // 上报问题反馈
        reportProblem(feature?.statisticsType, feedbackData)
    }

    /**
     * 提交答案有帮助反馈
     */
    fun submitHelpfulFeedback() {
        val no = getCurrentNo()

        // 添加到反馈记录中
        val feedback = FeedbackData(no, FeedbackStatus.HELPFUL.toString())
        // This shares the per-number slot with unhelpful feedback, so the last choice made for a
        // question is the one kept and saved.
        feedbackMap[no] = feedback

        // 上报有帮助反馈
        reportHelpfulness(feature?.statisticsType, feedback)
    }

    /**
     * 显示分析中的提示弹窗
     *
     * @param activity 上下文
     */
    fun showAnalyzingDialog(activity: Activity) {
        // This is launched on viewModelScope, whose dispatcher is the main thread, so the IO
        // coroutines can call it without touching views off the main thread.
        viewModelScope.launch {
            // The first call creates and shows the dialog. Later calls re-show the same instance
            // instead of creating another.
            if (analyzingDialog == null) {
                analyzingDialog = AnalyzingDialog.show(activity)
                return@launch
            }

            // 弹窗已创建则重新显示
            analyzingDialog?.showDialog()
        }
    }

    /**
     * 隐藏分析中的提示弹窗
     */
    fun dismissAnalyzingDialog() {
        viewModelScope.launch {
            // This does nothing when the dialog was never created.
            analyzingDialog?.dismissDialog()
        }
    }

    /**
     * 开始答题
     *
     * @param context 上下文
     * @param feature 功能入口
     * @param filePath 文件路径
     */
    private fun startAnswer(
        context: Activity,
        feature: FeatureEntryData?,
        filePath: String?
    ) {
        // Without a feature or a non-blank path nothing is uploaded, no dialog is shown and no
        // result event is sent.
        if (feature == null || filePath.isNullOrBlank()) return

        // 展示分析中的提示弹窗
        showAnalyzingDialog(context)

        viewModelScope.launch(Dispatchers.IO) {
            // 上传图片文件
            val uploadData = UploadFileRequestData(
                feature.type,
                feature.statisticsType,
                filePath,
                file = File(filePath),
                defMimeType = "image/*"
            )
            // The answer request sends the returned URL, not the file, so a null or empty URL ends
            // the flow before any answer request is made.
            val url = uploadFile(uploadData)
            if (url.isNullOrEmpty()) {
                // 关闭分析中的提示弹窗
                dismissAnalyzingDialog()

                // 展示错误提示
                ToastUtils2.showLongToast("\u4efb\u52a1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")

                // 展示出错弹窗
                showAnalysisErrorDialog(context, feature)
                return@launch
            }

            // 发送答题请求
            val reqData = QuestionAnswerReqData()
            // Only the file URL is set on the request. Every other field keeps the default of
            // QuestionAnswerReqData.
            reqData.file = url

            // 获取答案流
            val resp = if (batchMode) homeworkCorrection(reqData) else questionAnswer(reqData)
            // batchMode picks the homework-correction call or the question-answer call. Both
            // responses are read as a raw stream, and a non-OK response or a missing stream is
            // handled the same way as a failed upload.
            val inputStream = resp.data as InputStream?
            if (!resp.isOk || inputStream == null) {
                // 关闭分析中的提示弹窗
                dismissAnalyzingDialog()

                // 展示错误提示
                ToastUtils2.showLongToast("\u9898\u76ee\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")

                // 展示出错弹窗
                showAnalysisErrorDialog(context, feature)
                return@launch
            }

            // 解析答案流
            parseAnswerStream(context, feature, inputStream)
        }
    }

    /**
     * 解析答案流
     *
     * @param context Activity 上下文
     * @param feature 功能入口
     * @param inputStream 输入流
     */
    private fun parseAnswerStream(
        context: Activity, feature: FeatureEntryData, inputStream: InputStream
    ) {
        // Both reader wrappers and the stream are closed in the finally block, whichever way the
        // loop exits.
        val reader = InputStreamReader(inputStream)
        val br = BufferedReader(reader)
        // Clearing here discards answers from any earlier run, so numbering and the add/update
        // decision start fresh for this stream.
        answerInfos.clear()
        var line: String
        // finished is reset so the loop can run. finishAnswers sets it to true, and the check
        // below then stops reading further lines.
        finished = false
        try {
            while (true) {
                line = br.readLine() ?: break
                if (finished) break

                AppLogger.debugFormat(TAG, "parseAnswerStream: before parse: $line")

                // 响应数据解码
                try {
                    // Each line is decoded on its own with the client's key before JSON parsing. A
                    // line that fails with RemoteCodeException is handled in the catch block
                    // below.
                    line = ResponseDecodeInterceptor.decode(ApiClient.getDecodeKey(), line)
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }

                    // When handleErrorCode returns true, answering ends with whatever was parsed
                    // so far. When it returns false, the exception is dropped and the undecoded
                    // line goes on to JSON parsing.
                    val pair = e.toCodeAndMessage()
                    if (ApiClient.handleErrorCode(
                            pair.first, pair.second,
                            statisticsType = feature.statisticsType, tabType = feature.tabType
                        )
                    ) {
                        // 关闭分析中的提示弹窗
                        dismissAnalyzingDialog()

                        // 结束答题
                        finishAnswers()

                        // The error dialog is shown only when no question count has arrived yet,
                        // so partial answers stay on screen.
                        if (questionCount == 0) {
                            // 展示出错弹窗
                            showAnalysisErrorDialog(context, feature)
                        }

                        // 答题结果上报
                        reportAnswerResult()
                        break
                    }
                }

                AppLogger.debugFormat(TAG, "parseAnswerStream: after parse: $line")

                // 答案数据转换
                val questionAnswerData = parseJson(line, QuestionAnswerData::class.java)
                // A finish message ends the stream. Counts are reconciled first, then the result
                // is saved. This is the only point in the stream path that calls saveAnswerResult.
                if (true == questionAnswerData?.finish) {
                    // 结束答题
                    finishAnswers()

                    // 保存作题结果
                    saveAnswerResult(feature)
                    break
                }

                // 根据角度旋转图片
                val angle = questionAnswerData.angle
                // A missing or negative angle leaves the image untouched. rotateBitmap also
                // ignores zero, so only positive angles rotate the image.
                if (angle != null && angle >= 0) {
                    rotationAngle = angle
                    rotateBitmap()
                }

                // 一级科目
                val firstSubject = questionAnswerData.subject
                if (!firstSubject.isNullOrEmpty()) {
                    // The last non-empty subject is kept and sent as the value field of the
                    // statistics events.
                    subject = firstSubject
                }

                // 题目数量
                val num = questionAnswerData.num
                // A message with a positive num is treated as a header. It sets the expected
                // count, carries no answer to store, and the loop then moves to the next line.
                if (num != null && num > 0) {
                    this.questionCount = num

                    // In batch mode the count goes into progress data with its right and error
                    // lists emptied. Otherwise it is posted to questionCountLiveData.
                    if (batchMode) {
                        // 作业矫正
                        progressData.rightPos.clear()
                        progressData.errorPos.clear()
                        progressData.total = num
                        progressLiveData.postValue(progressData)
                    } else {
                        // 发送题目数量
                        questionCountLiveData.postValue(num)
                    }

                    // 关闭分析中的提示弹窗
                    dismissAnalyzingDialog()

                    // 发送答题状态
                    answerCallback.onAnswerStart(1)
                    // Question 1 has just been announced as started, so the dialog is already
                    // closed before any answer message arrives.
                    continue
                }

                // 解析答案
                val answerInfo = questionAnswerData.info ?: continue

                // 答题状态
                val isNewAnswer = answerInfos[answerInfo.no] == null
                // onAnswerStart fires only on the first message for a number, which is checked
                // before upsertAnswer stores it.
                if (isNewAnswer) {
                    answerCallback.onAnswerStart(answerInfo.no)
                }

                // 更新或者添加
                upsertAnswer(answerInfo)

                // 解析数据是否有变动
                if (isNewAnswer) {
                    answerCallback.onAnswerAdd(answerInfo)
                } else {
                    // Listeners receive the merged stored object, not the partial message, so they
                    // see every field collected so far for that number.
                    answerCallback.onAnswerUpdate(answerInfos[answerInfo.no]!!)
                }

                // 发送答案数据
                answersLiveData.postValue(answerInfos)
                if (batchMode) {
                    // 作业矫正
                    if (answerInfos.size > questionCount) {
                        // This grows the count when answers outnumber the announced total.
                        // Example: num was 3 and an answer numbered 4 arrives, so size 4 > 3 and
                        // the count becomes 4. It rises by at most one per message.
                        questionCount++
                    }
                    // Progress is recomputed only when this message carries a verdict, that is,
                    // when correct is non-zero.
                    if (answerInfo.correct != 0) {
                        updateProgress(answerInfos, questionCount)
                    }
                } else {
                    // 发送题目数量
                    if (answerInfos.size > questionCount) {
                        questionCount++
                        questionCountLiveData.postValue(questionCount)
                    }
                }

                // 答题完毕
                if (true == answerInfo.finish) {
                    // This is the per-question finish event. finishAnswers later sends finish
                    // again for every stored number.
                    answerCallback.onAnswerFinish(answerInfo.no)
                }
            }
        } catch (e: Throwable) {
            // 关闭分析中的提示弹窗
            dismissAnalyzingDialog()

            // 展示错误提示
            ToastUtils2.showLongToast("\u7b54\u9898\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")

            // As in the decode-error path, the error dialog appears only when no count was
            // received. The toast is shown in every case.
            if (questionCount == 0) {
                // 展示出错弹窗
                showAnalysisErrorDialog(context, feature)
            }

            e.printStackTrace()
        } finally {
            // The stream and readers are closed, and finishAnswers and the result event run, on
            // every exit from the loop: normal end, break or exception.
            inputStream.close()
            reader.close()
            br.close()
            finishAnswers()

            // 发送答题结果
            reportAnswerResult()
        }
    }

    /**
     * 结束答题
     */
    private fun finishAnswers() {
        // finished must be true before syncAnswerCount is called, since that method returns early
        // otherwise.
        finished = true
        finishedLiveData.postValue(true)
        syncAnswerCount()
        // Every stored answer gets a finish event, including ones already finished during the
        // stream.
        for (info in answerInfos.values) {
            answerCallback.onAnswerFinish(info.no)
        }
    }

    /**
     * 同步答案个数
     */
    private fun syncAnswerCount() {
        // The count is reconciled only after the stream has ended, because mid-stream the
        // announced count may still be ahead of the answers received.
        if (!finished) {
            return
        }

        val realNum = answerInfos.size
        // Here the announced count exceeds the answers actually received, so every number with no
        // answer is removed.
        if (questionCount > realNum) {
            // 实际答案小于最初的假设
            for (no in 1..questionCount) {
                // The range 1..questionCount is fixed when the loop starts, so decrementing the
                // count does not shorten it. Example: count 5 with answers 1, 2 and 4 gives
                // onAnswerRemove(3) and onAnswerRemove(5), leaving the count at 3.
                if (answerInfos[no] == null) {
                    // 题目减少
                    questionCount--
                    answerCallback.onAnswerRemove(no)
                }
            }
        } else if (questionCount < realNum) {
            // 实际答案大于最初的假设
            questionCount = realNum
        }

        // The reconciled count reaches the UI through progress data in batch mode and through
        // questionCountLiveData otherwise.
        if (batchMode) {
            // 作业矫正
            updateProgress(answerInfos, questionCount)
        } else {
            // 发送题目数量
            questionCountLiveData.postValue(questionCount)
        }
    }

    /**
     * 显示分析异常
     *
     * @param activity 上下文
     * @param feature 功能入口
     */
    fun showAnalysisErrorDialog(
        activity: Activity, feature: FeatureEntryData
    ) {
        viewModelScope.launch {
            // The dialog's action opens the question camera route with the feature's map, then
            // closes this activity.
            AnalysisErrorDialog.show(activity) {
                // 跳转到题目识别界面
                val route = "/aitutor/activity/questioncamera"
                openAct(route, feature.toOriginMap())
                activity.finishSafely()
            }
        }
    }

    /**
     * 获取知识点详情
     *
     * @param knowledge 知识点
     * @param question 题目
     * @param onError 准备详情页面完毕后的回调
     */
    fun requestKnowledgeDetails(
        knowledge: String, question: String?, onError: (Boolean) -> Unit
    ) {
        // 检查该知识点是否解析完成
        val knowledgeData = getKnowledgeData(knowledge)
        // A name that is already finished and has info is served from the cache: the map is
        // reposted and no request is sent.
        if (knowledgeData?.finish == true && knowledgeData.info != null) {
            knowledgeDetails[knowledge]?.finish = true

            // 发送知识点数据
            knowledgeLiveData.postValue(knowledgeDetails)
            return
        }

        // 没有则进行解析
        knowledgeDetails[knowledge]?.finish = false

        // 发送请求
        viewModelScope.launch(Dispatchers.IO) {
            val reqData = KnowledgeReqData(knowledge, question)
            // The request and stream parsing run on the IO dispatcher.
            val resp = knowledge(reqData)
            val inputStream = resp.data as InputStream?
            if (!resp.isOk || inputStream == null) {
                // onError(true) means no details are available. It is invoked on the IO thread.
                onError.invoke(true)

                // 展示错误提示
                ToastUtils2.showLongToast("\u83b7\u53d6\u77e5\u8bc6\u70b9\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                return@launch
            }

            // 解析知识点流
            parseKnowledgeStream(inputStream, knowledge, onError)
        }
    }

    /**
     * 解析知识点详情流
     *
     * @param inputStream 输入流
     * @param knowledge 知识点
     * @param callback 准备详情页面完毕后的回调
     */
    private fun parseKnowledgeStream(
        inputStream: InputStream, knowledge: String, callback: (Boolean) -> Unit
    ) {
        val reader = InputStreamReader(inputStream)
        val br = BufferedReader(reader)
        try {
            val knowledgeData = KnowledgeData()
            // A fresh KnowledgeData replaces any cached entry for this name before the first line
            // arrives, so earlier partial data for it is dropped.
            knowledgeDetails[knowledge] = knowledgeData
            var line: String
            while (true) {
                line = br.readLine() ?: break

                // 响应数据解码
                try {
                    // Lines are decoded the same way as in the answer stream. This error check
                    // passes no statistics or tab arguments.
                    line = ResponseDecodeInterceptor.decode(ApiClient.getDecodeKey(), line)
                } catch (e: RemoteCodeException) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace()
                    }

                    val pair = e.toCodeAndMessage()
                    if (ApiClient.handleErrorCode(pair.first, pair.second)) {
                        // 错误码已处理，结束解析
                        val finished = knowledgeDetails[knowledge]?.info == null;
                        // The callback argument is true when no info has arrived, which tells the
                        // caller there is nothing to show.
                        callback.invoke(finished)

                        // 更新知识的详情解析状态
                        knowledgeDetails[knowledge]?.finish = false

                        // 发送知识点数据
                        knowledgeLiveData.postValue(knowledgeDetails)
                        break
                    }
                }

                val resp = parseJson(line, KnowledgeData::class.java)
                // The first info object is stored as is. Later ones only overwrite concept and
                // attention when those fields are non-empty.
                resp.info?.let {
                    // 知识点信息
                    if (knowledgeData.info == null) {
                        knowledgeData.info = it
                    } else {
                        mergeKlInfo(knowledgeData.info!!, it)
                    }

                    // 发送知识点数据
                    knowledgeLiveData.postValue(knowledgeDetails)
                }

                // The related question is kept the same way: the first object is stored, and later
                // ones are merged in through mergeAnswerInfo.
                resp.question?.let {
                    // 题库
                    if (knowledgeData.question == null) {
                        knowledgeData.question = it
                    } else {
                        mergeAnswerInfo(knowledgeData.question!!, it)
                    }

                    // 发送知识点数据
                    knowledgeLiveData.postValue(knowledgeDetails)
                }

                // 知识点解析完毕
                if (resp.finish == true) {
                    // The finish flag, together with non-null info, lets a later
                    // requestKnowledgeDetails serve this name from the cache.
                    knowledgeDetails[knowledge]?.finish = true

                    // 发送知识点数据
                    knowledgeLiveData.postValue(knowledgeDetails)
                    break
                }
            }
        } catch (e: Throwable) {
            // On any exception the callback reports whether info is still missing, and a toast is
            // shown.
            callback.invoke(knowledgeDetails[knowledge]?.info == null)

            // 展示错误提示
            ToastUtils2.showLongToast("\u83b7\u53d6\u77e5\u8bc6\u70b9\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            e.printStackTrace()
        } finally {
            // 解析完毕后，修改准备详情页面的状态
            val finished = knowledgeDetails[knowledge]?.info == null;
            // This runs on every exit from the parse, so the caller is told at the end whether
            // info exists, with true meaning it does not.
            callback.invoke(finished)

            inputStream.close()
            reader.close()
            br.close()
        }
    }

    /**
     * 更新作业矫正的进度
     *
     * @param answerInfos
     * @param total
     */
    private fun updateProgress(
        answerInfos: ArrayMap<Int, AnswerInfo>, total: Int
    ) {
        // The lists are rebuilt from scratch each call. Only numbers 1..total are checked.
        // Example: total 3 with verdicts {1: 1, 2: 2, 3: 0} gives right [1] and error [2], and
        // question 3 is in neither list.
        progressData.rightPos.clear()
        progressData.errorPos.clear()
        progressData.total = total
        for (i in 1..total) {
            val info: AnswerInfo? = answerInfos[i]
            if (info != null) {
                if (info.correct != 0) {
                    if (info.correct == 1) {
                        progressData.rightPos.add(i)
                    } else if (info.correct == 2) {
                        // 错误
                        progressData.errorPos.add(i)
                    }
                }
            }
        }
        // The same progressData instance is posted on every call.
        progressLiveData.postValue(progressData)
    }

    /**
     * 解析答题数据
     *
     * @param result 本地存储的实体
     */
    private suspend fun parseResultData(result: ScanResultBean): Boolean {
        val resFilePath = result.resFilePath
        // Without a stored result path there is nothing to restore, so the caller starts a fresh
        // upload.
        if (resFilePath.isNullOrBlank()) return false

        // 解析答案
        var hasResultData = true
        // return@withContext leaves only this block, so hasResultData is still returned after it.
        withContext(Dispatchers.IO) {
            val resData = parseJson(FileUtils.readFileText(resFilePath), QAResultData::class.java)

            // 没有解析结果
            if (resData == null || resData.num == 0 || resData.answerInfos.isNullOrEmpty()) {
                // A result with a zero count or no answers counts as absent, and the question is
                // answered again.
                hasResultData = false
                return@withContext
            }

            // 图片旋转
            if (resData.angle >= 0) {
                // The stored angle is applied to the freshly decoded bitmap. rotateBitmap skips an
                // angle of zero.
                rotationAngle = resData.angle
                rotateBitmap()
            }

            // 题目数量
            questionCount = resData.num
            // In batch mode the count reaches the UI through updateProgress below instead.
            if (batchMode.not()) {
                // 发送题目数量
                questionCountLiveData.postValue(questionCount)
            }

            // 加载反馈数据
            loadFeedback(result)

            // 答案信息
            answerInfos.clear()
            resData.answerInfos?.let {
                // The stored map is copied into answerInfos, which is cleared first, so nothing
                // from an earlier run is kept.
                answerInfos.putAll(it)
                if (batchMode) {
                    // 作业矫正
                    updateProgress(it, questionCount)
                }
            }

            // 发送答案数据
            answersLiveData.postValue(answerInfos)

            // 转换位置数据
            val newPositions = ArrayList<Pair<Int, FloatArray>>()
            answerInfos.forEach { (no: Int, record: AnswerInfo) ->
                // 答题结果回调
                answerCallback.onAnswerAdd(record)

                // 收集答题位置
                val position = record.position
                if (position != null) {
                    newPositions.add(Pair(no, position))
                }
            }

            // 结束答题
            finishAnswers()

            // 知识点详情
            knowledgeDetails.clear()
            // Knowledge details are restored in full, so their finish flags allow cache hits in
            // requestKnowledgeDetails.
            resData.knowledgeDetails?.let { knowledgeDetails.putAll(it) }

            // 发送知识点数据
            knowledgeLiveData.postValue(knowledgeDetails)

            // 发送当前题号
            if (questionCount > 0) {
                // The first question is selected only when the count is positive. postValue is
                // used because this block runs on IO.
                currentNoLiveData.postValue(1)
            }
        }

        return hasResultData
    }

    /**
     * 加载反馈数据
     */
    private fun loadFeedback(data: ScanResultBean) {
        // Cleared first so that entries from another record are not kept.
        feedbackMap.clear()
        // The record holds feedback as a JSON list, the form saveAnswerResult writes. Each entry
        // is keyed by its no.
        val feedbackList = parseJsonList(data.feedback, FeedbackData::class.java)
        feedbackList?.forEach { feedback ->
            feedbackMap[feedback.no] = feedback
        }
    }

    /**
     * 发送答题结果
     */
    private fun reportAnswerResult() {
        // 没有题目时上报失败
        if (questionCount <= 0) {
            // A count of zero or less is reported as a failure, carrying the statistics type and
            // the subject.
            val event = WlbEvent(
                "fail",
                "function",
                extend = mapOf("tab" to feature?.statisticsType.orEmpty(), "value" to subject.orEmpty()),
            )
            ServiceLocator.getStatisticsService().sendEvent(event)
            return
        }

        // 上报成功及题目数量
        val event = WlbEvent(
            "success",
            "function",
            "times",
            extend = mapOf(
                "tab" to feature?.statisticsType.orEmpty(), "value" to subject.orEmpty(),
                "expansion" to questionCount.toString()
            )
        )
        // The success event also carries the final question count as the expansion value.
        ServiceLocator.getStatisticsService().sendEvent(event)
    }

    /**
     * 应用位置数据
     * 
     * @param newPosition 新的位置数据
     */
    fun applyPositions(newPosition: Map<Int, FloatArray>) {
        // Numbers with no stored answer are skipped.
        newPosition.forEach { (no, position) ->
            answerInfos[no]?.position = position
        }
    }

    /**
     * 应用位置数据并保存结果
     * 
     * @param newPosition 新的位置数据
     */
    fun applyPositionsAndSave(newPosition: Map<Int, FloatArray>) {
        // The displayed bitmap is recycled whether or not a save follows, so it must not be drawn
        // after this call.
        bitmapLiveData.value?.recycle()

        // 保存数据
        if (finished) {
            // Positions are applied and saved only after the stream has finished. Before that they
            // are not applied.
            applyPositions(newPosition)

            feature?.let {
                saveAnswerResult(it)
            }
        }
    }

    /**
     * 保存答题结果到本地文件
     * 
     * @param feature 功能入口
     */
    private fun saveAnswerResult(feature: FeatureEntryData) {
        // Without a loaded record there is nothing to attach the file to, so nothing is written.
        val resultBean = scanResult ?: return

        // 保存答题返回数据
        val resultData =
            QAResultData(rotationAngle, questionCount, answerInfos, ArrayMap<String, KnowledgeData>(knowledgeDetails.size).apply { putAll(knowledgeDetails) })
        // The knowledge details are copied into an ArrayMap snapshot before serialization,
        // together with the angle, count and answer map.
        val resultJson = convert2Json(resultData)
        val resultFilePath =
            ScanStorage.writeTextFile(resultJson, feature.type, "")

        // 保存反馈数据
        resultBean.feedback = convert2Json(feedbackMap.values)
        // The text file is written under the feature's type, and its returned path is handed to
        // updateResPath with the record, whose feedback field is set just before.
        updateResPath(resultBean, resultFilePath)
    }

    /**
     * 根据解析结果调整图片的方向
     */
    private fun rotateBitmap() {
        // There is nothing to rotate when no bitmap has been decoded.
        val bitmap = questionBitmap ?: return
        // Zero or negative angles leave the bitmap as is.
        if (rotationAngle <= 0) return

        val matrix = Matrix()
        // The image is rotated by the negative of the reported angle, which is counter-clockwise
        // on screen. Example: 90 becomes -90, and width and height swap in the result.
        matrix.postRotate(-rotationAngle)

        val rotated =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // The new bitmap is built from the old one before the old is recycled, so this order must
        // not change.
        questionBitmap = rotated
        bitmapLiveData.postValue(rotated)
        bitmap.recycle()
    }

    /**
     * 合并知识点信息
     * 
     * @param dst 目标知识点信息
     * @param src 源知识点信息
     */
    private fun mergeKlInfo(dst: KlInfo, src: KlInfo) {
        // 概念
        val concept = src.concept
        // Only non-empty values overwrite, so a later message with empty fields cannot erase
        // content already streamed.
        if (!concept.isNullOrEmpty()) {
            dst.concept = concept
        }

        // 注意事项
        val attention = src.attention
        if (!attention.isNullOrEmpty()) {
            dst.attention = attention
        }
    }

    /**
     * 合并答案信息
     * 
     * @param dst 目标答案信息
     * @param src 源答案信息
     */
    private fun mergeAnswerInfo(dst: AnswerInfo, src: AnswerInfo) {
        val question = src.question
        // Text fields overwrite only when non-empty. The fields below overwrite whenever they are
        // non-null.
        if (!question.isNullOrEmpty()) {
            dst.question = question
        }

        val answer = src.answer
        if (!answer.isNullOrEmpty()) {
            dst.answer = answer
        }

        val analysis = src.analysis
        if (!analysis.isNullOrEmpty()) {
            dst.analysis = analysis
        }

        val step = src.step
        if (step != null) {
            dst.step = step
        }

        val knowledge = src.knowledge
        if (knowledge != null) {
            dst.knowledge = knowledge
        }

        val position = src.position
        if (position != null) {
            dst.position = position
        }

        val correct = src.correct
        // A value of 0 means no verdict and never overwrites one. updateProgress treats 1 as right
        // and 2 as wrong.
        if (correct != 0) {
            dst.correct = correct
        }
    }

    /**
     * 更新或者添加答案信息
     * 
     * @param src 源答案信息
     */
    private fun upsertAnswer(src: AnswerInfo) {
        val dst: AnswerInfo? = answerInfos[src.no]
        // For a new number the incoming object itself is stored, and later messages for that
        // number are merged into it.
        if (dst == null) {
            answerInfos.put(src.no, src)
        } else {
            mergeAnswerInfo(dst, src)
        }
    }
}
