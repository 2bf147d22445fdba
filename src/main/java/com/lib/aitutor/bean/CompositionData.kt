package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * 作文批阅请求数据
 *
 * @property content 作文内容
 */
@NotProguard
data class CompositionData(
    var content: String,
    var language:String,
    var sentenceCount: Long = 0,
    var wordCount: Long = 0,
)
