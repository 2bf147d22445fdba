/*
 * Holds one numbered composition comment part with a sentence, overall review, collected sentences
 * and a last-part flag.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class ChineseCompositionCommentData(
    var all: Full? = null, // 总评内容
    var finish: Boolean? = null, //  是否是最后一条
    var num: Long = 0, // 第几条
    var sentence: Sentence? = null, // 单个批语
    var sentenceList: ArrayList<Sentence> = ArrayList() // 批语集合
)
