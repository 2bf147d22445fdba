/*
 * Text view that passes all set or appended text through TextIndentUtils.indentLines, using the
 * indent size from the itv_indentSize attribute.
 */
package com.lib.aitutor.ui.widget

import app.ui.TextIndentUtils

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.lib.aitutor.R

open class IndentedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var indentSize: Int = 0
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndentedTextView)
        indentSize = typedArray.getInteger(R.styleable.IndentedTextView_itv_indentSize, 0)
        typedArray.recycle()
        // The superclass constructor sets the text before indentSize is read, so setting it again
        // applies the indent.
        if (indentSize != 0) text = text
    }

    override fun append(text: CharSequence?, start: Int, end: Int) {
        val indented = TextIndentUtils.indentLines(text?.subSequence(start, end), indentSize)
        // The text has already been cut to start..end, so the whole indented result is appended.
        super.append(indented, 0, indented?.length ?: 0)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(TextIndentUtils.indentLines(text, indentSize), type)
    }
}
