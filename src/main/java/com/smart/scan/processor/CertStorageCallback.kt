package com.smart.scan.processor

import app.device2.StatisticsReporter2
import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean

/**
 * On download, stores the local path on the bean, opens the watermark result page, then signals success.
 */
class CertStorageCallback(
    private val bean: ScanResultBean,
    private val callback: IProcessorCallback?,
) : ScanStorage.IStorageCallback<String> {
    override fun onSuccess(url: String) {
        FilePathJoiner.setResultPath(bean, url)    // 本地路径
        // 打开去水印结果页
        StatisticsReporter2.openRemoveWatermark(bean)
        callback?.onSuccess()
    }

    override fun onFailed() {
        super.onFailed()
        callback?.onFail("智能去水印失败")
    }
}
