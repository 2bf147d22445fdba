/*
 * Polishing result part with full text, title, polish detail and a last-part flag.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ChinesePolishData(
    var content: String? = null,// 完整的作文文本
    var finish: Boolean? = null,//  是否为最后一段作文
    var polish: Polish? = null,
    var title: String? = null// 作文标题
)
