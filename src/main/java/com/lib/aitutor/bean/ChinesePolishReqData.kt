/*
 * Request body holding the composition text to polish; content cannot be null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ChinesePolishReqData(
    var content: String, // 作文内容
)
