package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * ai作文配置数据
 */
@NotProguard
data class AiWritingConfigData(
    var zh: AiWritingZhConfigData = AiWritingZhConfigData(),
    var en: AiWritingEnConfigData = AiWritingEnConfigData(),
)
