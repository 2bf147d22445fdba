/*
 * Draws a dashed divider under every text line but the last, and passes selection changes to an
 * optional listener. Dash color, width, dash and gap lengths are read once into a shared Paint,
 * and onDraw reuses one Rect to measure each line before stroking across it.
 */
package com.smart.scan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.smart.scan.R

/**
 * 带下划线带编辑框
 */
class LineDividerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    //下划线颜色
    var lineColor = 0
    //下划线宽度
    var lineWidth = 0
    //短线长度
    var dashLength = 0
    //间隔线长度
    var gapLength = 0

    /**
     * Built once in initAttributes from the values read there. Assigning lineColor or the other
     * public fields later does not change this paint; it only changes the dashLength and lineWidth
     * checks in onDraw.
     */
    private lateinit var mLinePaint: Paint

    private lateinit var mRect: Rect

    init {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        // Attributes are read by styleable index and each defaults to 0, so an omitted width or
        // dash length turns drawing off in onDraw.
        context.obtainStyledAttributes(attrs, R.styleable.LineDividerEditText, defStyle, 0)
            .apply {
                lineColor = getColor(0, 0)
                lineWidth =
                    getDimensionPixelSize(3, 0)
                dashLength =
                    getDimensionPixelSize(2, 0)
                gapLength =
                    getDimensionPixelSize(1, 0)
            }.recycle()

        mRect = Rect()
        mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth.toFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), gapLength.toFloat()), 0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dashLength > 0 && lineWidth > 0 && canvas != null) {
            // Stops at lineCount - 1, so n lines get n - 1 dividers and a single-line field shows
            // none.
            for (i in 0 until lineCount - 1) {
                getLineBounds(i, mRect)
                val startX = mRect.left.toFloat()
                // Sits halfway into the extra line spacing, raised by half the stroke. For
                // example, bottom 100, spacing 8 and width 3 give 100 - 4 - 1 = 95, because
                // integer halving drops the remainder.
                val startY =
                    mRect.bottom - lineSpacingExtra / 2 - (lineWidth / 2).toFloat()
                val endX = mRect.right.toFloat()
                val endY =
                    mRect.bottom - lineSpacingExtra / 2 - (lineWidth / 2).toFloat()
                canvas.drawLine(startX, startY, endX, endY, mLinePaint)
            }
        }
    }

    var selectionChangeListener: OnSelectionChangeListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Runs after the base update, so the listener sees the new selection; with no listener
        // set, nothing is called.
        selectionChangeListener?.onChange(selStart, selEnd)
    }

    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener?) {
        this.selectionChangeListener = listener
    }

    interface OnSelectionChangeListener {
        fun onChange(selStart: Int, selEnd: Int)
    }
}
