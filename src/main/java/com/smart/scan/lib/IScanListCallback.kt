/*
 * Success hook for list-style results; both the list and each entry may be null, so receivers
 * check both.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData

/** Listener of [ScanBox.outputList]: only the output's item list. */
interface IScanListCallback<T : OutputItemData> : IScanCallback {
    fun onSuccess(scanType: String, output: List<T?>?)
}
