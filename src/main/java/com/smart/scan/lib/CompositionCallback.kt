package com.smart.scan.lib

import com.lib.remote.RequestCallback
import com.smart.scan.lib.data.homework.en.CompositionContext
import composition.ContactAppLauncher

/**
 * 作文回调
 * @param callback
 * @param box
 */
internal class CompositionCallback(private val callback: IScanObjectCallback?,
                          private val box: ScanBox) : RequestCallback<CompositionContext?> {

  /**
   * The data is wrapped in a ContactAppLauncher before delivery, even when it is null, instead of
   * being passed on directly.
   */
  override fun onSuccess(data: CompositionContext?) {
    if (callback != null) {
      callback.onSuccess(box.scanType, ContactAppLauncher(data))
    }
  }

  /**
   * Code and message pass through unchanged, tagged with box.scanType.
   */
  override fun onFail(code: Int, message: String?) {
    callback?.onFail(box.scanType, code, message)
  }
}
