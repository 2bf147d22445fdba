/*
 * Forwards the outcome of a request with a string result to an optional scan callback. Both
 * failure and success carry the ScanBox's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.StringResultData

/**
 * RequestCallback 封装类
 *
 */
class ScanBoxDispatchStringCallback(
    val callback: IScanObjectCallback<OutputItemData>?,
    val box: ScanBox
) : RequestCallback<StringResultData> {

    /**
     * A null callback means the failure goes nowhere.
     */
    override fun onFail(code: Int, msg: String?) {
        callback?.onFail(box.optScanType(), code, msg)
    }

    /**
     * The string result travels on as generic output data.
     */
    override fun onSuccess(data: StringResultData?) {
        callback?.onSuccess(box.optScanType(), data as OutputData<*>)
    }

}
