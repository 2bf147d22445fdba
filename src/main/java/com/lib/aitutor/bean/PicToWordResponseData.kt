package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

/**
 * 图生文
 */
@NotProguard
data class PicToWordResponseData(
    var content: String,
    var language: String,
    var sentenceCount: Long = 0,
    var wordCount: Long = 0
)
