/*
 * Maps each NumberType to the tab text color state list and the background drawable of a
 * question-number tab. textColorFor resolves its id with the application context from
 * AppContextHolder. backgroundResFor returns a bare drawable id, and the other two functions only
 * delegate.
 */
@file:JvmName("NumberTypeResources")

package app.color

import appcontext.AppContextHolder

import android.content.res.ColorStateList

import androidx.core.content.ContextCompat

import com.lib.aitutor.R
import com.lib.aitutor.ui.widget.NumberType

/**
 * Resolves tab text colors and backgrounds for a NumberType.
 */
fun textColorFor(type: NumberType): ColorStateList? {
    // As a when expression with no else branch, this must cover every type, so a new NumberType
    // value must be mapped here before it compiles.
    val resId = when (type) {
        NumberType.NORMAL -> R.color.selector_question_number_tab_text_color
        NumberType.CORRECT -> R.color.selector_correct_question_number_tab_text_color
        NumberType.ERROR -> R.color.selector_error_question_number_tab_text_color
        NumberType.COMMENT -> R.drawable.selector_comment_number_tab_text_color
    }
    return ContextCompat.getColorStateList(AppContextHolder.getContext(), resId)
}

/**
 * Returns a resource id, not a loaded drawable, so the caller has to resolve it.
 */
fun backgroundFor(type: NumberType): Int = backgroundResFor(type)

fun textColorStateFor(type: NumberType): ColorStateList? = textColorFor(type)

fun backgroundResFor(type: NumberType): Int {
    return when (type) {
        NumberType.NORMAL -> R.drawable.selector_question_number_tab_bg
        NumberType.CORRECT -> R.drawable.selector_correct_question_number_tab_bg
        NumberType.ERROR -> R.drawable.selector_error_question_number_tab_bg
        NumberType.COMMENT -> R.drawable.selector_comment_number_tab_bg
    }
}
