/*
 * Adapts a scan-box result for audio transcription to an IProcessorCallback2<String>: the string
 * from optResult is passed on as the result, and box failures pass their message through.
 */
package com.smart.scan.processor

import com.smart.scan.lib.IScanObjectCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

class AudioTransCallback(
    private val callback: IProcessorCallback2<String>?,
) : IScanObjectCallback<OutputItemData> {

    override fun onCompressSuccess(compressPath: String?) {
    }

    override fun onSuccess(type: String, output: OutputData<OutputItemData>?) {
        val text = output?.optResult()
        // A null output and an empty string both end in the fixed no-result failure.
        if (!text.isNullOrEmpty()) {
            callback?.onSuccess(text)
        } else {
            callback?.onFail("无识别结果")
        }
    }

    override fun onFail(type: String, code: Int, msg: String?) {
        callback?.onFail(msg)
    }
}
