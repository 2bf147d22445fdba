/*
 * Extends StreamingData with optional KlInfo and AnswerInfo properties, both starting as null.
 */
package com.lib.aitutor.bean

import com.lib.base.annotation.NotProguard
import com.lib.bizcommon.bean.StreamingData

@NotProguard
class KnowledgeData : StreamingData() {

    var info: KlInfo? = null
    var question: AnswerInfo? = null
}
