/*
 * Builds parameters for SmartAi.api() endpoints and subscribes an observer from this package that
 * forwards each reply. Every callback-taking method except textTrans first rejects a null or empty
 * image or file with onFail(-1, message) and onCompleted, and in that case sends nothing. Each
 * chain subscribes and observes on Schedulers.io(), so subscribers and callbacks run on an IO
 * thread rather than the main thread. The two suspend functions instead wrap the call in a Single
 * whose emitter the subscriber completes, and convertDocument first picks the endpoint from a type
 * string.
 */
package com.smart.scan.lib.request

import bridge.BridgeParams
import com.google.gson.JsonArray
import io.reactivex.schedulers.Schedulers
import androidx.collection.ArrayMap
import app.util.putAll
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.AsyncTaskData
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileTagData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.InvoiceVerifyData
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.RespWrapper
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.StringResultData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.data.WineRecognizeData
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.ItemData
import io.reactivex.SingleEmitter
import kotlinx.coroutines.rx2.await
import com.smart.scan.api.SmartAi
import io.reactivex.Single
import io.reactivex.Observable as RxSingle2

/**
 * Holds no state: each call builds its own parameter map and subscriber, so concurrent calls share
 * nothing kept in this object.
 */
object ScanRequest {
    /**
     * Starts the request with the file wrapped in FileTagData and returns at once;
     * InvoiceVerifySubscriber later completes the emitter.
     */
    private fun invoiceVerifyAsync(
        file: String,
        emitter: SingleEmitter<RespWrapper<InvoiceVerifyData>>
    ) {
        SmartAi.api()
            .invoiceVerify(FileTagData(file))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(InvoiceVerifySubscriber(emitter))
    }

    /**
     * Suspends until the emitter is completed. InvoiceVerifySubscriber turns a reported failure
     * into onSuccess with a code-carrying RespWrapper, so such a failure returns normally here
     * instead of throwing from await.
     */
    suspend fun invoiceVerify(file: String): RespWrapper<InvoiceVerifyData> {
        // Single.create runs the lambda on each subscription, and await subscribes exactly once,
        // so one request goes out per invoiceVerify call.
        return Single.create<RespWrapper<InvoiceVerifyData>> { invoiceVerifyAsync(file, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()
    }

    /**
     * Same pattern as invoiceVerifyAsync, but for removeWatermarkSmart, with
     * RemoveWatermarkSubscriber completing the emitter.
     */
    private fun removeWatermarkSmartAsync(
        file: String,
        emitter: SingleEmitter<RespWrapper<StringResultData>>
    ) {
        SmartAi.api()
            .removeWatermarkSmart(FileTagData(file))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(RemoveWatermarkSubscriber(emitter))
    }

    /**
     * Suspends until RemoveWatermarkSubscriber completes the emitter; a failure comes back as a
     * RespWrapper with code and msg instead of an exception.
     */
    suspend fun removeWatermarkSmart(file: String): RespWrapper<StringResultData> {
        return Single.create<RespWrapper<StringResultData>> { removeWatermarkSmartAsync(file, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .await()
    }

    /**
     * Sends the image under the key "image". The reply goes through HomeworkMathSubscriber to
     * DocumentResultDispatcher with the given type; unlike convertDocument, no dispatchStart comes
     * first.
     */
    fun homeworkMath(type: String, image: String?, callback: RequestCallback<ItemData>) {
        // isNullOrEmpty rejects both null and "", so for either the callback gets onFail(-1, ...)
        // then onCompleted, and no request is made.
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        // After the guard, image is smart-cast to a non-null String, so it can be stored in the
        // String-valued map.
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        // subscribeOn starts the call on an IO thread and observeOn delivers to the subscriber on
        // IO as well, so callback code must switch threads itself before touching UI.
        SmartAi.api()
            .homeworkMath(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(HomeworkMathSubscriber(type, callback))
    }

    /**
     * Single-key request like homeworkMath, but TextSubscriber passes the outcome straight to the
     * callback.
     */
    fun recogWord(image: String?, callback: RequestCallback<TextRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .recogWord(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(TextSubscriber(callback))
    }

    /**
     * Same guard, single "image" entry and io scheduling as recogWord; only the endpoint and
     * subscriber differ.
     */
    fun detectFruit(image: String?, callback: RequestCallback<FruitsRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectFruit(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(FruitSubscriber(callback))
    }

    /**
     * Same image-only shape; CurrencySubscriber calls onCompleted after either outcome.
     */
    fun detectCurrency(image: String?, callback: RequestCallback<CurrencyRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectCurrency(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(CurrencySubscriber(callback))
    }
    /**
     * Same image-only shape, answered through LandmarkSubscriber.
     */
    fun detectLandmark(image: String?, callback: RequestCallback<LandmarkRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectLandmark(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(LandmarkSubscriber(callback))
    }

    /**
     * Same image-only shape as detectAnimal, sharing the AnimalPlantRecognizeData result type but
     * using the detectPlant endpoint.
     */
    fun detectPlant(image: String?, callback: RequestCallback<AnimalPlantRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectPlant(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(PlantSubscriber(callback))
    }

    /**
     * Same image-only shape, answered through WineSubscriber.
     */
    fun detectWine(image: String?, callback: RequestCallback<WineRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectWine(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(WineSubscriber(callback))
    }

    /**
     * Has no guard: params go to the endpoint as given, so even an empty map is sent.
     */
    fun textTrans(params: MutableMap<String, String>, callback: RequestCallback<StringResultData>) {
        SmartAi.api()
            .textTrans(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(TextTransSubscriber(callback))
    }

    /**
     * Combines the image with caller-supplied params into one map; the reply goes to
     * TransWordSubscriber.
     */
    fun transWord(
        image: String?,
        params: Map<String, String>,
        callback: RequestCallback<TextRecognizeData>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
            // Runs after the "image" entry, so a "image" key in params replaces the image
            // argument, because a map put overwrites an existing key.
            putAll(params)
        }
        SmartAi.api()
            .transWord(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(TransWordSubscriber(callback))
    }

    /**
     * Uses the same image-plus-params merge as transWord, including the override of "image". The
     * reply is routed through DocumentResultDispatcher under type, with no preceding
     * dispatchStart.
     */
    fun homeworkEn(
        type: String,
        params: MutableMap<String, String>,
        image: String?,
        callback: RequestCallback<CompositionContext>
    ) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
            putAll(params)
        }
        SmartAi.api()
            .homeworkEn(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(HomeworkEnSubscriber(type, callback))
    }

    /**
     * Same image-only shape; shares AnimalPlantRecognizeData with detectPlant but calls
     * detectAnimal.
     */
    fun detectAnimal(image: String?, callback: RequestCallback<AnimalPlantRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectAnimal(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(AnimalSubscriber(callback))
    }

    /**
     * Same image-only shape; the reply arrives as FileData through HandWritingErasureSubscriber.
     */
    fun handWritingErasure(image: String?, callback: RequestCallback<FileData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .handWritingErasure(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(HandWritingErasureSubscriber(callback))
    }

    /**
     * Same image-only shape, answered through SceneSubscriber.
     */
    fun detectScene(image: String?, callback: RequestCallback<SceneRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectScene(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(SceneSubscriber(callback))
    }

    /**
     * Same image-only shape, answered through LogoSubscriber.
     */
    fun detectLogo(image: String?, callback: RequestCallback<LogoRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectLogo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(LogoSubscriber(callback))
    }

    /**
     * Same image-only shape, answered through FoodSubscriber.
     */
    fun detectFood(image: String?, callback: RequestCallback<FoodRecognizeData>) {
        if (image.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["image"] = image
        }
        SmartAi.api()
            .detectFood(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(FoodSubscriber(callback))
    }

    /**
     * Unlike the image methods, builds BridgeParams with typed entries, and the reply is an
     * AsyncTaskData delivered through FileScanSubscriber.
     */
    fun fileScan(
        file: String?,
        params: MutableMap<String, String>,
        callback: RequestCallback<AsyncTaskData>
    ) {
        if (file.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        // Example: file "a.jpg" with empty params sends file a.jpg, format 1 and async true.
        val param = BridgeParams().apply {
            putString("file", file)
            putInt("format", 1)
            putBoolean("async", true)
            // The caller's params are added after the three fixed entries.
            putAll(params)
        }
        SmartAi.api()
            .fileScan(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(FileScanSubscriber(callback))
    }

    /**
     * Sends the path under the key "file" rather than "image"; the result is StringResultData.
     */
    fun audioRecognize(file: String?, callback: RequestCallback<StringResultData>) {
        if (file.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        val param = ArrayMap<String, String>().apply {
            this["file"] = file
        }
        SmartAi.api()
            .audioRecog(param)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(AudioRecogSubscriber(callback))
    }

    /**
     * Chooses one of eight conversion endpoints by exact match on type, and reports through
     * DocumentResultDispatcher starting with dispatchStart.
     */
    fun convertDocument(
        type: String,
        file: String?,
        callback: RequestCallback<AsyncTaskData>
    ) {
        if (file.isNullOrEmpty()) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        // Runs after the file check but before the type is checked. An unknown type therefore
        // still dispatches a start, then fails only through the callback and not through
        // dispatchFailure.
        DocumentResultDispatcher.dispatchStart(type, "document")
        // Every type gets format 1 and async true; only where the file goes differs.
        val param = BridgeParams().apply {
            // image-to-PDF sends the file inside a list
            if ("PDF" == type) {
                putElement("files", JsonArray().apply {
                    add(file)
                })
            } else {
                putString("file", file)
            }
            putInt("format", 1)
            putBoolean("async", true)
        }
        // Holds an Observable, imported under the alias RxSingle2, and stays null when no branch
        // below matches.
        var request: RxSingle2<AsyncTaskData>? = null
        // Example: "DOC_PDF_WORD" with file "a.pdf" calls pdfToWord with file a.pdf, format 1 and
        // async true, while "PDF" calls imageToPdf with files ["a.pdf"]. Matching is exact and
        // case-sensitive.
        when (type) {
            "DOC_PDF_WORD" -> {
                request = SmartAi.api().pdfToWord(param)
            }
            "PDF" -> {
                request = SmartAi.api().imageToPdf(param)
            }
            "DOC_WORD_IMG" -> {
                request = SmartAi.api().wordToImage(param)
            }
            "DOC_WORD_PDF" -> {
                request = SmartAi.api().wordToPdf(param)
            }
            "DOC_PDF_IMG" -> {
                request = SmartAi.api().pdfToImage(param)
            }
            "DOC_PDF_PPT" -> {
                request = SmartAi.api().pdfToPpt(param)
            }
            "DOC_EXCEL_PDF" -> {
                request = SmartAi.api().excelToPdf(param)
            }
            "DOC_PDF_EXCEL" -> {
                request = SmartAi.api().pdfToExcel(param)
            }
            else -> {
            }
        }
        // An unrecognised type ends the same way as a missing file: onFail(-1, ...) followed by
        // onCompleted.
        if (request == null) {
            callback.onFail(-1, "数据异常")
            callback.onCompleted()
            return
        }
        // request is smart-cast to non-null here. ConvertDocumentSubscriber reports the outcome
        // under the same type that was passed to dispatchStart.
        request
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(ConvertDocumentSubscriber(type, callback))
    }
}
