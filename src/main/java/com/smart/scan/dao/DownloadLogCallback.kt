/*
 * Logs both download outcomes under one tag, naming the download and, on success, the path it was
 * saved to.
 */
package com.smart.scan.dao

import android.util.Log
import com.lib.service.interaction.callbacks.IDownloadCallback

class DownloadLogCallback(val name: String) : IDownloadCallback {
    override fun onFailed() {
        super.onFailed()
        Log.d("VITA_RemoteDataHelper", "onFailed: 下载失败: $name")
    }

    override fun onSuccessful(path: String) {
        super.onSuccessful(path)
        Log.d("VITA_RemoteDataHelper", "onSuccessful: 下载成功：$name >>> $path")
    }
}
