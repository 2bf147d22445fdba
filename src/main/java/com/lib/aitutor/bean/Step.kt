/*
 * One step: its text plus StepDetail entries, which default to empty.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class Step {
    var text: String? = ""
    var detail: Array<StepDetail>? = emptyArray()
}
