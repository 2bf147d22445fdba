package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * 英文ai作文配置数据
 */
@NotProguard
data class AiWritingEnConfigData(
    var word: List<AiWritingConfigItemData> = listOf(),
    var grade: List<AiWritingConfigItemData> = listOf(),
    var content: String = "",
)
