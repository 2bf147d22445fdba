/*
 * Builds one recognition job from whichever image input the caller sets (path, File, bytes, Bitmap
 * or content URI) plus string parameters, then runs it on an IO coroutine. The job reads the URI
 * into bytes, rejects oversized document-conversion inputs, may compress other inputs into a file,
 * and lets dispatch route by scan type. Routes go to a ScanRequest call, an upload-then-request
 * path, the count service, or a locally built result. The input fields act as a shared lazy cache:
 * getImageBytes, toFile and decodeBitmap each fill a missing form from the others and store it,
 * and compression swaps them for the compressed file. All setters must run before outputObject or
 * outputList, because the background job reads these fields directly.
 */
package com.smart.scan.lib

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import app.constants.OcrType
import app.media.CacheFiles
import app.util4.ActivityUtils2 as ActivityUtils
import app.util4.Base64Codec
import app.util4.BitmapUtils
import com.lib.base.util.FileUtils
import com.lib.service_count.ICountService
import com.smart.scan.lib.data.AreaData
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.RespWrapper
import com.smart.scan.lib.request.ScanRequest
import com.smart.scan.lib.utils.ImageProcessor
import com.smart.scan.lib.utils.ScanException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream

/**
 * 扫描任务构建器。
 *
 * 负责收集待识别输入（bytes / File / Bitmap / Uri）、组装业务参数，
 * 并根据调用链选择具体的「进入引擎」方式：
 *
 * - [outputObject]：完整流水线——Uri 解析 → 输入检查 → 压缩（如需）→ 分发引擎。
 * - [outputList]：同上，结果以列表形式交给 [IScanListCallback]。
 * - [dispatch]：按 [mScanType] 把输入路由到 [ScanRequest] 等具体接口，由上述入口调用。
 *
 * 线程模型：公开入口自身是同步的，真正的网络 / IO 在后台协程中执行。
 */
class ScanBox(private val mScanType: String) {

    /** The scan type this box was built for, as the result callbacks report it. */
    val scanType: String
        get() = mScanType

    /**
     * Function form of scanType; both return the constructor argument unchanged, and every
     * callback in this class reports this value.
     */
    fun optScanType(): String = mScanType

    /** 路由到引擎时附带的业务字段，例如 `srcExt`、`action` 等。*/
    private val params: LinkedHashMap<String, String> = LinkedHashMap()

    /** 待识别的图片 URI（来自相册 / FileProvider 等）。 */
    private var imageUri: String? = null

    /** 已落盘的图片文件。允许在 [toFile] 中由 [bitmap] / [imageBytes] 自动补全。 */
    private var imageFile: File? = null

    /** 内存中的图片字节。 */
    private var imageBytes: ByteArray? = null

    /** 内存中的位图。与 [imageBytes] 二选一即可，内部会按需互转。 */
    private var bitmap: Bitmap? = null

    /** 标记是否跳过入口前的输入检查。默认 false。 */
    private var skipCheck = false

    /** 标记是否跳过压缩步骤。默认 false。 */
    private var skipCompress = false

    /**
     * 追加若干业务参数。常见 key：srcExt / action。
     * 同 key 会被覆盖；空 map 静默忽略。
     */
    fun putAllParams(params: Map<String, String>?): ScanBox {
        if (params != null && params.isNotEmpty()) {
            this.params.putAll(params)
        }
        return this
    }

    /** 标记跳过压缩步骤，由 [outputObject] / [outputList] 读取。 */
    fun setSkipCompress(): ScanBox {
        skipCompress = true
        return this
    }

    /** 设置文件路径输入，会构造成 [File] 交给引擎。 */
    fun setImagePath(path: String?): ScanBox {
        // A null or empty path leaves any earlier file input in place instead of clearing it.
        if (!path.isNullOrEmpty()) {
            imageFile = File(path)
        }
        return this
    }

    /** 设置图片 URI 输入，将在调用链入口通过 [loadFromUri] 解析为字节。 */
    fun setImageUri(uri: String): ScanBox {
        // The string is not read here; it is resolved on the background coroutine when an output
        // method runs, and a successful read overwrites imageBytes.
        imageUri = uri
        return this
    }

    /** 设置图片字节输入。 */
    fun setImageBytes(imgData: ByteArray): ScanBox {
        imageBytes = imgData
        return this
    }

    /** 设置 [File] 输入。 */
    fun setImageFile(imgFile: File): ScanBox {
        imageFile = imgFile
        return this
    }

    /** 设置 [Bitmap] 输入，适合内存中已经解码好的图像。*/
    fun setBitmap(imgBmp: Bitmap): ScanBox {
        bitmap = imgBmp
        return this
    }

    /** 追加单条业务参数，与 [putAllParams] 互补。*/
    fun addParam(key: String, value: String): ScanBox {
        // A LinkedHashMap keeps insertion order and replaces the value of a repeated key; this map
        // is forwarded to uploads and to several requests in dispatch.
        params.put(key, value)
        return this
    }

    /**
     * 跳过入口前的输入检查（[isInputValid] 始终返回 true）。
     */
    fun setSkipCheck(): ScanBox {
        skipCheck = true
        return this
    }

    /**
     * 完整入口：解析 Uri → 输入检查 → 压缩 → 分发引擎。
     *
     * 在后台协程中执行；压缩成功（或跳过压缩）后先回调 onCompressSuccess，再调用 [dispatch]。
     */
    fun <T : OutputItemData> outputObject(context: Context, callback: IScanObjectCallback<T>?) {
        // These -1 and -2 failures are reported synchronously on the caller's thread, while later
        // failures and results arrive from the IO coroutine.
        if (!ActivityUtils.isContextAlive(context)) {
            callback?.onFail(mScanType, -1, "context error")
            return
        }
        // Only checks that some input is present; an unreadable URI passes here and only fails
        // later, during upload or encoding.
        if (!isInputValid()) {
            callback?.onFail(mScanType, -2, "input check failed")
            return
        }
        // A fresh scope is created per call and tied to no lifecycle, so the job keeps running
        // even if the context is finished afterwards.
        CoroutineScope(Dispatchers.IO).launch {
            // Must run before the size check so that URI input is measured as bytes rather than
            // reported as size 0.
            loadFromUri(context)
            // 文档转换: 直接传文件, 不压缩, 限制 20MB
            if (OcrType.isDocConversion(mScanType) && imageSize() > 20971520L) {
                callback?.onFail(mScanType, -3, "文件过大")
                return@launch
            }
            try {
                // compressIfNeeded returns false only for doc-conversion types, so other types
                // always get onCompressSuccess; the path is null when no file exists, such as
                // small byte input that was never written out.
                if (skipCompress || compressIfNeeded(context)) {
                    callback?.onCompressSuccess(imageFile?.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached even when compression threw, in which case dispatch uses whatever inputs
            // remain in the fields.
            dispatch(context, callback)
        }
    }

    /** [outputObject] 的列表结果形态，结果经 [ScanBoxOutputScanCallback] 转交给列表回调。 */
    fun <T : OutputItemData> outputList(context: Context, callback: IScanListCallback<T>?) {
        if (!ActivityUtils.isContextAlive(context)) {
            callback?.onFail(mScanType, -1, "context error")
            return
        }
        if (!isInputValid()) {
            callback?.onFail(mScanType, -2, "input check failed")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            loadFromUri(context)
            // 文档转换: 直接传文件, 不压缩, 限制 20MB
            if (OcrType.isDocConversion(mScanType) && imageSize() > 20971520L) {
                callback?.onFail(mScanType, -3, "文件过大")
                return@launch
            }
            try {
                if (skipCompress || compressIfNeeded(context)) {
                    callback?.onCompressSuccess(imageFile?.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Same pipeline as outputObject; the only difference is this adapter, which turns the
            // object result into its item list.
            val listCallback = ScanBoxOutputScanCallback<T>(callback, this@ScanBox)
            dispatch(context, listCallback)
        }
    }

    /**
     * 把 [IScanListCallback] 包装成 [IScanObjectCallback]，
     * 以适配 [dispatch] 内部统一采用对象回调的实现。
     */
    internal class ScanBoxOutputScanCallback<T : OutputItemData>(callback: IScanListCallback<T>?, scanBox: ScanBox) :
        IScanObjectCallback<T> {
        /**
         * Each override forwards with a null-safe call, so a null list callback silently drops
         * every event.
         */
        private var callback: IScanListCallback<T>? = null
        private val scanBox: ScanBox
        
        init {
            this.callback = callback
            this.scanBox = scanBox
        }
        
        override fun onSuccess(scanType: String, output: OutputData<T>?) {
            // A null output becomes a null list rather than an empty one.
            callback?.onSuccess(scanType, output?.optItemList())
        }
        
        override fun onFail(scanType: String, code: Int, msg: String?) {
            callback?.onFail(scanType, code, msg)
        }
        
        override fun onProgress(scanType: String, subProgress: Float, msg: String?) {
            callback?.onProgress(scanType, subProgress, msg)
        }
        
        override fun onCancel(scanType: String, msg: String?) {
            callback?.onCancel(scanType, msg)
        }
        
        override fun onCompressSuccess(path: String?) {
            callback?.onCompressSuccess(path)
        }
    }

    /**
     * An empty URI string does not count as input, but skipCheck bypasses even the case where
     * nothing is set.
     */
    private fun isInputValid(): Boolean {
        if (skipCheck) return true
        return imageFile != null || imageBytes != null || bitmap != null || !imageUri.isNullOrEmpty()
    }

    /**
     * Opens a read-only descriptor through the ContentResolver and reads the whole stream; any
     * exception is printed and imageBytes stays as it was, so earlier inputs are still used.
     */
    private fun loadFromUri(context: Context) {
        val uri = imageUri
        if (!uri.isNullOrEmpty()) {
            try {
                val imageUri = Uri.parse(uri)
                val pfd = context.contentResolver.openFileDescriptor(imageUri, "r")
                if (pfd != null) {
                    // Replaces bytes set through setImageBytes, so for the same box the URI wins
                    // over explicit bytes.
                    imageBytes = FileUtils.readStreamBytes(FileInputStream(pfd.fileDescriptor))
                }
                pfd?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the input to a file when needed and replaces it with the file that ImageProcessor
     * returns; the Boolean tells the caller whether to announce onCompressSuccess.
     */
    private suspend fun compressIfNeeded(context: Context): Boolean {
        // 文档转换: 不压缩
        if (OcrType.isDocConversion(mScanType)) return false
        if (ImageProcessor.isOverSizeLimit(imageSize())) {
            // toFile prefers an existing file, then bytes saved with a .jpg extension, then a
            // saved bitmap.
            val tempFile = toFile(context, ".jpg")
            if (tempFile == null) {
                val bytes = getImageBytes()
                if (bytes != null) {
                    val compressedPath = ImageProcessor.compressBytes(context, bytes)
                    imageFile = compressedPath
                    clearImageCache()
                }
            } else {
                val compressedPath = ImageProcessor.compressFile(context, tempFile)
                imageFile = compressedPath
                // Dropping bytes and bitmap makes the compressed file the only input, so later
                // toBase64 and decodeBitmap read it back from disk.
                clearImageCache()
            }
        }
        // True even when the size was under the limit and nothing was compressed.
        return true
    }

    /**
     * 根据 [mScanType] 把统一的 [ScanBox] 输入路由到 [ScanRequest] 中对应的接口，
     * 并把结果交给调用方提供的回调。
     *
     * 路由分组：
     * 1. 文档转换：`PDF` / `DOC_PDF_WORD` / `DOC_PDF_IMG` / `DOC_PDF_PPT` 等 →
     *    先上传文件，再调用 [ScanRequest.convertDocument]
     * 2. 通用文件识别：`FILE` / `WRONG_QUESTION` → 上传后调用 [ScanRequest.fileScan2]
     * 3. 计数：`COUNT_BY_YOLO4` / `COUNT_BY_YOLO5_REBAR` → [ICountService] 桥接
     * 4. 其余类型（`HANDWRITE` / `RECOG_ANIMAL_REAL` / `AREA` 等）→ [ScanRequest] 中对应接口
     */
    private suspend fun <T : OutputItemData> dispatch(context: Context, callback: IScanObjectCallback<T>?) {
        // Thrown before any callback fires, so the caller sees no onFail for an empty type.
        if (mScanType.isEmpty()) {
            throw ScanException("scan type is empty")
        }
        // Unchecked cast so every result adapter can accept the common item type; the generic T is
        // erased at runtime.
        val scanCallback = callback as IScanObjectCallback<OutputItemData>?
        // 切到后台线程执行请求
        withContext(Dispatchers.IO) {
            when (this@ScanBox.mScanType) {
                "WORD", "QUESTION_SEARCH" ->
                    ScanRequest.recogWord(toBase64(), TextRecognizeCallbackA(scanCallback, this@ScanBox))

                "PDF", "DOC_PDF_WORD", "DOC_WORD_IMG", "DOC_WORD_PDF", "DOC_PDF_IMG", "DOC_PDF_PPT", "DOC_EXCEL_PDF", "DOC_PDF_EXCEL" -> {
                    // uploadSource has already reported the failure, so this branch only stops.
                    val resourceUrl = uploadSource(context, scanCallback) ?: return@withContext
                    ScanRequest.convertDocument(this@ScanBox.mScanType, resourceUrl, AsyncTaskCallbackA(scanCallback, this@ScanBox))
                }

                "TRANS" ->
                    ScanRequest.transWord(
                        toBase64(),
                        params,
                        TextRecognizeCallbackB(scanCallback, this@ScanBox)
                    )

                "HOMEWORK_EN_1", "HOMEWORK_EN_2", "HOMEWORK_EN_3" ->
                    ScanRequest.homeworkEn(
                        this@ScanBox.mScanType,
                        params,
                        toBase64(),
                        CompositionCallback(scanCallback, this@ScanBox)
                    )

                "HOMEWORK_MATH" ->
                    ScanRequest.homeworkMath(
                        this@ScanBox.mScanType,
                        toBase64(),
                        MathItemCallback(scanCallback, this@ScanBox)
                    )

                "INVOICE_VERIFY" -> {
                    val resourceUrl = uploadSource(context, scanCallback) ?: return@withContext
                    // Unlike the callback-based routes, this request returns its wrapper directly,
                    // and handleWrapper turns it into one callback.
                    val wrapper = ScanRequest.invoiceVerify(resourceUrl)
                    handleWrapper(wrapper, scanCallback)
                }

                "COUNT_BY_YOLO4" -> {
                    // An exception from opt is treated like a missing service and reported with
                    // the same -999 code as an unknown scan type.
                    val service: ICountService? = try { ICountService.opt() } catch (e: Exception) { null }
                    if (service != null) {
                        // decodeBitmap returns null when no input is set, and that null is passed
                        // on to the service.
                        service.count(context, "yolo4", decodeBitmap(), ScanBoxDispatchCountCallback(scanCallback, this@ScanBox))
                    } else {
                        scanCallback?.onFail(this@ScanBox.mScanType, -999, "不支持该功能")
                    }
                }

                "RECOG_FOOD" ->
                    ScanRequest.detectFood(toBase64(), ScanBoxDispatchFoodCallback(scanCallback, this@ScanBox))

                "RECOG_CURRENCY" ->
                    ScanRequest.detectCurrency(
                        toBase64(),
                        CurrencyRecognizeCallback(scanCallback, this@ScanBox)
                    )

                "RECOG_SCENE" ->
                    ScanRequest.detectScene(toBase64(), SceneRecognizeCallback(scanCallback, this@ScanBox))

                "RECOG_ANIMAL_REAL" ->
                    ScanRequest.detectAnimal(toBase64(), AnimalPlantCallbackA(scanCallback, this@ScanBox))

                "RECOG_LANDMARK" ->
                    ScanRequest.detectLandmark(toBase64(), LandmarkCallback(scanCallback, this@ScanBox))

                "RECOG_PLANT_REAL" ->
                    ScanRequest.detectPlant(toBase64(), AnimalPlantCallbackB(scanCallback, this@ScanBox))

                "RECOG_FRUIT" ->
                    ScanRequest.detectFruit(toBase64(), ScanBoxDispatchFruitsCallback(scanCallback, this@ScanBox))

                "RECOG_LOGO" ->
                    ScanRequest.detectLogo(toBase64(), ScanBoxDispatchLogoCallback(scanCallback, this@ScanBox))

                "RECOG_WINE" ->
                    ScanRequest.detectWine(toBase64(), WineCallback(scanCallback, this@ScanBox))

                "AUDIO_TRANS" -> {
                    val action = params.get("action")
                    // The removal is permanent on this box, so action is not forwarded to
                    // textTrans; a second output call on the same box finds no action and fails
                    // with -5.
                    params.remove("action")
                    if ("1" == action) {
                        val resourceUrl = uploadSource(context, scanCallback) ?: return@withContext
                        ScanRequest.audioRecognize(resourceUrl, ScanBoxDispatchStringCallback(scanCallback, this@ScanBox))
                    } else if ("2" == action) {
                        // Action "2" sends only the remaining params and no image data.
                        ScanRequest.textTrans(params, StringResultCallback(scanCallback, this@ScanBox))
                    } else {
                        scanCallback?.onFail(this@ScanBox.mScanType, -5, "未知行为")
                    }
                }

                "HANDWRITE" ->
                    ScanRequest.handWritingErasure(
                        toBase64(),
                        FileCallback(scanCallback, this@ScanBox)
                    )

                "FILE", "WRONG_QUESTION" -> {
                    val resourceUrl = uploadSource(context, scanCallback) ?: return@withContext
                    ScanRequest.fileScan(resourceUrl, params, AsyncTaskCallbackB(scanCallback, this@ScanBox))
                }

                "AREA" -> {
                    // Handled locally with no request; with a null callback the bitmap is never
                    // decoded.
                    if (scanCallback != null) {
                        val bitmap = decodeBitmap()
                        scanCallback.onSuccess(this@ScanBox.mScanType, AreaData(bitmap) as OutputData<T>)
                    }
                }

                "COUNT_BY_YOLO5_REBAR" -> {
                    val service: ICountService? = try { ICountService.opt() } catch (e: Exception) { null }
                    if (service != null) {
                        service.count(context, "yolo5_rebar", decodeBitmap(), CountCallback(scanCallback, this@ScanBox))
                    } else {
                        scanCallback?.onFail(this@ScanBox.mScanType, -999, "不支持该功能")
                    }
                }

                "IMAGE_WATERMARK_SMART" -> {
                    val resourceUrl = uploadSource(context, scanCallback) ?: return@withContext
                    val wrapper = ScanRequest.removeWatermarkSmart(resourceUrl)
                    handleWrapper(wrapper, scanCallback)
                }

                else ->
                    scanCallback?.onFail(this@ScanBox.mScanType, -999, "不支持该功能")
            }
        }
    }

    /**
     * srcExt sets the extension only when bytes must be written to a cache file; failures are
     * reported as -2 (no input) or -4 (empty upload URL), and callers stop on null.
     */
    private suspend fun uploadSource(context: Context, callback: IScanCallback?): String? {
        val sourceFile = toFile(context, params.get("srcExt"))
        if (sourceFile == null) {
            callback?.onFail(mScanType, -2, "input check failed")
            return null
        }
        val resourceUrl = FileUploader.uploadFile(mScanType, params, sourceFile)
        if (resourceUrl.isNullOrEmpty()) {
            callback?.onFail(mScanType, -4, "文件上传失败")
            return null
        }
        return resourceUrl
    }

    /**
     * The result is cast without a check, and a failing wrapper forwards its own code and message.
     */
    private fun <T : OutputItemData> handleWrapper(wrapper: RespWrapper<*>, callback: IScanObjectCallback<T>?) {
        if (wrapper.isOk()) {
            callback?.onSuccess(mScanType, wrapper.data as OutputData<T>)
        } else {
            callback?.onFail(mScanType, wrapper.code, wrapper.msg)
        }
    }

    /**
     * Tries the cached bitmap first, then bytes, then the file, and stores the decoded result so
     * later calls reuse it.
     */
    private fun decodeBitmap(): Bitmap? {
        if (bitmap == null) {
            val bytes = imageBytes
            if (bytes != null) {
                bitmap = BitmapUtils.decodeBitmap(bytes)
            }
        }
        if (bitmap == null) {
            val file = imageFile
            if (file != null) {
                bitmap = BitmapUtils.decodeFile(file)
            }
        }
        return bitmap
    }

    /**
     * The order is bytes, then file, then bitmap; with no input it returns 0, which passes the 20
     * MB check and the compression size test.
     */
    private fun imageSize(): Long {
        val imgData = imageBytes
        if (imgData != null) {
            return BitmapUtils.byteLength(imgData)
        }
        val file = imageFile
        if (file != null) {
            return BitmapUtils.getFileSize(file)
        }
        val img = bitmap
        if (img != null) {
            return BitmapUtils.getBitmapByteSize(img)
        }
        return 0
    }

    private fun toBase64(): String {
        return Base64Codec.encodeBase64(getImageBytes())
    }


    /**
     * 获取图片字节数组
     */
    fun getImageBytes(): ByteArray? {
        // A file is preferred over a bitmap, and the result is cached, so after this call
        // imageSize measures the byte array rather than the file.
        if (imageBytes == null) {
            val file = imageFile
            if (file != null) {
                imageBytes = FileUtils.readFileBytes(file)
            }
        }
        if (imageBytes == null) {
            val img = bitmap
            if (img != null) {
                imageBytes = BitmapUtils.bitmapToBytes(img)
            }
        }
        return imageBytes
    }

    /**
     * 转换为 File 对象
     */
    private fun toFile(context: Context, ext: String? = ""): File? {
        // ext applies only when bytes are saved; a bitmap is saved without it, and an existing
        // file is returned whatever its extension.
        if (imageFile == null) {
            val bytes = imageBytes
            if (bytes != null) {
                imageFile = File(CacheFiles.saveBytesWithExtToCache(context, bytes, ext))
            }
        }
        if (imageFile == null) {
            val img = bitmap
            if (img != null) {
                imageFile = File(CacheFiles.saveBitmapToCache(context, img))
            }
        }
        return imageFile
    }

    /**
     * imageFile and imageUri are kept; because the URI stays set, another output call on this box
     * would reload the original bytes from it.
     */
    private fun clearImageCache() {
        imageBytes = null
        bitmap = null
    }
}
