package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * 中文ai作文配置数据
 */
@NotProguard
data class AiWritingZhConfigData(
    var word: List<AiWritingConfigItemData> = listOf(),
    var type: List<AiWritingConfigItemData> = listOf(),
    var content: String = "",
)
