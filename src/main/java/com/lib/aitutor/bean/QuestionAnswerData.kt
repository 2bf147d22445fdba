/*
 * Streaming answer data adding answer info, subject, and angle and num, which default to -1.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard
import com.lib.bizcommon.bean.StreamingData

@NotProguard
class QuestionAnswerData : StreamingData() {
    var info: AnswerInfo? = null
    var subject: String? = null
    var angle: Float? = -1F
    var num: Int? = -1
}
