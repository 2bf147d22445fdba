/*
 * Writes bytes to a file named by ScanStorage.buildFileName and reports the outcome on the main
 * dispatcher, with the file name on success or as a failure if either step throws.
 */
package com.lib.bizcommon.storage

import com.lib.base.util.FileUtils
import com.lib.bizcommon.storage.ScanStorage.IStorageCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The write runs on the calling thread, and only the callback is dispatched.
 */
fun saveFile(type: String, extension: String, content: ByteArray, callback: IStorageCallback<String>?) {
    try {
        // 获取文件路径
        val fileName = ScanStorage.buildFileName(type, extension)

        // 内容写入文件
        FileUtils.writeFile(fileName, content)

        // 主线程回调结果
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onSuccess(fileName)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Failure also goes through Main, so both outcomes reach the callback on the same thread.
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onFailed()
        }
    }
}
