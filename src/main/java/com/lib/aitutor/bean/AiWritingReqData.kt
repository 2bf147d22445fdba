package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * ai作文请求数据
 */
@NotProguard
data class AiWritingReqData(
    var language: String = "",
    var subject: String = "",
    var word: String = "",
    var type: String = "",
    var grade: String = ""
)
