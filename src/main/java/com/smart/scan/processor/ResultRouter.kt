/*
 * Opens the result screen for a scan record, choosing it by a type string resolved from the
 * record's type and model. Some types launch their screen directly. Types whose data sits in a
 * file share one pattern: check the path, show a loading dialog, read and parse the file on an
 * IO-dispatched scope, then start the screen and dismiss the dialog on a main-dispatched scope. A
 * null or empty path shows a short toast instead. The tabType argument reaches the screens inside
 * a one-entry map.
 */
package com.smart.scan.processor

import coroutine.CoroutineDispatchers
import coroutine.CoroutineLauncher
import coroutine.CoroutineScopeFactory
import app.dialog2.LoadingDialog
import androidx.fragment.app.FragmentActivity
import app.constants.OcrType
import app.device2.StatisticsReporter2
import app.toast.ToastUtils2
import app.util4.GsonUtils as JsonConverter
import com.lib.base.util.FileUtils
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.armeasure.ArMeasureEntranceActivity
import com.smart.scan.count.CountResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.homework.HomeworkEnResultActivity
import com.smart.scan.homework.HomeworkMathResultActivity
import com.smart.scan.lib.data.AnimalPlant
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.Currency
import com.smart.scan.lib.data.Food
import com.smart.scan.lib.data.Fruit
import com.smart.scan.lib.data.Landmark
import com.smart.scan.lib.data.Logo
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.Scene
import com.smart.scan.lib.data.Wine
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.Item
import com.smart.scan.recognition.BigImagePreviewActivity
import com.smart.scan.recognition.FileResultActivity
import com.smart.scan.recognition.ObjectsRecognizeResultActivity
import com.smart.scan.recognition.TextRecognizeResultActivity
import com.smart.scan.ui.activity.PlotMeasureActivity
import kotlin.jvm.JvmStatic

/**
 * 根据扫描结果的类型跳转到对应的结果页
 */
object ResultRouter {

    /**
     * Shared loader for the object-recognition types; the element class passed in decides how the
     * JSON list in dataFilePath is parsed, so RECOG_FRUIT passing Fruit yields a list of Fruit for
     * ObjectsRecognizeResultActivity.
     */
    private fun <T : OutputItemData> processObjectRecogResult(
        activity: FragmentActivity,
        result: ScanResultBean,
        clazz: Class<T>,
        map: Map<String, String>
    ) {
        val filePath = result.dataFilePath
        if (!filePath.isNullOrEmpty()) {

            // The dialog is shown before the background read and stays up until the screen has
            // been started; show may return null, which is why dismiss uses a safe call.
            val dialog = LoadingDialog.show(activity)
            // Reading and parsing happen on a freshly created IO scope, and the result is handed
            // to a second, main-dispatched scope because starting the screen and dismissing the
            // dialog belong on the main thread.
            CoroutineLauncher.launch(
                CoroutineScopeFactory.create(CoroutineDispatchers.io()),
            ) {
                val dataList = JsonConverter.parseList(FileUtils.readString(filePath), clazz)
                CoroutineLauncher.launch(
                    CoroutineScopeFactory.create(CoroutineDispatchers.main()),
                ) {
                    ObjectsRecognizeResultActivity.start(result, dataList, map)
                    dialog?.dismiss()
                }
            }

        } else {
            // Reached when dataFilePath is null or empty; no dialog appears and no screen is
            // started.
            ToastUtils2.showShortToast("文档不存在")
        }
    }

    /**
     * Lets Java callers write ResultRouter.go(...) instead of going through the object's INSTANCE.
     */
    @JvmStatic
    fun go(activity: FragmentActivity, bean: ScanResultBean, tabType: String?) {
        // A null tabType is stored as an empty string, so the map never holds null values; for
        // example, go(a, b, null) passes {"tabType": ""}.
        val map = HashMap<String, String>().apply {
            put("tabType", tabType ?: "")
        }
        // A null from resolveCountType ends the call with no toast and no navigation.
        val type = OcrType.resolveCountType(bean.type, bean.model) ?: return

        // There is no else branch, so a resolved type not listed below does nothing. HANDWRITE
        // uses startWithMode with 1, the document-conversion types and PDF use 2, and the
        // certificate types, FILE and the image conversions use plain start.
        when (type) {
            "AREA" -> AreaResultActivity.launch(bean.dataFilePath, bean, map)
            "MEASURE" -> ArMeasureEntranceActivity.launch(bean, tabType)
            "COUNT", "COUNT_BY_YOLO5_REBAR", "COUNT_BY_YOLO4" -> {
                // 使用 dataFilePath 异步加载
                val filePath = bean.dataFilePath
                // The three count types repeat the shared loader's steps inline, parsing a list of
                // Count and opening CountResultActivity.
                if (!filePath.isNullOrEmpty()) {

                    val dialog = LoadingDialog.show(activity)
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(CoroutineDispatchers.io()),
                    ) {
                        val dataList = JsonConverter.parseList(FileUtils.readString(filePath), Count::class.java)
                        CoroutineLauncher.launch(
                            CoroutineScopeFactory.create(CoroutineDispatchers.main()),
                        ) {
                            CountResultActivity.start(bean, dataList, map)
                            dialog?.dismiss()
                        }
                    }

                } else {
                    // Same empty-path outcome as the other file-backed branches.
                    ToastUtils2.showShortToast("文档不存在")
                }
            }

            "ACRE" -> PlotMeasureActivity.launch(bean, tabType)

            "HANDWRITE" -> FileResultActivity.startWithMode(bean, map, 1)
            "CERT_DRIVER", "CERT_VEHICLE", "CERT_HOUSEHOLD", "CERT_BUSINESS", "CERT_BANK", "CERT", "CERT_ID", "FILE" -> FileResultActivity.start(bean, map)

            "DOC_WORD_PDF", "DOC_PDF_WORD", "DOC_PDF_PPT", "DOC_PDF_EXCEL", "DOC_EXCEL_PDF", "PDF" -> FileResultActivity.startWithMode(bean, map, 2)
            "DOC_WORD_IMG", "DOC_PDF_IMG", "CERT_ID2" -> FileResultActivity.start(bean, map)

            "RECOG_PLANT_REAL", "RECOG_ANIMAL_REAL" -> processObjectRecogResult(
                activity,
                bean,
                AnimalPlant::class.java,
                map
            )

            "RECOG_CURRENCY" -> processObjectRecogResult(activity, bean, Currency::class.java, map)
            "RECOG_FRUIT" -> processObjectRecogResult(activity, bean, Fruit::class.java, map)
            "RECOG_LANDMARK" -> processObjectRecogResult(activity, bean, Landmark::class.java, map)
            "RECOG_SCENE" -> processObjectRecogResult(activity, bean, Scene::class.java, map)
            "RECOG_FOOD" -> processObjectRecogResult(activity, bean, Food::class.java, map)
            "RECOG_LOGO" -> processObjectRecogResult(activity, bean, Logo::class.java, map)
            "RECOG_WINE" -> processObjectRecogResult(activity, bean, Wine::class.java, map)

            "HOMEWORK_EN_1", "HOMEWORK_EN_2", "HOMEWORK_EN_3" -> {
                // The three English homework types share this branch and read the same
                // dataFilePath.
                val filePath = bean.dataFilePath
                if (!filePath.isNullOrEmpty()) {

                    val dialog = LoadingDialog.show(activity)
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(CoroutineDispatchers.io()),
                    ) {
                        // Unlike the list branches, this parses the file as a single
                        // CompositionContext object, even though the variable is named dataList.
                        val dataList = JsonConverter.fromJson(FileUtils.readString(filePath), CompositionContext::class.java)
                        CoroutineLauncher.launch(
                            CoroutineScopeFactory.create(CoroutineDispatchers.main()),
                        ) {
                            HomeworkEnResultActivity.start(bean, dataList, map)
                            dialog?.dismiss()
                        }
                    }

                } else {
                    // Empty or null dataFilePath for English homework only shows this toast.
                    ToastUtils2.showShortToast("文档不存在")
                }
            }

            "PAPER" -> BigImagePreviewActivity.start(bean, map)
            "HOMEWORK_MATH" -> {
                // Math homework follows the same load-then-start order as the count branch.
                val filePath = bean.dataFilePath
                if (!filePath.isNullOrEmpty()) {

                    val dialog = LoadingDialog.show(activity)
                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(CoroutineDispatchers.io()),
                    ) {
                        // The file is parsed as a JSON list of Item for
                        // HomeworkMathResultActivity.
                        val dataList = JsonConverter.parseList(FileUtils.readString(filePath), Item::class.java)

                        CoroutineLauncher.launch(
                            CoroutineScopeFactory.create(CoroutineDispatchers.main()),
                        ) {
                            HomeworkMathResultActivity.start(bean, dataList, map)

                            // The dismiss runs after the start call, so the dialog covers the
                            // whole gap until the new screen is requested.
                            dialog?.dismiss()

                        }
                    }

                } else {
                    // Empty or null dataFilePath for math homework ends here.
                    ToastUtils2.showShortToast("文档不存在")
                }
            }

            "INVOICE_VERIFY" -> StatisticsReporter2.openInvoiceVerify(bean, tabType)

            "WORD", "TRANS" -> {
                // 使用 resFilePath 异步加载
                val filePath = bean.resFilePath
                // WORD and TRANS check resFilePath, not dataFilePath, so a record with only
                // dataFilePath set ends in the toast.
                if (!filePath.isNullOrEmpty()) {
                    // 在后台线程读取文件内容
                    val dialog = LoadingDialog.show(activity)


                    CoroutineLauncher.launch(
                        CoroutineScopeFactory.create(CoroutineDispatchers.io()),
                    ) {

                        // The file content is kept as raw text, with no JSON parsing, and passed
                        // unchanged to the text result screen.
                        val content = FileUtils.readString(filePath)
                        CoroutineLauncher.launch(
                            CoroutineScopeFactory.create(CoroutineDispatchers.main()),
                        ) {
                            // 在主线程启动 Activity
                            TextRecognizeResultActivity.launchWithEditedText(bean, content)
                            dialog?.dismiss()
                        }
                    }

                } else {
                    // This toast reflects a missing resFilePath; dataFilePath is not consulted for
                    // these two types.
                    ToastUtils2.showShortToast("文档不存在")
                }
            }
        }
    }
}
