/*
 * Forwards animal and plant recognition results from a request callback to the scan callback,
 * labelling each success and failure with the box's scan type.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.OutputData

/**
 * @link [AnimalPlantRecognizeData]
 * @param callback
 * @param box
 */
internal class AnimalPlantCallbackB(private val callback: IScanObjectCallback<OutputItemData>?,
                                    private val box: ScanBox) : RequestCallback<AnimalPlantRecognizeData> {

  /**
   * The result is only delivered when a scan callback was supplied; it is passed on as
   * OutputData<*>.
   */
  override fun onSuccess(data: AnimalPlantRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * A null callback silently swallows the failure.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
