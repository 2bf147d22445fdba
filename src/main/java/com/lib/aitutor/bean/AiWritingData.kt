/*
 * Adds a nullable essay title and body, both null until set, to the inherited streaming data.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard
import com.lib.bizcommon.bean.StreamingData

/**
 * ai作文
 */
@NotProguard
class AiWritingData : StreamingData() {
    var title: String? = null // 标题
    var content: String? = null // 作文内容
}
