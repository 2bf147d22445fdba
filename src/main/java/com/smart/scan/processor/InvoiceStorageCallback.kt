package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import app.device2.StatisticsReporter2
import com.lib.bizcommon.storage.ScanStorage
import com.smart.scan.dao.ScanResultBean

/**
 * Sets progress to 3 and the JSON result path, then opens the verify result page and reports success.
 */
class InvoiceStorageCallback(
    private val bean: ScanResultBean,
    private val callback: IProcessorCallback?,
) : ScanStorage.IStorageCallback<String> {
    override fun onSuccess(path: String) {
        // Progress is set before the save, so the saved bean already carries state 3.
        bean.progress = 3
        FilePathJoiner.setResultJsonPath(bean, path)    // 本地json路径
        // 打开核验结果页
        StatisticsReporter2.openInvoiceVerify(bean)
        callback?.onSuccess()
    }

    override fun onFailed() {
        super.onFailed()
        callback?.onFail("发票验真失败，请检查发票是否有效")
    }
}
