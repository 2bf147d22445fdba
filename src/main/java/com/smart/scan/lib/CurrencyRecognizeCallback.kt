/*
 * Passes currency recognition results and failures from a request callback to the scan callback,
 * each tagged with the scan type of the box.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * 货币识别回调
 * @param callback
 * @param box
 */
internal class CurrencyRecognizeCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                               private val box: ScanBox) : RequestCallback<CurrencyRecognizeData> {

  /**
   * The scan type is read from the box at delivery time; results are dropped without a callback.
   */
  override fun onSuccess(data: CurrencyRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Code and message are forwarded untouched.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
