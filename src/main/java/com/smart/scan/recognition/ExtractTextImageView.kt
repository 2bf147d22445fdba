/*
 * Image view that outlines recognized text lines over the displayed image and lets the user pick
 * them by tapping. setLines stores the lines and marks each as selected. Each draw reads the image
 * matrix, so the line frames, given in image coordinates, are painted with the same scale and
 * offset as the picture. A tap is mapped back into image coordinates and hit-tested against the
 * frames. It then either toggles that line's selection or, in single-select mode, makes it the
 * highlighted position, and the listener is told.
 */
package com.smart.scan.recognition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.lib.data.Line
import kotlin.math.max

class ExtractTextImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private lateinit var linePaint: Paint
    private var bitmap: Bitmap? = null
    /**
     * Image matrix scale and translation, refreshed on each draw and reused to map touches into
     * image coordinates.
     */
    private var scaleX = 0f
    private var scaleY = 0f
    private var translateX = 0f
    private var translateY = 0f
    private val matrixValues = FloatArray(9)
    private val lineList = ArrayList<Line>()
    /**
     * Selection state keyed by line index; pos is the single-select highlight, -1 meaning none.
     */
    private val selectedLines = SparseBooleanArray()
    private var pos = -1

    private var lineClickListener: OnLineClickListener? = null

    val selectPos: Int
        get() = pos

    private fun getDrawablePosition() {
        val d = drawable
        if (d != null) {
            // Indices 0 and 4 of the matrix hold the x and y scale, 2 and 5 the x and y
            // translation; without a drawable the previous values are kept.
            imageMatrix.getValues(matrixValues)
            scaleX = matrixValues[0]
            scaleY = matrixValues[4]
            translateX = matrixValues[2]
            translateY = matrixValues[5]
        }
    }

    fun drawLines(canvas: Canvas) {
        // Translating before scaling maps an image point p to translate + scale × p, matching the
        // image matrix.
        canvas.translate(translateX, translateY)
        canvas.scale(scaleX, scaleY)
        val size = lineList.size
        for (i in 0 until size) {
            val frame = lineList[i].optPosition() ?: continue
            maxLineWidth = max(maxLineWidth, frame.width())
            // Edges are truncated to ints: left 10.7 and width 20.6 give left 10 and right 30.
            val rect = Rect(
                frame.left.toInt(), frame.top.toInt(), (frame.width().toInt() + frame.left.toInt()),
                (frame.height().toInt() + frame.top.toInt())
            )
            linePaint.style = Paint.Style.STROKE
            linePaint.strokeWidth = 1f
            linePaint.color = Color.parseColor("#525EFE")
            canvas.drawRect(rect, linePaint)
            // Selected lines get a fill on top of the outline, in a different color when the line
            // is the single-select position.
            if (selectedLines[i]) {
                linePaint.style = Paint.Style.FILL
                if (pos == i) {
                    linePaint.color = Color.parseColor("#336BC839")
                } else {
                    linePaint.color = Color.parseColor("#1A545EFB")
                }
                canvas.drawRect(rect, linePaint)
            }
        }
    }

    fun isPointInRect(
        RectX: Float, RectY: Float, RectWidth: Float, RectHeight: Float,
        pointX: Float, pointY: Float
    ): Boolean {
        // All four edges count as inside.
        return (pointX in RectX..(RectX + RectWidth)
                && pointY in RectY..(RectY + RectHeight))
    }

    fun setOnLineClickListener(listener: OnLineClickListener) {
        lineClickListener = listener
    }

    val lines : List<Line>
        get() {
            // Builds a new list of the selected lines in their original order.
            val lines = ArrayList<Line>()
            val size = lineList.size
            for (i in 0 until  size) {
                if (selectedLines[i]) {
                    lines.add(lineList[i])
                }
            }
            return lines
        }

    val originLines : List<Line>
        get() {
            // Returns the internal list itself, so a later setLines changes what holders of it
            // see.
            return lineList
        }

    fun setLines(lines: List<Line>?) {
        lineList.clear()
        if (lines != null && lines.isNotEmpty()) {
            lineList.addAll(lines)
        }
        // Selection entries past the new size may remain from an earlier call, but every loop
        // stops at lineList.size so they are never read.
        val size = lineList.size
        for (i in 0 until size) {
            selectedLines.put(i, true)
        }
        invalidate()
    }

    private var singleSelect = false
    private var touchMoveCount = 0

    fun findLineAt(x: Int, y: Int) : Int{
        val size = lineList.size
        // Takes image coordinates; where frames overlap, the earliest line in the list wins.
        for (i in 0 until size) {
            val frame = lineList[i].optPosition() ?: continue
            if (isPointInRect(
                    frame.left, frame.top, frame.width(),
                    frame.height(), x.toFloat(), y.toFloat()
                )
            ) {
                if (singleSelect) {
                    pos = i
                    invalidate()
                } else {
                    selectedLines.put(i, !selectedLines[i])
                }
                return i
            }
        }
        return -1
    }

    fun setSingleSelect(single:Boolean) {
        singleSelect = single
        if (!single) {
            pos = -1
        }
        invalidate()
    }

    private var maxLineWidth = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Undoes the draw transform: with translate 40 and scale 0.5, a touch at x 140 maps to
            // image x 200.
            val x = ((event.x - translateX) / scaleX).toInt()
            val y = ((event.y - translateY) / scaleY).toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchMoveCount = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    touchMoveCount++
                }
                MotionEvent.ACTION_UP -> {
                    // Only a touch with few move events counts as a tap on a line
                    if (touchMoveCount <= 5) {
                        val index = findLineAt(x, y)
                        if (index >= 0) {
                            lineClickListener?.onClick(index, lineList[index].optName())
                            invalidate()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The super call still runs, but the event is always consumed so later events arrive even
        // when the base view is not clickable.
        super.onTouchEvent(event)
        return true
    }

    interface OnLineClickListener {
        fun onClick(position: Int, text: String?)
    }

    fun initPaint() {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.strokeWidth = 5f
        linePaint.color = Color.parseColor("#525EFE")
    }

    override fun onDraw(canvas: Canvas) {
        // The drawable is painted first, so the frames appear on top of it.
        super.onDraw(canvas)
        getDrawablePosition()
        if (canvas != null) {
            drawLines(canvas)
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
        invalidate()
    }

    init {
        initPaint()
    }
}
