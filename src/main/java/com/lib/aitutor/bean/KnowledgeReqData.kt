/*
 * Pairs a required knowledge text with a question text that may be null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard

@NotProguard
data class KnowledgeReqData(
    val knowledge: String,
    val question: String?
)
