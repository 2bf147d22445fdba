/*
 * Lists the answer item kinds, grouped as question search, AI analysis, AI tutoring and knowledge
 * cards.
 */
package com.lib.aitutor.ui.adapter

/**
 * 答案类型
 */
enum class AnswerType {
    NONE,

    // 搜题相关
    QUESTION,
    ANSWER,

    //AI分析相关
    AI_ANALYSIS_HEAD,
    AI_ANALYSIS_AUTH,

    AI_ANALYSIS,

    AI_ANALYSIS_STEPS_TITLE,

    //AI辅导相关
    AI_ANALYSIS_STEP,

    //知识点卡片相关
    KNOWLEDGE,
    CONCEPT,
    ATTENTION
}
