/*
 * Receives counting results as a list of Count items, drops null entries, and opens
 * CountResultActivity with the bean and the caller's params before reporting success. A missing or
 * empty list becomes the fixed no-result failure, and box errors forward their message.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.smart.scan.count.CountResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.OutputData

/**
 * 计数结果回调
 */
class CountCallback(
    private val bean: ScanResultBean,
    private val map: Map<String, String>?,
    private val callback: IProcessorCallback?,
) : IScanObjectCallback<Count> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: OutputData<Count>?) {
        val texts = output?.optItemList()
        // A list holding only nulls is not empty, so it still opens the result page, with an empty
        // list.
        if (!texts.isNullOrEmpty()) {
            CountResultActivity.start(bean, texts.filterNotNull(), map)
            callback?.onSuccess()
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }

}
