package com.lib.aitutor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * Composition editor drawn as ruled paper: one line under every text row, and an optional icon at
 * the start of each row (setLineIcon).
 */
class LineEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val linePaint = Paint().apply {
        color = Color.parseColor("#E5E5E5")
        strokeWidth = 1f
    }
    private var lineIcon: Drawable? = null

    fun setLineIcon(resId: Int) {
        lineIcon = if (resId == 0) null else ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val lh = lineHeight
        if (lh > 0) {
            val rows = maxOf(lineCount, (height - paddingTop - paddingBottom) / lh)
            val icon = lineIcon
            for (i in 0 until rows) {
                val y = (paddingTop + (i + 1) * lh).toFloat()
                canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, linePaint)
                if (icon != null) {
                    val top = paddingTop + i * lh
                    icon.setBounds(paddingLeft, top, paddingLeft + lh, top + lh)
                    icon.draw(canvas)
                }
            }
        }
        super.onDraw(canvas)
    }
}
