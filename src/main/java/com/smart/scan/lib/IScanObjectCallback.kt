/*
 * Success hook for object-style results: it hands over the whole OutputData, which may be null,
 * and inherits the failure and progress hooks.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

/** Listener of [ScanBox.outputObject]: the whole output object. */
interface IScanObjectCallback<T : OutputItemData> : IScanCallback {
    fun onSuccess(scanType: String, output: OutputData<T>?)
}
