/*
 * Holds three optional writing-configuration items: word count, writing type and grade.
 */
package com.lib.aitutor.ui.viewmodel

import com.lib.aitutor.bean.AiWritingConfigItemData
import com.lib.base.annotation.NotProguard

@NotProguard
data class WritingConfData(
    var wordCount: AiWritingConfigItemData? = null,
    var writingType: AiWritingConfigItemData? = null,
    var grade: AiWritingConfigItemData? = null,
)
