/*
 * Stores scan results (bitmaps, raw bytes, text, downloads and zip contents) in per-type folders
 * under the app's internal files directory, and copies files into the public Pictures directory.
 * Most entry points launch a coroutine on Dispatchers.IO to do the file work, then switch to
 * Dispatchers.Main to report through IStorageCallback. Every result path comes from buildFileName,
 * which builds on getResultCacheDir, so one type string sets both the folder and the file-name
 * prefix. Gallery copies go through moveToGallery, and some callers then run scanFile so the media
 * scanner indexes the copy. Downloads go to a service from ServiceLocator, and callers are told of
 * failure straight away when no service is available.
 */
package com.lib.bizcommon.storage

import executor.BackgroundExecutor
import appcontext.AppContextHolder
import app.service.ServiceLocator
import urihelper.getDisplayName
import filename.FileNameUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.lib.base.util.FileUtils
import com.lib.bizcommon.bean.FeatureEntryData
import com.lib.bizcommon.permisson.PermissionUtil
import com.lib.service.interaction.callbacks.IDownloadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ScanStorage {

    /**
     * Callback for the asynchronous operations below; onFailed has an empty default body, so
     * implementers may ignore failures, and no failure reason is passed.
     */
    interface IStorageCallback<T> {
        fun onSuccess(data: T)
        fun onFailed() {
        }
    }

    /**
     * Runs only inside the storage-permission callback. Paths that are missing or fail to copy are
     * skipped, so onSuccess can receive an empty list; this method never calls onFailed.
     */
    fun moveMultiToGalleryOnUri(
        activity: FragmentActivity,
        paths: List<String>?,
        callback: IStorageCallback<List<Uri>>?
    ) {
        PermissionUtil.requestStoragePermission(activity) {
            CoroutineScope(Dispatchers.IO).launch {
                val uriList = ArrayList<Uri>()
                paths?.let {
                    for (path in it) {
                        val uri = moveToGallery(path) ?: continue
                        scanFile(activity, uri)
                        uriList.add(uri)
                    }
                }
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(uriList)
                }
            }
        }
    }

    suspend fun moveToGallery(filePath: String): Uri? = withContext(Dispatchers.IO) {
        val sourceFile = File(filePath)
        if (!sourceFile.exists()) {
            return@withContext null
        }

        val dir = File(getPicturesDir())
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val fileName = sourceFile.name
        val file = File(dir, fileName)
        try {
            sourceFile.copyTo(file, true)
            return@withContext Uri.fromFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return@withContext null
    }

    /**
     * Fire-and-forget: it makes no permission request and no media scan, and it discards the
     * resulting Uri.
     */
    fun moveToGalleryAsync(filePath: String) {
        CoroutineScope(Dispatchers.IO).launch {
            moveToGallery(filePath)
        }
    }

    fun moveMultiToGallery(
        activity: FragmentActivity,
        paths: List<String>?,
        callback: IStorageCallback<List<String>>?
    ) {
        PermissionUtil.requestStoragePermission(activity) {
            CoroutineScope(Dispatchers.IO).launch {
                val results = ArrayList<String>()
                paths?.forEach { path ->
                    val uri = moveToGallery(path)
                    if (uri != null) {
                        scanFile(activity, uri)
                        uri.path?.let { results.add(it) }
                    }
                }
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(results)
                }
            }
        }
    }

    /**
     * Unlike the other multi-file methods, this one does not trigger a media scan, and it calls
     * onFailed when not a single file could be copied.
     */
    fun moveFileToSystemOnUri(
        activity: FragmentActivity,
        filePaths: List<String>?,
        callback: IStorageCallback<List<Uri>>?
    ) {
        PermissionUtil.requestStoragePermission(activity) {
            CoroutineScope(Dispatchers.IO).launch {
                val tarUriList = ArrayList<Uri>()
                filePaths?.forEach { filePath ->
                    val uri = moveToGallery(filePath)
                    if (uri != null) {
                        tarUriList.add(uri)
                    }
                }
                if (tarUriList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(tarUriList)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback?.onFailed()
                    }
                }
            }
        }
    }

    fun save(
        activity: FragmentActivity,
        bitmap: Bitmap,
        type: String?,
        callback: IStorageCallback<String>?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val file: String = buildFileName(type, ".jpg")
            val output = File(file)
            val success: Boolean = try {
                output.parentFile?.mkdirs()
                // The result of compress becomes the success flag, so a failed encode is reported
                // through onFailed just like an IOException; JPEG quality 100 is the maximum.
                FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                if (success) {
                    callback?.onSuccess(file)
                } else {
                    callback?.onFailed()
                }
            }
        }
    }

    fun save(
        activity: FragmentActivity,
        bytes: ByteArray?,
        type: String?,
        extension: String,
        callback: IStorageCallback<String>?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val filePath = buildFileName(type, extension)
            val success = try {
                // A null array is reported as a failure and no file is created.
                if (bytes == null) {
                    false
                } else {
                    val output = File(filePath)
                    output.parentFile?.mkdirs()
                    output.writeBytes(bytes)
                    true
                }
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                if (success) {
                    callback?.onSuccess(filePath)
                } else {
                    callback?.onFailed()
                }
            }
        }
    }

    fun save(
        activity: FragmentActivity,
        text: String,
        type: String?,
        extension: String,
        callback: IStorageCallback<String>?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // writeTextFile signals failure with an empty path, which is why isEmpty selects
            // onFailed.
            val filePath = writeTextFile(text, type, extension)
            withContext(Dispatchers.Main) {
                if (filePath.isEmpty()) {
                    callback?.onFailed()
                } else {
                    callback?.onSuccess(filePath)
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. Any exception is caught and turned into an empty
     * string, so callers must test for "" rather than catch.
     */
    fun writeTextFile(
        text: String,
        type: String?,
        extension: String
    ): String {
        return try {
            val filePath = buildFileName(type, extension)
            FileUtils.writeText(filePath, text)
            filePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The download callbacks are passed straight through without switching to Dispatchers.Main, so
     * they arrive on whatever thread the download service uses.
     */
    fun downloadFile(
        url: String,
        type: String?,
        extension: String,
        callback: IStorageCallback<String>?
    ) {
        val downloadService = ServiceLocator.getDownloadService()
        if (downloadService != null) {
            val filePath = buildFileName(type, extension)
            downloadService.downloadToPath(url, filePath, object : IDownloadCallback {
                override fun onSuccessful(path: String) {
                    callback?.onSuccess(path)
                }

                override fun onFailed() {
                    callback?.onFailed()
                }
            })
        } else {
            callback?.onFailed()
        }
    }

    fun saveAndUnzip(
        url: String,
        type: String?,
        extension: String,
        callback: IStorageCallback<List<String>>?
    ) {
        val downloadService = ServiceLocator.getDownloadService()
        if (downloadService != null) {
            // The name is built without an extension so the same stem can serve twice: for type
            // "OCR" it is .../result_cache/ocr/ocr_123, the archive is downloaded to ocr_123.zip,
            // and it is unpacked into ocr_123.
            val filePath = buildFileName(type)
            downloadService.downloadToPath(url, filePath + extension, object : IDownloadCallback {
                override fun onSuccessful(path: String) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Any extension other than ".zip" still downloads the file but reports
                        // onFailed, because fileNames stays null.
                        val fileNames: List<String>? = if (extension == ".zip") {
                            FileUtils.unZipFile(path, filePath)
                        } else {
                            null
                        }
                        withContext(Dispatchers.Main) {
                            if (fileNames != null) {
                                callback?.onSuccess(fileNames)
                            } else {
                                callback?.onFailed()
                            }
                        }
                    }
                }

                override fun onFailed() {
                    callback?.onFailed()
                }
            })
        } else {
            callback?.onFailed()
        }
    }

    /**
     * Here the archive is written into the type's cache folder and unpacked into that same folder,
     * so its entries sit beside earlier results rather than in a subfolder of their own.
     */
    fun saveAndUnzip(
        activity: FragmentActivity,
        type: String?,
        bytes: ByteArray?,
        extension: String,
        callback: IStorageCallback<List<String>>?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val fileNames: List<String>? = if (extension == ".zip" && bytes != null) {
                try {
                    val source = File(buildFileName(type, extension))
                    source.parentFile?.mkdirs()
                    source.writeBytes(bytes)
                    FileUtils.unZipFile(source.path, getResultCacheDir(type))
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            withContext(Dispatchers.Main) {
                if (fileNames != null) {
                    callback?.onSuccess(fileNames)
                } else {
                    callback?.onFailed()
                }
            }
        }
    }

    /**
     * Example: type "Doc" gives <filesDir>/SmartScan/result_cache/doc/, and null or "" gives
     * .../result_cache/scan/. The trailing separator lets buildFileName append a name directly.
     * The folder is not created here; writers call mkdirs on the parent.
     */
    fun getResultCacheDir(type: String?): String {
        val baseDir: String = AppContextHolder.getContext().filesDir.absolutePath + File.separator + "SmartScan"
        return baseDir + File.separator + "result_cache" + File.separator + (if (type == null || type.isEmpty()) "scan" else type.lowercase()) + File.separator
    }

    /**
     * Example: type "Doc" with ".pdf" gives .../result_cache/doc/doc_<millis>.pdf. Two calls with
     * the same type in the same millisecond produce the same path.
     */
    fun buildFileName(type: String?, extension: String = ""): String {
        val baseDir: String = getResultCacheDir(type)
        return baseDir + (if (type == null || type.isEmpty()) "scan" else type.lowercase()) + '_' + System.currentTimeMillis() + extension
    }

    /**
     * Uses the public Pictures directory, or SmartScan/pictures under external storage if that
     * path is empty. A trailing separator is added so the result can be used as a prefix.
     */
    fun getPicturesDir(): String {
        var path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
        if (path.isNullOrEmpty()) {
            path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "SmartScan" + File.separator + "pictures"
        }
        if (!path.endsWith(File.separator)) {
            path += File.separator
        }
        return path
    }

    fun scanFileAt(activity: Activity, filePath: File) {
        val photoUri = Uri.fromFile(filePath)
        scanFile(activity, photoUri)
    }

    // Asks the media scanner to index the file after a short delay.
    fun scanFile(activity: Activity, photoUri: Uri) {
        // The broadcast is sent 100 ms later on the background executor. Any exception it throws
        // is only printed, so the caller never learns whether indexing was requested.
        BackgroundExecutor.executeDelayed({
            try {
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    data = photoUri
                }
                activity.sendBroadcast(scanIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100L)
    }

    /**
     * Derives a relative file name from the Uri and copies the content there, returning that name
     * or "" if the copy fails. The extension comes from the Uri string, or from the display name
     * if that gives none.
     */
    suspend fun cacheFile(uri: Uri): String = withContext(Dispatchers.IO) {
        var extension = FileUtils.getFileExtension(uri.toString())
        if (extension.isNullOrBlank()) {
            extension = FileUtils.getFileExtension(getDisplayName(uri, AppContextHolder.getContext()))
        }
        var path = uri.path
        // A leading separator is stripped so the path is relative; for example "/images/photo"
        // becomes "images/photo".
        if (path != null && path.startsWith(File.separator)) {
            path = path.replaceFirst(File.separator, "")
        }
        // With no usable path, the current time in milliseconds plus the extension serves as the
        // name.
        if (path.isNullOrEmpty()) {
            path = System.currentTimeMillis().toString() + extension
        }
        // The case-insensitive check avoids doubling an extension, so "images/photo" with ".png"
        // becomes "images/photo.png", while "a.PNG" stays as it is.
        if (!path.endsWith(extension, true)) {
            path += extension
        }
        path = FileNameUtils.sanitize(path)
        if (!FileUtils.copyUriToFile(AppContextHolder.getContext(), uri, path)) {
            return@withContext ""
        }
        path
    }

    /**
     * Strips the dot and lowercases, so "scan.PNG" yields "image/png"; when no extension is found,
     * "image/jpg" is returned.
     */
    fun getImageMimeType(path: String): String {
        val extension = FileUtils.getFileExtension(path)
            ?.replace(".", "")
            ?: "jpg"
        return "image/${extension.lowercase()}"
    }

    /**
     * Reports the downloaded path through the lambda, and uses "" to signal any failure, including
     * the case where no download service is available.
     */
    fun downloadFeatureFile(
        url: String,
        featureEntryData: FeatureEntryData?,
        downloadCallback: ((String)->Unit)?
    ) {
        var fileExt = FileUtils.getFileExtension(url)
        // URLs without a usable extension are saved as ".jpg".
        if (fileExt.isBlank()) {
            fileExt = ".jpg"
        }
        // The feature name serves as the storage type, so null featureEntryData puts the file
        // under the "scan" folder and prefix.
        val action = featureEntryData?.featureName
        val filePath = buildFileName(action, fileExt)
        val downloadService = ServiceLocator.getDownloadService()
        if (downloadService != null) {
            downloadService.downloadToPath(url, filePath, object : IDownloadCallback {
                override fun onSuccessful(path: String) {
                    downloadCallback?.invoke(path)
                }

                override fun onFailed() {
                    downloadCallback?.invoke("")
                }
            })
        } else {
            downloadCallback?.invoke("")
        }
    }
}
