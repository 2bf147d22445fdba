/*
 * Receives recognition results as a plain list rather than OutputData and passes it on unchanged,
 * nulls included, to ObjectsRecognizeResultActivity with the bean and params. A null or empty list
 * gives the fixed no-result failure, and box errors forward their message.
 */
package com.smart.scan.processor

import app.scan.result.FilePathJoiner
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.IScanListCallback
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.recognition.ObjectsRecognizeResultActivity

/**
 * 类目识别回调
 */
class ObjectsRecognizeCallback(
    private val bean: ScanResultBean,
    private val map: Map<String, String>?,
    private val callback: IProcessorCallback?,
) : IScanListCallback<OutputItemData> {

    override fun onCompressSuccess(compressPath: String?) {
        FilePathJoiner.updateCompressPath(bean, compressPath, 2)
    }

    override fun onSuccess(type: String, output: List<OutputItemData?>?) {
        // Unlike the other list callbacks, null entries are not filtered out before the page
        // starts.
        if (!output.isNullOrEmpty()) {
            ObjectsRecognizeResultActivity.start(bean, output, map)
            callback?.onSuccess()
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
