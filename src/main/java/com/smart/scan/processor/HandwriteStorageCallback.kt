/*
 * Completes handwriting removal after the local save: the saved path becomes the bean's result
 * path, FileResultActivity opens in mode 1, and then the caller hears success; a failed save
 * reports a fixed message.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.recognition.FileResultActivity

class HandwriteStorageCallback(
    private val bean: ScanResultBean,
    private val map: Map<String, String>?,
    private val callback: IProcessorCallback?,
) : ScanStorage.IStorageCallback<String> {
    override fun onSuccess(path: String) {
        FilePathJoiner.setResultPath(bean, path)
        FileResultActivity.startWithMode(bean, map, 1)
        callback?.onSuccess()
    }

    override fun onFailed() {
        super.onFailed()
        callback?.onFail("去手写失败")
    }
}
