package com.smart.scan.processor

import app.device2.StatisticsReporter2
import app.scan.result.FilePathJoiner
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean

/**
 * On download, stores the local path on the bean, reports statistics, then signals success.
 */
class CertStorageCallback(
    private val bean: ScanResultBean,
    private val callback: IProcessorCallback?,
) : ScanStorage.IStorageCallback<String> {
    override fun onSuccess(url: String) {
        FilePathJoiner.setResultPath(bean, url)    // 本地路径
        // 统计
        StatisticsReporter2.reportCert(bean)
        callback?.onSuccess()
    }

    override fun onFailed() {
        super.onFailed()
        callback?.onFail("智能去水印失败")
    }
}
