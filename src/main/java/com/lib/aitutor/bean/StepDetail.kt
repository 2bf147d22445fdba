/*
 * One detail entry of a step, with number, title and content.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
class StepDetail {
    var no: String? = ""
    var title: String? = ""
    var content: String? = ""
}
