/*
 * Wraps a composition correction as a scan output; getComptext hands it back, or null when the
 * scan returned none.
 */
package com.smart.scan.lib.data.homework.en

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.homework.math.Item

/** The output of an English homework scan: the correction, under the homework item type. */
class ENData(private val comptext: CompositionContext?) : OutputData<Item> {
    fun getComptext(): CompositionContext? = comptext
}
