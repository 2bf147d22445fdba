/*
 * Passes math item results from a request callback to the scan callback, tagging each outcome with
 * the scan type of the box.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.homework.math.ItemData

/**
 * @link [ItemData]
 * @param callback
 * @param box
 */
internal class MathItemCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                                private val box: ScanBox) : RequestCallback<ItemData> {

  /**
   * Only delivered when a scan callback exists; the item data is handed on as OutputData<*>.
   */
  override fun onSuccess(data: ItemData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Failures keep their original code and message.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
