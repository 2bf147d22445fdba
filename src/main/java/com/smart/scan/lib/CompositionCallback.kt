package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData
import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.en.ENData

/**
 * 作文回调
 * @param callback
 * @param box
 */
internal class CompositionCallback(private val callback: IScanObjectCallback<OutputItemData>?,
                          private val box: ScanBox) : RequestCallback<CompositionContext> {

  /**
   * The data is wrapped in an ENData before delivery, even when it is null, instead of
   * being passed on directly.
   */
  override fun onSuccess(data: CompositionContext?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, ENData(data))
    }
  }

  /**
   * Code and message pass through unchanged, tagged with box.scanType.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
