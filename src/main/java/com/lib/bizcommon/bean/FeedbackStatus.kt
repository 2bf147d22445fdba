/*
 * Lists three feedback states, where NONE stands apart from the two verdicts HELPFUL and
 * UNHELPFUL.
 */
package com.lib.bizcommon.bean

enum class FeedbackStatus {
    NONE,
    HELPFUL,
    UNHELPFUL
}
