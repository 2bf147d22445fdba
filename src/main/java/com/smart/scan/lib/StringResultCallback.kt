/*
 * Forwards plain string results from a request callback to the scan callback, with the box's scan
 * type attached to each success and failure.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.StringResultData

/**
 * @link [StringResultData]
 * @param callback
 * @param box
 */
internal class StringResultCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                          private val box: ScanBox) : RequestCallback<StringResultData> {

  /**
   * Skips delivery entirely when no scan callback was supplied; the data goes on as OutputData<*>.
   */
  override fun onSuccess(data: StringResultData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Code and message reach the callback unchanged.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
