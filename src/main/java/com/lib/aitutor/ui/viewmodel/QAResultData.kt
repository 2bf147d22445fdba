/*
 * Mutable holder for a question-answer result: an angle, a count, answers keyed by Int and
 * knowledge entries keyed by String.
 */
package com.lib.aitutor.ui.viewmodel

import android.util.ArrayMap
import com.lib.aitutor.bean.AnswerInfo
import com.lib.aitutor.bean.KnowledgeData
import com.lib.base.annotation.NotProguard

@NotProguard
data class QAResultData(
    var angle: Float,
    var num: Int,
    var answerInfos: ArrayMap<Int, AnswerInfo>,
    var knowledgeDetails: ArrayMap<String, KnowledgeData>
)
