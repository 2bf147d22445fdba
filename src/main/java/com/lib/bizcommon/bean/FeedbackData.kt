/*
 * Feedback payload with a number, a helpful string and optional problem and feedback text.
 * toString wraps each string in single quotes, so a null prints as 'null'.
 */
package com.lib.bizcommon.bean

import androidx.annotation.Keep

@Keep
data class FeedbackData(
    var no: Int,
    var helpful: String,
    var problem: String? = null,
    var feedback: String? = null
){
    override fun toString(): String {
        return "FeedbackData(no=$no, helpful='$helpful', problem='$problem', feedback='$feedback')"
    }
}
