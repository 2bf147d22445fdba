package com.lib.aitutor.ui.widget

/**
 * State of a question-number tab (FlexNumberView): plain, answered right, answered wrong, or a
 * composition comment. Colours and backgrounds come from app.color.NumberTypeResources.
 */
enum class NumberType {
    NORMAL,
    CORRECT,
    ERROR,
    COMMENT
}
