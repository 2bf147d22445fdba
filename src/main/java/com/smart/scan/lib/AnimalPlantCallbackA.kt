/*
 * Adapts a network request callback for animal and plant recognition to the scan callback, so that
 * both results and failures reach it tagged with the scan type of the given box.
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
internal class AnimalPlantCallbackA(private val callback: IScanObjectCallback<OutputItemData>?,
                                    private val box: ScanBox) : RequestCallback<AnimalPlantRecognizeData> {

  /**
   * With no scan callback the result is dropped; otherwise it is handed on as OutputData<*>.
   */
  override fun onSuccess(data: AnimalPlantRecognizeData?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, data as OutputData<*>)
    }
  }

  /**
   * Code and message pass through unchanged.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
