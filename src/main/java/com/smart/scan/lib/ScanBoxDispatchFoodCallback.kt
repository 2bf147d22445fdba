/*
 * Relays the outcome of a food-recognition request to an optional scan callback. Both failures and
 * successes are reported under the scan type that the given ScanBox supplies.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * RequestCallback 封装类
 *
 */
class ScanBoxDispatchFoodCallback(
    val callback: IScanObjectCallback<OutputItemData>?,
    val box: ScanBox
) : RequestCallback<FoodRecognizeData> {


    /**
     * The code and message pass through unchanged.
     */
    override fun onFail(code: Int, msg: String?) {
        callback?.onFail(box.optScanType(), code, msg)
    }

    /**
     * The food data is handed on as generic output data.
     */
    override fun onSuccess(data: FoodRecognizeData?) {
        callback?.onSuccess(box.optScanType(), data as OutputData<*>)
    }
}
