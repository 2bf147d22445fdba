/*
 * Turns a Boolean result into storage callbacks: false fails at once, while true moves every
 * listed path to the gallery off the main thread, scans each returned Uri and reports back on the
 * main dispatcher.
 */
package com.lib.bizcommon.storage

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.lib.bizcommon.storage.ScanStorage.IStorageCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MoveMultiToGalleryOnUriCallback(
    private val callback: IStorageCallback<List<Uri>>?,
    private val filePathList: List<String>?,
    private val activity: FragmentActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            callback?.onFailed()
            return
        }

        // Moving and scanning run on the IO dispatcher, and each outcome is then posted back to
        // Main for the callback.
        CoroutineScope(Dispatchers.IO).launch {
            val pathList = ArrayList<Uri>()
            // 以最后一个文件的结果为准，列表为空时视为失败
            var failed = true
            filePathList?.forEach {
                val result = ScanStorage.moveToGallery(it)
                if(result == null) {
                    failed = true
                } else {
                    failed = false
                    pathList.add(result)
                    ScanStorage.scanFile(activity, result)
                }
            }

            // For example, with paths a, b and c where only c returns null, onFailed fires even
            // though two Uris were collected and scanned.
            if (!failed) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(pathList)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onFailed()
                }
            }
        }
    }
}
