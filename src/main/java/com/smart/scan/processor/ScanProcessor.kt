/*
 * Routes a scan request by its type string to a ScanBox set up for that feature and wires the
 * box's callback to a result page and to the caller's IProcessorCallback. dispatch validates the
 * input first; then each process method sets the image path or URI and any params before
 * outputObject or outputList starts the scan. Several features run in two stages: the box returns
 * a task id, TaskLooper polls for a remote result, and ScanStorage downloads it before the page
 * opens. The bean is shared and mutated along the way, as compressed path, task id, progress and
 * result path are written to it and saved through FilePathJoiner.
 */
package com.smart.scan.processor

import android.util.Log
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import app.scan.result.FilePathJoiner
import app.upload.UploaderHolder
import com.lib.base.util.FileUtils
import com.lib.bizcommon.api.uploadFile
import com.lib.bizcommon.bean.UploadFileRequestData
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.R
import com.smart.scan.area.AreaCalcActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.func.TaskLooper
import com.smart.scan.lib.FileUploader
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.ScanBox
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.recognition.FileResultActivity
import appcontext.AppContextHolder
import java.io.File

/**
 * 扫描功能分发器，负责根据 scanType 调用对应的 ScanBox，并将结果对接到结果页面
 */
class ScanProcessor {

    /**
     * The companion's init runs once per process, when the ScanProcessor class is first
     * initialized, so any code holding a ScanProcessor instance can rely on the uploader being
     * installed; it replaces whatever UploaderHolder held before.
     */
    companion object {
        init {
            // Uploads from the boxes go through this global holder; this object only adapts the
            // arguments into UploadFileRequestData for uploadFile, with mimeType becoming
            // defMimeType.
            UploaderHolder.uploader = object : FileUploader {
                override suspend fun upload(type: String, statisticsType: String?, file: File, mimeType: String): String? {
                    val requestData = UploadFileRequestData(
                        type = type,
                        statisticsType = statisticsType,
                        file = file,
                        defMimeType = mimeType
                    )
                    // Suspends until uploadFile finishes; its string result, or null, goes
                    // straight back to the caller of upload.
                    return uploadFile(requestData)
                }
            }
        }
    }

    /**
     * Every feature below builds its box through this one factory, so a change here affects all
     * scan types.
     */
    fun createBox(scanType: String): ScanBox {
        return ScanBox(scanType)
    }

    /**
     * 按 scanType 分流扫描功能
     */
    fun dispatch(
        activity: FragmentActivity,
        scanType: String?,
        bean: ScanResultBean?,
        map: Map<String, String>? = null,
        callback: IProcessorCallback? = null,
    ) {
        // Rejects a missing type, a missing bean or path, and a path that is neither a URL nor an
        // existing local file. For example, a deleted local photo fails here, while anything
        // URLUtil accepts as a URL passes with no existence check.
        if (scanType.isNullOrEmpty() || bean == null || bean.filePath.isNullOrEmpty()
            || (!URLUtil.isValidUrl(bean.filePath) && !File(bean.filePath).exists())
        ) {
            // The caller gets one generic message for all of these input problems.
            callback?.onFail("数据异常，请重新操作")
            return
        }
        Log.d("ScanProcessor", "dispatch: params = $map")
        // Grouped types share one handler, and where the handler takes scanType, the exact string
        // becomes the box type; types not listed fall to the else branch and fail.
        when (scanType) {
            "RECOG_PLANT_REAL", // 现实植物
            "RECOG_FOOD", // 现实食物
            "RECOG_ANIMAL_REAL", // 现实动物
            "RECOG_LANDMARK", // 现实地标
            "RECOG_LOGO", // 现实品牌
            "RECOG_FRUIT", // 现实水果
            "RECOG_WINE", // 现实酒类
            "RECOG_CURRENCY", // 现实货币
            "RECOG_SCENE", // 现实场景
                -> {
                processObjectsRecognize(activity, scanType, bean, map, callback)
            }

            "AREA" -> processArea(bean, map, callback)

            "TRANS" -> processTranslate(activity, bean, map, callback)

            "DOC_PDF_IMG", // PDF转图片
            "DOC_PDF_WORD", // PDF转Word
            "DOC_PDF_PPT", // PDF转PPT
            "DOC_PDF_EXCEL", // PDF转Excel
            "DOC_EXCEL_PDF", // Excel转PDF
            "DOC_WORD_PDF", // Word转PDF
            "DOC_WORD_IMG", // Word转图片
                -> processDocConvert(activity, scanType, bean, map, callback)

            "HOMEWORK_MATH" -> processHomeworkMath(activity, scanType, bean, map, callback)

            "FILE", // 文件扫描
            "WRONG_QUESTION", // 错题扫描
                -> processFileScan(activity, scanType, bean, map, callback)

            "HANDWRITE" -> processHandwrite(activity, bean, map, callback)

            "IMAGE_WATERMARK_SMART" -> processImageWatermark(activity, bean, callback)

            "QUESTION_SEARCH", // 搜题
            "WORD", // 文字识别
                -> processTextRecognize(activity, scanType, bean, callback)

            "COUNT",
            "COUNT_BY_YOLO4",
            "COUNT_BY_YOLO5_REBAR", // 钢筋计数
                -> processCount(activity, scanType, bean, map, callback)

            "INVOICE_VERIFY" -> processInvoiceVerify(activity, bean, callback)

            "PDF" -> processPicToPdf(activity, bean, map, callback)

            "HOMEWORK_EN_1" -> {
                // The default grade is written first and the caller's map copied over it, so a
                // caller-supplied grade wins: HOMEWORK_EN_1 with map grade=3 sends grade 3.
                val newMap = hashMapOf<String, String>()
                newMap["grade"] = "1"
                if (!map.isNullOrEmpty()) {
                    newMap.putAll(map)
                }
                processHomeworkEn(activity, scanType, bean, newMap, callback)
            } // 1年级英语作文批改

            "HOMEWORK_EN_2" -> {
                // Same merge as above, with a default grade of 2.
                val newMap = hashMapOf<String, String>()
                newMap["grade"] = "2"
                if (!map.isNullOrEmpty()) {
                    newMap.putAll(map)
                }
                processHomeworkEn(activity, scanType, bean, newMap, callback)
            } // 2年级英语作文批改

            "HOMEWORK_EN_3" -> {
                // Same merge as above, with a default grade of 3.
                val newMap = hashMapOf<String, String>()
                newMap["grade"] = "3"
                if (!map.isNullOrEmpty()) {
                    newMap.putAll(map)
                }
                processHomeworkEn(activity, scanType, bean, newMap, callback)
            } // 3年级英语作文批改

            "CERT",
            "CERT_HOUSEHOLD",
            "CERT_ID",
            "CERT_ID2",
            "CERT_BUSINESS",
            "CERT_BANK",
            "CERT_VEHICLE",
            "CERT_DRIVER",
                -> {
                // Certificate types run no scan; the input file itself becomes the result.
                processCertResult(bean, map, callback)
            }

            else -> callback?.onFail("")
        }
    }

    /**
     * 音频转写模块分流
     *
     * @param map
     *      action:                 "1" 表示语音转文字； “2” 表示文字转语音
     *      text:                   当 action=2 时，代表要转的文本
     *      audioFilePath:          当 action=1 时，代表语音文件的路径
     */
    fun dispatchAudio(
        activity: FragmentActivity,
        scanType: String?,
        map: Map<String, String>? = null,
        callback: IProcessorCallback2<String>? = null,
    ) {
        // Only AUDIO_TRANS is handled here. Any other scanType, including null, returns without
        // calling the callback, and no input validation is done because processAudioTrans reads
        // everything from map.
        when (scanType) {
            "AUDIO_TRANS" -> processAudioTrans(activity, map, callback)
        }
    }

    // --- 具体扫描功能实现 ---

    /**
     * 普通图片扫描
     */
    fun processFileScan(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        val box = createBox(scanType).setImagePath(bean.filePath)
        // The mime type is guessed from the path, while srcExt comes from the map and is sent as
        // an empty string when absent.
        val mimeType = FileUtils.guessFileMimeType(bean.filePath)
        box.addParam("mediaType", mimeType)
        val ext = map?.get("srcExt") ?: ""
        box.addParam("srcExt", ext)
            .outputObject(activity, object : IScanObjectCallback<OutputItemData> {
                override fun onCompressSuccess(compressPath: String?) {
                    FilePathJoiner.updateCompressPath(bean, compressPath, 2)
                }

                override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
                    // The box result is a task id, not the image: it is stored on the bean and
                    // saved before polling, so the record keeps the id while the task runs.
                    val taskId = output?.optResult()
                    bean.taskId = taskId
                    FilePathJoiner.saveBean(bean)
                    // TaskLooper polls the task; the lambda receives the task item, possibly null,
                    // and reads its result as the remote file address.
                    TaskLooper.querySingleTask(taskId, Int.MAX_VALUE) { item ->
                        val remoteUrl = item?.result
                        // A null item or blank result sets progress 2 on the bean, saves it and
                        // reports the localized task-failed string instead of downloading.
                        if (remoteUrl.isNullOrBlank()) {
                            bean.progress = 2
                            FilePathJoiner.saveBean(bean)
                            callback?.onFail(AppContextHolder.appContext.getString(R.string.tip_task_failed))
                            return@querySingleTask
                        }
                        // The remote file is always saved with a .jpg extension, for both FILE and
                        // WRONG_QUESTION.
                        ScanStorage.downloadFile(remoteUrl, bean.type, ".jpg", object :
                            ScanStorage.IStorageCallback<String> {
                            override fun onSuccess(url: String) {
                                // The downloaded local path is written to the bean before the page
                                // opens with that bean, and only then is the caller told.
                                FilePathJoiner.setResultPath(bean, url)
                                FileResultActivity.start(bean, map)
                                callback?.onSuccess()
                            }

                            override fun onFailed() {
                                // A download failure leaves the task id on the bean and reports a
                                // fixed scan-failure message without changing progress.
                                super.onFailed()
                                callback?.onFail("扫描失败")
                            }
                        })
                    }
                }

                // Errors from the box stage itself skip polling and pass the box message through.
                override fun onFail(type: String, code: Int, msg: String?) {
                    callback?.onFail(msg)
                }
            })
    }

    /**
     * 计算面积
     */
    fun processArea(
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // Area calculation makes no box call: the activity is started with the bean and map, and
        // success is reported immediately, whatever happens in that activity.
        AreaCalcActivity.start(bean, map)
        callback?.onSuccess()
    }

    /**
     * 自动识别/计数
     */
    fun processCount(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>? = null,
        callback: IProcessorCallback? = null,
    ) {
        // Result handling, including the empty check, lives in CountCallback.
        createBox(scanType).setImagePath(bean.filePath)
            .outputObject(activity, CountCallback(bean, map, callback))
    }

    /**
     * 现实识别
     */
    fun processObjectsRecognize(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // Uses outputList rather than outputObject, so the callback receives a plain list of
        // items.
        createBox(scanType).setImagePath(bean.filePath)
            .outputList(activity, ObjectsRecognizeCallback(bean, map, callback))
    }

    /**
     * 证件/票据
     */
    fun processCertResult(
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // The original input path is stored as the result path, so the result page is given the
        // captured file itself.
        FilePathJoiner.setResultPath(bean, bean.filePath)
        FileResultActivity.start(bean, map)
        callback?.onSuccess()
    }

    /**
     * 发票验真
     */
    fun processInvoiceVerify(
        activity: FragmentActivity,
        bean: ScanResultBean,
        callback: IProcessorCallback? = null,
    ) {
        val box = createBox("INVOICE_VERIFY")
        // A valid URL is set as an image URI and anything else as a local path; watermark removal
        // uses the same rule.
        if (URLUtil.isValidUrl(bean.filePath)) {
            box.setImageUri(bean.filePath)
        } else {
            box.setImagePath(bean.filePath)
        }
        val mimeType = FileUtils.guessFileMimeType(bean.filePath)
        // srcExt here comes from the file's own extension rather than from the map, unlike file
        // scan and document conversion.
        box
            .addParam("mediaType", mimeType)
            .addParam("srcExt", FileUtils.getFileExt(bean.filePath))
            .outputObject(activity, InvoiceCallback(callback, activity, bean))
    }

    /**
     * 翻译
     */
    fun processTranslate(
        activity: FragmentActivity,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // The map keys srcLang and tarLang become the box params sourceLanguage and
        // targetLanguage; a missing key sends an empty string.
        createBox("TRANS")
            .setImagePath(bean.filePath)
            .addParam("sourceLanguage", map?.get("srcLang") ?: "")
            .addParam("targetLanguage", map?.get("tarLang") ?: "")
            .outputObject(activity, TranslateCallback(bean, callback))
    }

    /**
     * 作文批改
     */
    fun processHomeworkEn(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>,
        callback: IProcessorCallback?,
    ) {
        // map is non-null here because dispatch always builds it, so grade is the merged value
        // from dispatch.
        createBox(scanType)
            .setImagePath(bean.filePath)
            .addParam("grade", map["grade"] ?: "")
            .outputObject(activity, HomeworkEnCallback(bean, map, callback))
    }

    /**
     * 数学批改
     */
    fun processHomeworkMath(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // Only the image is sent, with no extra params; results go to HomeworkMathCallback.
        createBox(scanType)
            .setImagePath(bean.filePath)
            .outputObject(activity, HomeworkMathCallback(bean, map, callback))
    }

    /**
     * 文字识别
     */
    fun processTextRecognize(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        callback: IProcessorCallback? = null,
    ) {
        // QUESTION_SEARCH and WORD both arrive here and share TextRecognizeCallback and its result
        // page.
        createBox(scanType)
            .setImagePath(bean.filePath)
            .outputObject(activity, TextRecognizeCallback(bean, callback))
    }

    /**
     * 去手写
     */
    fun processHandwrite(
        activity: FragmentActivity,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback?,
    ) {
        // The activity is also handed to the callback, because the decoded result is saved through
        // it.
        createBox("HANDWRITE")
            .setImagePath(bean.filePath)
            .outputObject(activity, HandwriteCallback(activity, bean, map, callback))
    }

    /**
     * 文档处理
     */
    fun processDocConvert(
        activity: FragmentActivity,
        scanType: String,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // An explicit srcUri in the map takes priority over bean.filePath as the input source.
        val srcUri = map?.get("srcUri")
        val box = createBox(scanType)
        box.setSkipCompress()   // 跳过本地压缩
        if (srcUri.isNullOrEmpty()) {
            box.setImagePath(bean.filePath)
        } else {
            box.setImageUri(srcUri)
        }
        // The mime type is guessed from whichever source was chosen, so it follows the input the
        // box actually receives.
        val ext = if (srcUri.isNullOrEmpty()) bean.filePath else srcUri
        box.addParam("mediaType", FileUtils.guessFileMimeType(ext))
            .addParam("srcExt", map?.get("srcExt") ?: "")
            .outputObject(activity, object : IScanObjectCallback<OutputItemData> {
                override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
                    // Same two-stage task flow as file scan: the task id is saved on the bean and
                    // then polled.
                    val taskId = output?.optResult()
                    bean.taskId = taskId
                    FilePathJoiner.saveBean(bean)
                    TaskLooper.querySingleTask(taskId, Int.MAX_VALUE) { item ->
                        val remoteUrl = item?.result
                        if (remoteUrl.isNullOrBlank()) {
                            bean.progress = 2
                            FilePathJoiner.saveBean(bean)
                            callback?.onFail(AppContextHolder.appContext.getString(R.string.tip_task_failed))
                            return@querySingleTask
                        }
                        // tarExt decides how the result is stored: exactly .zip is downloaded and
                        // unpacked, and any other value, including a missing one sent as empty, is
                        // downloaded as a single file with that extension.
                        val targetExt = map?.get("tarExt") ?: ""
                        if (targetExt == ".zip") {
                            ScanStorage.saveAndUnzip(remoteUrl, bean.type, ".zip", object :
                                ScanStorage.IStorageCallback<List<String>> {
                                override fun onSuccess(paths: List<String>) {
                                    // An archive that unpacks to no files is treated as a failed
                                    // conversion.
                                    if (paths.isEmpty()) {
                                        callback?.onFail("转换失败")
                                        return
                                    }
                                    // The extracted paths are joined by FilePathJoiner.joinPaths
                                    // and stored as the bean's result path, and the page then
                                    // opens with plain start.
                                    FilePathJoiner.setResultPath(bean, FilePathJoiner.joinPaths(paths))
                                    FileResultActivity.start(bean, map)
                                    callback?.onSuccess()
                                }

                                override fun onFailed() {
                                    super.onFailed()
                                    // Any storage failure, whether unzip or plain download,
                                    // reports the same conversion-failure message.
                                    callback?.onFail("转换失败")
                                }
                            })
                        } else {
                            ScanStorage.downloadFile(remoteUrl, bean.type, targetExt, object :
                                ScanStorage.IStorageCallback<String> {
                                override fun onSuccess(url: String) {
                                    FilePathJoiner.setResultPath(bean, url)
                                    // Single-file results open the page through startWithMode with
                                    // mode 2, unlike the zip branch.
                                    FileResultActivity.startWithMode(bean, map, 2)
                                    callback?.onSuccess()
                                }

                                override fun onFailed() {
                                    super.onFailed()
                                    callback?.onFail("转换失败")
                                }
                            })
                        }
                    }
                }

                override fun onFail(type: String, code: Int, msg: String?) {
                    callback?.onFail(msg)
                }
            })
    }

    /**
     * 照片转PDF
     */
    fun processPicToPdf(
        activity: FragmentActivity,
        bean: ScanResultBean,
        map: Map<String, String>?,
        callback: IProcessorCallback? = null,
    ) {
        // Photo to PDF uses the same task-polling flow but always downloads with a .pdf extension.
        createBox("PDF")
            .setImagePath(bean.filePath)
            .addParam("mediaType", FileUtils.guessFileMimeType(bean.filePath))
            .outputObject(activity, object : IScanObjectCallback<OutputItemData> {
                override fun onCompressSuccess(compressPath: String?) {
                    FilePathJoiner.updateCompressPath(bean, compressPath, 2)
                }

                override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
                    val taskId = output?.optResult()
                    bean.taskId = taskId
                    FilePathJoiner.saveBean(bean)
                    TaskLooper.querySingleTask(taskId, Int.MAX_VALUE) { item ->
                        val remoteUrl = item?.result
                        if (remoteUrl.isNullOrBlank()) {
                            bean.progress = 2
                            FilePathJoiner.saveBean(bean)
                            callback?.onFail(AppContextHolder.appContext.getString(R.string.tip_task_failed))
                            return@querySingleTask
                        }
                        // showResult defaults to "true", and only that exact string opens the
                        // page, so "false" or "TRUE" saves the PDF path and reports success with
                        // no page.
                        val showResult = map?.get("showResult") ?: "true"
                        ScanStorage.downloadFile(remoteUrl, bean.type, ".pdf", object :
                            ScanStorage.IStorageCallback<String> {
                            override fun onSuccess(url: String) {
                                // The result path is saved before the showResult check, so the
                                // bean is updated even when no page opens.
                                FilePathJoiner.setResultPath(bean, url)
                                if (showResult == "true") {
                                    FileResultActivity.startWithMode(bean, map, 2)
                                }
                                callback?.onSuccess()
                            }

                            override fun onFailed() {
                                super.onFailed()
                                callback?.onFail("转换失败")
                            }
                        })
                    }
                }

                override fun onFail(type: String, code: Int, msg: String?) {
                    callback?.onFail(msg)
                }
            })
    }

    /**
     * 去水印
     */
    fun processImageWatermark(
        activity: FragmentActivity,
        bean: ScanResultBean,
        callback: IProcessorCallback? = null,
    ) {
        // Input handling mirrors invoice verification, but the result goes to CertResultCallback,
        // which downloads the cleaned image.
        val box = createBox("IMAGE_WATERMARK_SMART")
        if (URLUtil.isValidUrl(bean.filePath)) {
            box.setImageUri(bean.filePath)
        } else {
            box.setImagePath(bean.filePath)
        }
        val mimeType = FileUtils.guessFileMimeType(bean.filePath)
        box.addParam("mediaType", mimeType)
            .addParam("srcExt", FileUtils.getFileExt(bean.filePath))
            .outputObject(activity, CertResultCallback(callback, bean))
    }

    /**
     * 语音识别、语音合成
     */
    fun processAudioTrans(
        activity: FragmentActivity,
        map: Map<String, String>?,
        callback: IProcessorCallback2<String>? = null,
    ) {
        // Reads action from map: "1" with a non-empty audioFilePath uploads the audio file, and
        // "2" sends text for synthesis with the check skipped.
        val action = map?.get("action")
        val audioFilePath = map?.get("audioFilePath") ?: ""
        val box = createBox("AUDIO_TRANS")
        // 语音识别
        if (action == "1" && audioFilePath.isNotEmpty()) {
            // The audio file is passed in through setImagePath, and type, statisticsType and
            // mediaType come from map, sent empty when absent.
            box.setImagePath(audioFilePath)
                .addParam("type", map?.get("type") ?: "")
                .addParam("statisticsType", map?.get("statisticsType") ?: "")
                .addParam("mediaType", map?.get("mediaType") ?: "")

        } else if (action == "2") {
            // 语音合成
            box.setSkipCheck()
                .addParam("text", map?.get("text") ?: "")
                .addParam("sourceLanguage", map?.get("srcLang") ?: "")
                .addParam("targetLanguage", map?.get("tarLang") ?: "")
        }

        // These run for every action: compression is skipped, and action is always sent, as empty
        // when null. With any other action neither branch above runs, so no input is set before
        // outputObject.
        box.setSkipCompress().addParam("action", action ?: "")
            .outputObject(activity, AudioTransCallback(callback))
    }

}
