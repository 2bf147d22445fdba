/*
 * Relays the outcome of a fruit-recognition request to an optional scan callback. Failure and
 * success are both labelled with the ScanBox's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * RequestCallback 回调封装类，适配外部统一扫描结果回调
 */
class ScanBoxDispatchFruitsCallback(
    val callback: IScanObjectCallback<OutputItemData>?,
    val box: ScanBox
) : RequestCallback<FruitsRecognizeData> {

    /**
     * If the callback is null, the failure is silently dropped.
     */
    override fun onFail(code: Int, msg: String?) {
        callback?.onFail(box.optScanType(), code, msg)
    }

    /**
     * The fruit data goes on as generic output data, so the receiver needs no fruit-specific type.
     */
    override fun onSuccess(data: FruitsRecognizeData?) {
        callback?.onSuccess(box.optScanType(), data as OutputData<*>)
    }

}
