/*
 * Writes downloaded bytes to a file under a generated base path and, when the suffix is ".zip",
 * unpacks it beside that file, then reports the extracted file paths or a failure to the callback
 * on the main thread.
 */
package com.lib.bizcommon.storage

import kotlinx.coroutines.Dispatchers
import android.text.TextUtils
import app.util4.ZipUtils
import com.lib.base.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

private suspend fun ScanStorage.saveAndUnzip3(
    dir: String,
    fileSuffix: String,
    bytes: ByteArray,
    callback: ScanStorage.IStorageCallback<List<String>>
) {
    try {
        val path = buildFileName(dir)
        // 保存并解压
        val zipFile = path + fileSuffix
        FileUtils.writeFile(zipFile, bytes)
        val subFiles = mutableListOf<String>()
        // Only an exact ".zip" suffix is unpacked; any other suffix still reports success, with an
        // empty list.
        if (TextUtils.equals(fileSuffix, ".zip")) {
            val entryNames = ZipUtils.unzip(zipFile, path)
            entryNames?.forEach {
                subFiles.add(path + File.separator + it)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            notifyUnzipResultSuccess(callback, ArrayList(subFiles))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        CoroutineScope(Dispatchers.Main).launch {
            notifyUnzipResultFailure(callback)
        }
    }
}
