/*
 * An image view that draws numbered circular markers over a displayed bitmap and lets the user
 * edit them by tapping. Detected points come in through setDataList, sorted by their top edge, and
 * are kept in bitmap pixels. Taps that hit no marker but land on the image add extra points, which
 * are stored directly in view pixels. onDraw maps base points into the view with the same
 * fit-centre scaling used by findBasePointAt, then draws the extra points numbered after them.
 * Every edit goes through notifyChanged, which sets a dirty flag and reports both lists to an
 * optional listener.
 */
package com.smart.scan.count

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.lib.data.Count
import kotlin.math.max
import kotlin.math.min
import app.util4.ScreenUtils

class CountImageView : AppCompatImageView {
    var radius = ScreenUtils.dpToPx(10f)
    var bitmap: Bitmap? = null
    /**
     * Position of the last accepted tap, written on ACTION_UP before hit testing.
     */
    var touchX = 0f
    var touchY = 0f
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; an ACTION_UP counts as a tap only
     * while this is at most 5.
     */
    var moveCount = 0

    private lateinit var pointWPaint: Paint
    lateinit var pointWOriginPaint: Paint
    private lateinit var pointNPaint: Paint

    private lateinit var textPaint: Paint
    private lateinit var textPaint2: TextPaint

    private val textPadding = 15
    lateinit var nameBgPaint: Paint
    private lateinit var strockpaint: Paint

    /**
     * Untouched sorted copy of the last input list, which resetData restores; taps only remove
     * from basePoints, never from here.
     */
    private var sourceList = ArrayList<Count>()
    private var basePoints = ArrayList<Count>()
    /**
     * Unlike basePoints, these positions are in view pixels, so drawing and hit testing use them
     * without mapping.
     */
    private var extraPoints = ArrayList<Count>()
    /**
     * Builds a new list on each read, with base points first and extra points after them, which
     * matches the on-screen numbering.
     */
    val allPoints: List<Count>
        get() = mutableListOf<Count>().apply {
            addAll(basePoints)
            addAll(extraPoints)
        }

    private var pointsChangedListener: OnPointsChangedListener? = null

    /**
     * Set by every notifyChanged; only resetData clears it, and it does so after notifying.
     */
    private var dataChanged = false

    private val allPointsSize: Int
        get() = basePoints.size + extraPoints.size

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors delegate here, so the paints exist before any draw or touch
     * handling.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initPaints()
    }

    fun initPaints() {
        pointWPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pointWPaint.color = Color.parseColor("#FFFFEB3B")
        pointWPaint.style = Paint.Style.STROKE
        pointWPaint.strokeWidth = 8f

        pointWOriginPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pointWOriginPaint.color = Color.parseColor("#FFFF0000")
        pointWOriginPaint.style = Paint.Style.STROKE
        pointWOriginPaint.strokeWidth = 2f

        pointNPaint = Paint()
        pointNPaint.style = Paint.Style.FILL
        pointNPaint.color = Color.parseColor("#44222222")

        textPaint = Paint()
        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.textSize = ScreenUtils.dpToPx(12f).toFloat()
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true

        textPaint2 = TextPaint()
        textPaint2.color = Color.parseColor("#44666666")
        textPaint2.textSize = ScreenUtils.dpToPx(12f).toFloat()

        nameBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        nameBgPaint.style = Paint.Style.FILL
        nameBgPaint.color = Color.parseColor("#cccccc")

        //virtual rect
        strockpaint = Paint()
        strockpaint.isAntiAlias = true
        strockpaint.style = Paint.Style.STROKE
        strockpaint.color = Color.parseColor("#A6A7B1")
        strockpaint.strokeWidth = 2f
        val effects = DashPathEffect(floatArrayOf(20f, 10f, 20f, 10f), 1f)
        strockpaint.pathEffect = effects
        // Replaces the 10dp value from the field initializer with 20dp.
        radius = ScreenUtils.dpToPx(20f)
    }

    fun drawPoint(
        canvas: Canvas, position: RectF, label: String, textBounds: Rect, removeable: Boolean
    ) {
        val rectWidth = position.right - position.left
        val rectHeight = position.bottom - position.top
        textPaint.color = Color.parseColor("#FFFFFF")
        textPaint.getTextBounds(label, 0, label.length, textBounds)
        // The circle uses half the rect's shorter side, but grows to fit the label. For example, a
        // 30x40 rect with a 20px-wide label gives max(15, 10 + 15) = 25.
        val labelRadius = max(
            min(rectWidth, rectHeight) / 2, textBounds.width() / 2f + textPadding
        )

        val pointCenterX = position.left + rectWidth / 2
        val pointCenterY = position.top + rectHeight / 2
        // Extra points are drawn with a red tint and base points with dark grey, because
        // drawPoints passes true only for extras.
        pointNPaint.color = if (removeable) {
            Color.parseColor("#77FF0000")
        } else {
            Color.parseColor("#77222222")
        }
        canvas.drawCircle(pointCenterX, pointCenterY, labelRadius, pointNPaint)

        pointWPaint.color = Color.parseColor("#FFFFEB3B")
        canvas.drawCircle(pointCenterX, pointCenterY, labelRadius, pointWPaint)

        val fontHeight = textBounds.height()
        // fontHeight is an Int, so the half-height is integer-divided. It places the baseline
        // below the centre so that the label sits roughly mid-circle.
        var textY = pointCenterY + fontHeight / 2
        canvas.drawText(label, pointCenterX, textY, textPaint)
    }

    fun drawPoints(canvas: Canvas) {
        // With no bitmap, nothing is drawn, not even extra points.
        bitmap?.also {
            val viewRect = RectF()

            val textBounds = Rect()
            val bPSize = basePoints.size
            basePoints.forEachIndexed { index, point ->
                val position = point.optPosition() ?: return@forEachIndexed
                mapToView(it, position, viewRect)
                drawPoint(canvas, viewRect, (index + 1).toString(), textBounds, false)
            }
            val exPSize = extraPoints.size
            if (exPSize > 0) {
                // extra points are already stored in view coordinates
                extraPoints.forEachIndexed { index, point ->
                    val position = point.optPosition() ?: return@forEachIndexed
                    // Numbering continues after the base points. With 3 base points, the first
                    // extra point is labelled 4.
                    drawPoint(
                        canvas, position, (bPSize + index + 1).toString(), textBounds, true
                    )
                }
            }
        }
    }

    fun notifyChanged() {
        dataChanged = true
        pointsChangedListener?.onChanged(allPointsSize, basePoints, extraPoints)
    }

    fun isDataChanged(): Boolean {
        return dataChanged;
    }

    /**
     * sourceList is copied first because setDataList clears sourceList before filling it.
     * setDataList already notifies once; the flag is then cleared, so the listener hears of the
     * reset but isDataChanged returns false.
     */
    fun resetData() {
        setDataList(sourceList.toMutableList())
        notifyChanged()
        dataChanged = false
    }

    /**
     * Fit-centre mapping: the scale is the smaller of the two view/image ratios, and the leftover
     * space is split evenly. A 1000x800 view with a 500x500 bitmap gives scale 1.6, offsetLeft
     * (1000 - 800) / 2 = 100 and offsetTop 0, so a source left edge of 10 maps to 116.
     */
    fun mapToView(bitmap: Bitmap, src: RectF, dst: RectF) {
        val bounds = Rect()
        getDrawingRect(bounds)

        val viewWidth = bounds.width()
        val viewHeight = bounds.height()
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height

        val scaleRatio =
            min(viewWidth / imageWidth.toFloat(), viewHeight / imageHeight.toFloat())

        val offsetLeft =
            max((viewWidth.toFloat() - imageWidth * scaleRatio) / 2, 0f)
        val offsetTop =
            max((viewHeight.toFloat() - imageHeight * scaleRatio) / 2, 0f)

        val srcRight = src.right
        val srcLeft = src.left
        val srcBottom = src.bottom
        val srcTop = src.top
        dst.left = srcLeft * scaleRatio + offsetLeft
        dst.top = srcTop * scaleRatio + offsetTop
        dst.right = dst.left + (srcRight - srcLeft) * scaleRatio
        dst.bottom = dst.top + (srcBottom - srcTop) * scaleRatio
    }

    fun isInsideBitmap(x: Float, y: Float): Boolean {
        if (bitmap == null) {
            return false
        }
        val bounds = Rect()
        getDrawingRect(bounds)

        val viewWidth = bounds.width()
        val viewHeight = bounds.height()
        val imageWidth = bitmap!!.width
        val imageHeight = bitmap!!.height

        // scale is derived from the width only
        val scaleRatio = viewWidth / imageWidth.toFloat()

        val offsetLeft =
            max((viewWidth.toFloat() - imageWidth * scaleRatio) / 2, 0f)
        val offsetTop =
            max((viewHeight.toFloat() - imageHeight * scaleRatio) / 2, 0f)
        return x in offsetLeft..(offsetLeft + imageWidth * scaleRatio) && y in offsetTop..(offsetTop + imageHeight * scaleRatio)
    }

    /**
     * Returns the index of the first extra point whose stored rectangle contains the touch, or -1
     * if none does.
     */
    fun findExtraPointAt(x: Float, y: Float): Int {
        extraPoints.forEachIndexed { index, point ->
            val position = point.optPosition() ?: return@forEachIndexed
            if (x in position.left..position.right) {
                if (y in position.top..position.bottom) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Rebuilds each marker's circle exactly as drawPoint does, then tests a square of side 2 *
     * labelRadius around its centre. Returns the first matching index, or -1 when there is no
     * match or no bitmap.
     */
    fun findBasePointAt(x: Float, y: Float): Int {
        bitmap?.also {
            val viewRect = RectF()
            val textBounds = Rect()
            basePoints.forEachIndexed { index, point ->
                val position = point.optPosition() ?: return@forEachIndexed
                mapToView(it, position, viewRect)
                val tag = (index + 1).toString()
                textPaint.getTextBounds(tag, 0, tag.length, textBounds)

                val rectWidth = viewRect.right - viewRect.left
                val rectHeight = viewRect.bottom - viewRect.top
                val labelRadius = max(
                    min(rectWidth, rectHeight) / 2, textBounds.width() / 2f + textPadding
                )

                val pointCenterX = viewRect.left + rectWidth / 2
                val pointCenterY = viewRect.top + rectHeight / 2
                if (x <= pointCenterX + labelRadius && x >= pointCenterX - labelRadius) {
                    if (y <= pointCenterY + labelRadius && y >= pointCenterY - labelRadius) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPoints(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> moveCount = 0
            MotionEvent.ACTION_MOVE -> moveCount++
            MotionEvent.ACTION_UP -> if (moveCount <= 5) {
                touchX = event.x
                touchY = event.y
                // Both lookups run, but a base-point hit wins over an extra-point hit when markers
                // overlap.
                val baseIndex = findBasePointAt(touchX, touchY)
                val extraIndex = findExtraPointAt(touchX, touchY)
                if (baseIndex >= 0) {//remove base point
                    basePoints.removeAt(baseIndex)
                    notifyChanged()
                } else if (extraIndex >= 0) {//remove selected
                    extraPoints.removeAt(extraIndex)
                    notifyChanged()
                } else if (isInsideBitmap(touchX, touchY)) {//extra add to selected
                    // The label width is measured on the count before the new point is added, so
                    // the size is based on a tag that can be one digit shorter than the label
                    // later drawn.
                    val tag = "${allPointsSize}"
                    val textBounds = Rect()
                    textPaint.getTextBounds(tag, 0, tag.length, textBounds)
                    // textBounds.width() is an Int, so this is integer halving. A 15px-wide tag
                    // gives 7, and a labelRadius of 22.
                    val index = textBounds.width() / 2
                    val labelRadius = index + textPadding
                    // The new rectangle is centred on the tap and may extend past the bitmap
                    // edges; it is not clamped.
                    val position = RectF()
                    position.left = touchX - labelRadius
                    position.top = touchY - labelRadius
                    position.right = touchX + labelRadius
                    position.bottom = touchY + labelRadius

                    val extraPoint = Count("", 100f, position)
                    extraPoints.add(extraPoint)
                    notifyChanged()
                }
                invalidate()
            }
        }
        // Android delivers the later MOVE and UP events of a gesture only if this returns true for
        // DOWN. The base view does so when the view is clickable.
        return super.onTouchEvent(event)
    }

    fun setDataList(list: List<Count>?) {
        sourceList.clear()
        basePoints.clear()
        extraPoints.clear()
        // Sorted by the top edge of each position; entries with no position compare as null and
        // sort first.
        val sortedList = list?.sortedWith(compareBy<Count> { it.optPosition()?.top })
        // A null or empty list leaves all three lists empty, but still redraws and notifies.
        if (sortedList?.isNotEmpty() == true) {
            sourceList.addAll(sortedList)
            basePoints.addAll(sortedList)
        }
        invalidate()
        notifyChanged()
    }

    /**
     * Keeps its own reference because the marker mapping and the tap test need the bitmap's pixel
     * dimensions.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        super.setImageBitmap(bitmap)
        invalidate()
    }

    fun setOnPointsChangedListener(listener: OnPointsChangedListener) {
        pointsChangedListener = listener
    }

    interface OnPointsChangedListener {
        /**
         * count is always basePoints.size + extraPoints.size. The lists passed are the view's live
         * internal lists, not copies.
         */
        fun onChanged(count: Int, basePoints: List<Count?>, extraPoints: List<Count?>)
    }
}
