/*
 * Holds the writing options chosen on screen (type, grade, word count) as LiveData, reads text
 * from a camera photo, and opens the writing result page. checkAndToCamera starts
 * QuestionCameraActivity with REQUEST_CODE_CAMERA. The host Activity must forward its
 * onActivityResult here, which sends a non-empty imagePath to recognizeText. Recognized text
 * reaches the screen only through textRecognizeCallback. initWordCount should run first with the
 * feature data, or wordCount stays null when checkAndStart serializes the options.
 */
package com.lib.aitutor.ui.viewmodel

import writingconfig.AiWritingConfigHolder
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.lib.aitutor.bean.AiWritingConfigItemData
import com.lib.aitutor.ui.activity.QuestionCameraActivity
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.permisson.PermissionUtil
import com.lib.main_service.IMainService
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.ScanBox
import com.smart.scan.lib.data.Line
import com.smart.scan.lib.data.OutputData
import app.util4.GsonUtils.convert2Json
import app.util.ListUtils
import app.listener.openAct
import app.toast.ToastUtils2

/**
 * writingType starts from the first zh type entry, grade from the first en grade entry, and
 * wordCount has no initial value.
 */
class AiWritingViewModel : BaseViewModel() {

    /**
     * 类型
     */
    private val writingType = MutableLiveData<AiWritingConfigItemData>(
        ListUtils.getOrNull(AiWritingConfigHolder.getConfig().zh.type, 0)
    )

    /**
     * 年级
     */
    private val grade = MutableLiveData<AiWritingConfigItemData>(
        ListUtils.getOrNull(AiWritingConfigHolder.getConfig().en.grade, 0)
    )

    /**
     * 字数
     */
    private val wordCount = MutableLiveData<AiWritingConfigItemData>()

    /**
     * Defaults to a no-op, so the screen must assign it before a recognition result arrives, or
     * the text is dropped.
     */
    var textRecognizeCallback: (content: String) -> Unit = {}


    fun getGrade2(): LiveData<AiWritingConfigItemData> = grade
    fun getWritingType2(): LiveData<AiWritingConfigItemData> = writingType
    fun getWordCount(): LiveData<AiWritingConfigItemData> = wordCount

    companion object {
        const val REQUEST_CODE_CAMERA = 99
        const val MAX_WORD_COUNT = 500
        const val MAX_TEXT_LENGTH = 500
    }

    /**
     * 检查权限并拍
     */
    fun checkAndToCamera(activity: FragmentActivity, data: FeatureEntryData?) {
        // On denial the user only sees a toast and the camera is never opened.
        PermissionUtil.requestCameraPermission(activity, true) { success ->
            if (success) {
                // The camera is opened only inside the block handed to checkVipAndGo, so nothing
                // starts unless that call invokes it.
                IMainService.getInstance()
                    .checkVipAndGo(data?.type, data?.statisticsType, "", data?.tabType) {
                        val intent = Intent(activity, QuestionCameraActivity::class.java)
                        intent.putExtra("featureData", data)
                        // The request code is what lets onActivityResult pick this result out from
                        // others.
                        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA)
                    }
            } else {
                ToastUtils2.showLongToast("使用该功能需要相机权限")
            }
        }
    }

    /**
     * 检查并启动
     */
    fun checkAndStart(data: FeatureEntryData?, subject: String) {
        // An empty or whitespace-only subject is rejected before any service call.
        if (subject.isBlank()) {
            ToastUtils2.showLongToast("请检查输入内容")
            return
        }

        IMainService.getInstance()
            .checkVipAndGo(data?.type, data?.statisticsType, "", data?.tabType) {

                // The feature data's own map is copied first, so "subject" and "configures"
                // overwrite any keys of the same name.
                val params = HashMap<String, String>()
                val avlParams = data?.toOriginMap()
                if (avlParams?.isNotEmpty() == true) params.putAll(avlParams)
                params["subject"] = subject

                val writingConf = WritingConfData()
                // Word count is always sent. Writing type is added only for CHINESE_WRITING and
                // grade only for ENGLISH_WRITING. For example, an ENGLISH_WRITING entry sends
                // grade and word count, and leaves writingType unset.
                writingConf.wordCount = wordCount.value

                when (data?.type) {
                    "CHINESE_WRITING" -> {
                        writingConf.writingType = writingType.value
                    }

                    "ENGLISH_WRITING" -> {
                        writingConf.grade = grade.value
                    }
                }
                // The options travel to the result page as one JSON string under "configures".
                val conf = convert2Json(writingConf)
                params["configures"] = conf
                openAct("/aitutor/activity/aiwritingresult", params)

            }
    }

    /**
     * 获取所选类型的内容
     */
    fun extractUse(data: LiveData<AiWritingConfigItemData>): String {
        // Returns "" when nothing is selected or the selection has no use value.
        return data.value?.use ?: ""
    }

    /**
     * 按功能类型设置默认字数
     */
    fun initWordCount(data: FeatureEntryData?) {
        // Any other type, including a null entry, leaves wordCount untouched.
        when (data?.type) {
            "CHINESE_WRITING" -> {
                wordCount.value = ListUtils.getOrNull(AiWritingConfigHolder.getConfig().zh.word, 0)
            }

            "ENGLISH_WRITING" -> {
                wordCount.value = ListUtils.getOrNull(AiWritingConfigHolder.getConfig().en.word, 0)
            }
        }
    }

    fun setWritingType(configure: AiWritingConfigItemData) {
        this.writingType.value = configure
    }

    fun setWordCount(configure: AiWritingConfigItemData) {
        this.wordCount.value = configure
    }

    fun setGrade(configure: AiWritingConfigItemData) {
        this.grade.value = configure
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null Intent is ignored even when the result is RESULT_OK.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            val imagePath = data.getStringExtra("imagePath")
            if (!imagePath.isNullOrEmpty()) {
                recognizeText(imagePath)
            }
        }
    }

    /**
     * 文字识别
     */
    private fun recognizeText(imagePath: String) {
        showLoading()
        ScanBox("WORD").setImagePath(imagePath)
            .outputObject(
                AppContextHolder.getContext(),
                object : IScanObjectCallback<Line> {
                    override fun onCompressSuccess(destinationPath: String?) {
                    }

                    // Loading is hidden here and in onSuccess, so the flag is reset on either
                    // outcome.
                    override fun onFail(scanType: String, errorCode: Int, errorMsg: String?) {
                        hideLoading()
                        // A null or blank message falls back to the generic "no text recognized"
                        // toast.
                        var msg = if (errorMsg != null) {
                            if (errorMsg.isBlank()) {
                                "未识别到文本"
                            } else {
                                errorMsg
                            }
                        }else {
                            "未识别到文本"
                        }
                        ToastUtils2.showLongToast(msg)
                    }

                    override fun onSuccess(scanType: String, result: OutputData<Line>?) {
                        hideLoading()
                        val optItemList = result?.optItemList()
                        if (optItemList.isNullOrEmpty()) {
                            ToastUtils2.showLongToast("未识别到文本")
                        } else {

                            val content = StringBuilder()
                            // Lines are joined with no separator, so "Hello" and "world" become
                            // "Helloworld".
                            for (line in optItemList) {
                                content.append(line.optName())
                            }

                            textRecognizeCallback.invoke(content.toString())

                        }
                    }
                })
    }
}
