/*
 * Shows a homework photo and overlays correction frames on it. Each frame is four corner points in
 * the drawable's own pixel coordinates, mapped to view pixels through the scale read from the
 * image matrix and an offset that assumes the image is centred. setFrameData supplies three maps
 * that share one Int key per frame: outline points for marks, correctness flags and touch points.
 * selectFrameByIndex makes one touch-point array the editable frame. Each draw refreshes the
 * mapping, dims everything outside the selected frame, draws a tick or cross per flagged frame,
 * recomputes the edge-midpoint handles and draws a numbered label; touches use those handles to
 * resize the frame edge by edge, move it whole within the image, or pick another frame, reported
 * on release through onSelectedFrameChanged.
 */
package com.lib.aitutor.ui.widget

import appcontext.AppContextHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util4.ScreenUtils
import com.lib.aitutor.R

/**
 * 作业批改在线纠正
 */
@SuppressLint("AppCompatCustomView")
class ArithmeticCorrectionImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Ordinal order is relied on: findDragPointType maps index i of the corner array to the i-th
     * constant and index i of edgeMidPoints to constant i + 4. So the corner order 0..3 assumed
     * throughout is left-top, right-top, right-bottom, left-bottom, and the last four follow the
     * edges 0→1, 1→2, 2→3, 3→0.
     */
    enum class DragPointType {
        LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM, TOP, RIGHT, BOTTOM, LEFT;

        companion object {
            fun isSide(type: DragPointType?): Boolean {
                return type == TOP || type == RIGHT || type == BOTTOM || type == LEFT
            }
        }
    }

    companion object {
        const val MODE_NONE: Int = 0
        const val MODE_CORRECT: Int = 1
        const val MODE_WRONG: Int = 2
        const val MODE_HIDDEN: Int = 3
        const val SUPPRESS_CUSTOM_VIEW: String = "AppCompatCustomView"
    }

    private var density = 0f
    private var scaleX = 0f
    private var scaleY = 0f
    /**
     * Hit radius in view pixels around each corner or edge-midpoint handle; isTouchNearPoint
     * accepts a touch strictly closer than this.
     */
    private val touchRadius = ScreenUtils.dpToPx(30)
    private val maskPaint: Paint
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    private var imageLeft: Int = 0
    private var imageTop: Int = 0
    private var transX = 0f
    private var transY = 0f
    /**
     * imageBounds is the drawable's own pixel extent, the coordinate space of frame points, and
     * imageRect is where the image sits in view pixels; getDrawablePosition refreshes both on
     * every draw.
     */
    private val imageBounds: Rect = Rect()
    private val imageRect: Rect = Rect()
    private val matrixValues: FloatArray = FloatArray(9)
    /**
     * DST_OUT removes destination pixels wherever the source is opaque, which drawMaskOverlay uses
     * to cut the selected frame out of the dimming layer.
     */
    private val clearXfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val maskPath: Path = Path()
    /**
     * Corners of the currently selected frame. After selectFrameByIndex this is the very array
     * stored in touchRects, so drags and moves edit that map entry in place; the default all-zero
     * corners fail hasValidPoints, which hides the mask, label and handles.
     */
    private var framePoints: Array<Point?> = Array(4) { Point() }
    /**
     * Handles at the midpoints of the four edges, recomputed from framePoints on each draw; index
     * 0 is the edge from corner 0 to corner 1, and so on around the frame.
     */
    private var edgeMidPoints: Array<Point?> = Array(4) { Point() }

    /**
     * Alpha of the black mask outside the selected frame, on the 0-255 scale; 0 or less skips the
     * mask entirely.
     */
    private var maskAlpha = 77
    private var maskVisible = true

    // 框类
    private var fillColor: Int = 0x1A000000
    private var strokeColor: Int = 0xFFFFFFFF.toInt()
    private var strokeWidth: Float = ScreenUtils.dpToPx(0.5f).toFloat()
    private var cornerRadius = ScreenUtils.dpToPx(5f).toFloat()

    /**
     * The handle grabbed on ACTION_DOWN, kept by reference so findDragPointType can tell which
     * corner or midpoint it is; null means a move translates the whole frame instead.
     */
    private var draggingPoint: Point? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var dragging = false
    /**
     * Set on ACTION_DOWN; only when true does a move without a handle translate the frame.
     */
    private var touchedInFrame = false
    /**
     * Per-move finger displacement in view pixels, written by onTouchEvent just before
     * moveFrameWithinBounds reads it.
     */
    private var deltaX = 0f
    private var deltaY = 0f

    // 对勾
    private var correctIcon: Drawable? = null

    // 叉
    private var errorIcon: Drawable? = null

    // 小三角
    private var arrowDrawable: Drawable? = null
    private val handleSize = ScreenUtils.dpToPx(10)
    private val iconSize = ScreenUtils.dpToPx(31)
    private val handleRadius = (handleSize / 2f).toInt()
    private val gapSmall = ScreenUtils.dpToPx(3)
    private val iconInset = ScreenUtils.dpToPx(2)
    /**
     * The three maps share keys: drawFrames looks up correctFlags by each frameRects key, and the
     * touchRects keys are what selection and the change callback use.
     */
    private var frameRects: ArrayMap<Int, Array<Point?>> = ArrayMap()
    private var touchRects: ArrayMap<Int, Array<Point?>> = ArrayMap()
    private var correctFlags: ArrayMap<Int, Int> = ArrayMap()
    private val framePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val frameRectF = RectF()

    private var indexText: String = ""
    private var labelAnchor: Point = Point()
    private var labelTextBounds: Rect = Rect()
    private var labelBounds = RectF()
    private var arrowBounds: Rect = Rect()
    private var arrowWidth = ScreenUtils.dpToPx(7)
    private var arrowHeight = ScreenUtils.dpToPx(4)
    private val labelTextSize = ScreenUtils.dpToPx(15).toFloat()
    private val minLabelHeight = ScreenUtils.dpToPx(21).toFloat()
    private var labelHeight = minLabelHeight
    private val noIndex = -1;

    private val labelColor = -0xa7bf;

    private val labelPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = -0x1
        textSize = labelTextSize
    }
    private val labelPaddingX = ScreenUtils.dpToPx(8)
    private val labelPaddingY = ScreenUtils.dpToPx(-0.5f)
    private val labelOffset = ScreenUtils.dpToPx(2)
    private val labelRadius = ScreenUtils.dpToPx(10).toFloat()
    private val labelBgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = labelColor
        style = Paint.Style.FILL
    }
    /**
     * selectedIndex is the key of the frame being edited and also the number shown in the label.
     * pendingIndex is the frame under the last ACTION_DOWN; it is cleared on ACTION_MOVE when
     * dragging or moving is enabled, and reported on ACTION_UP if it differs from selectedIndex.
     */
    private var selectedIndex = 0
    private var pendingIndex = noIndex
    /**
     * frameMoveEnable gates translating the whole frame and frameDragEnable gates dragging
     * handles; while either is true, a move also blocks the parent from intercepting and cancels a
     * pending frame switch.
     */
    var frameMoveEnable: Boolean = true
    var frameDragEnable: Boolean = true

    /**
     * Makes the touchRects entry for index the editable frame, sharing its array rather than
     * copying it, and redraws. An unknown index leaves no frame selected and an empty frame, so
     * nothing is editable or labelled. Example: corners 0 and 3 at y 100 and 300, scaleY 0.5 and
     * imageTop 40 return 40 + 200 × 0.5 = 140.
     */
    fun selectFrameByIndex(index: Int): Float {
        selectedIndex = noIndex
        var yPos: Float = -1f
        val points: Array<Point?>? = touchRects.get(index)
        if (points != null) {
            selectedIndex = index
            // Returns the frame's vertical centre in frame coordinates, mapped to view pixels.
            // With no matching frame it is -1 before mapping, so callers get imageTop minus scaleY
            // rather than a sentinel.
            yPos = (points[0]!!.y + points[3]!!.y) * 0.5f
            framePoints = points
        } else {
            selectedIndex = noIndex
            framePoints = Array(4) { Point() }
        }
        invalidate()
        return mapY(yPos)
    }

    /**
     * Receives the key of a frame tapped on release when it differs from selectedIndex; this view
     * does not change selectedIndex itself at that point.
     */
    var onSelectedFrameChanged: (Int) -> Unit = {}

    /**
     * The drawables are loaded through the application-wide context from AppContextHolder, not
     * through the view's own context.
     */
    init {
        if (context != null) {
            initScaleAndDensity(context, attrs)
        }

        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.FILL
        }

        arrowDrawable = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.ic_down_triangle_orange)
        correctIcon = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.ic_correct_right)
        errorIcon = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.ic_math_correct_error)
    }

    private fun initScaleAndDensity(context: Context, attrs: AttributeSet?) {
        // Frame mapping assumes the image is centred in the view, so start, end and matrix scale
        // types are rejected; the check sees only the scale type in effect during construction.
        if (scaleType == ScaleType.FIT_END || scaleType == ScaleType.FIT_START || scaleType == ScaleType.MATRIX) {
            throw RuntimeException("Image in MaskImageView must be in center")
        }
        density = resources.displayMetrics.density
    }

    fun setFrameData(
        frameRect: ArrayMap<Int, Array<Point?>>,
        correct: ArrayMap<Int, Int>,
        touchRect: ArrayMap<Int, Array<Point?>>
    ) {
        // The maps are stored by reference without copying and nothing is redrawn here;
        // framePoints keeps pointing at the previous selection until selectFrameByIndex is called.
        this.frameRects = frameRect
        this.correctFlags = correct
        this.touchRects = touchRect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mapping must be refreshed before any frame drawing, because every mapX and mapY call
        // below, and the touch handling between draws, reads the scale and offset it sets.
        getDrawablePosition()

        if (canvas == null) return
        drawFrames(canvas)
        updateGestureExclusion()
    }

    private fun drawFrames(canvas: Canvas) {
        // The mask is drawn first so marks and the label sit above it. setEdgeMidPoints must run
        // before drawIndexLabel, which anchors the label on the top and bottom midpoints, and the
        // midpoints also serve as handles for the next touch.
        drawMaskOverlay(canvas, framePoints)

        for ((key, value) in frameRects) {
            val correctType = correctFlags[key]
            drawCorrectionMark(canvas, correctType, value)
        }
        setEdgeMidPoints(framePoints)
        drawIndexLabel(canvas, framePoints)
    }

    /**
     * ACTION_DOWN picks a handle (corners before midpoints), tests whether the touch is inside the
     * selected frame and records the frame under it; ACTION_MOVE drags the handle or moves the
     * frame; ACTION_UP reports a tapped other frame. DOWN is consumed when a handle was hit,
     * another frame was hit, or the touch is inside the selected frame, so a touch elsewhere can
     * fall through to the ImageView.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                draggingPoint = findTouchedPoint(event, framePoints)
                touchedInFrame = isTouchInsideQuad(event, framePoints)

                pendingIndex = findTouchedFrameIndex(event)// 选中框

                handled = if (draggingPoint != null) true
                else {
                    if (touchedInFrame) {
                        lastTouchX = event.x
                        lastTouchY = event.y
                    }
                    // Touching a different frame consumes DOWN so that the matching UP arrives
                    // here and can report it.
                    if (pendingIndex >= 0 && pendingIndex != selectedIndex) true else touchedInFrame
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (frameDragEnable || frameMoveEnable) {
                    pendingIndex = noIndex
                    // Stops scrolling parents from taking over the gesture while a handle or frame
                    // may be dragged; it is released again on ACTION_UP.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                dragging = true
                draggingPoint?.let { moveDraggedPoint(it, event, framePoints) }
                    ?: run {
                        // A move that started outside the selected frame and off every handle
                        // changes nothing.
                        if (!touchedInFrame) return@run
                        deltaX = event.x - lastTouchX
                        deltaY = event.y - lastTouchY

                        moveFrameWithinBounds(framePoints)

                        // The last position advances after each step so the next delta is
                        // incremental, even when the step was refused at the image edge.
                        lastTouchX = event.x
                        lastTouchY = event.y
                    }

                handled = true
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // Only a tap reaches here with pendingIndex still set, since a move clears it
                // whenever dragging or moving is enabled.
                if (pendingIndex >= 0 && pendingIndex != selectedIndex) {
                    onSelectedFrameChanged.invoke(pendingIndex)
                }
                draggingPoint = null
                dragging = false
                handled = true
            }
            else -> handled = true
        }
        // Every event redraws; DOWN events that were not handled fall back to the ImageView's own
        // handling.
        invalidate()
        return handled || super.onTouchEvent(event)
    }

    private fun drawMaskOverlay(canvas: Canvas, points: Array<Point?>) {
        if (maskAlpha <= 0) return

        val path: Path = buildMaskPath(points) ?: return

        // The offscreen layer, limited to the on-screen image, makes DST_OUT erase only the
        // dimming rectangle and not the photo already drawn below; restoring the layer composites
        // the dimmed area with a clear hole shaped like the selected frame.
        val layerId: Int = canvas.saveLayer(
            imageLeft.toFloat(),
            imageTop.toFloat(),
            (imageLeft + imageWidth).toFloat(),
            (imageTop + imageHeight).toFloat(),
            maskPaint,
            Canvas.ALL_SAVE_FLAG
        )

        maskPaint.alpha = maskAlpha
        canvas.drawRect(
            imageLeft.toFloat(),
            imageTop.toFloat(),
            (imageLeft + imageWidth).toFloat(),
            (imageTop + imageHeight).toFloat(),
            maskPaint
        )
        maskPaint.setXfermode(clearXfermode)
        // Full alpha makes the path remove the mask completely inside the frame; the xfermode is
        // then reset so later draws with this paint behave normally.
        maskPaint.alpha = 255
        canvas.drawPath(path, maskPaint)
        maskPaint.setXfermode(null)

        canvas.restoreToCount(layerId)
    }

    private fun setEdgeMidPoints(f: RectF) {
        edgeMidPoints[0]!!.x = f.centerX().toInt()
        edgeMidPoints[0]!!.y = f.top.toInt()
        edgeMidPoints[1]!!.x = f.right.toInt()
        edgeMidPoints[1]!!.y = f.centerY().toInt()
        edgeMidPoints[2]!!.x = f.centerX().toInt()
        edgeMidPoints[2]!!.y = f.bottom.toInt()
        edgeMidPoints[3]!!.x = f.left.toInt()
        edgeMidPoints[3]!!.y = f.centerY().toInt()

    }

    private fun setEdgeMidPoints(points: Array<Point?>) {
        // Each midpoint is the halfway point of the edge from corner i to corner i + 1, wrapping
        // from 3 back to 0, with integer division truncating toward zero. Example: corners (10,
        // 20) and (31, 40) give (10 + 21/2, 20 + 20/2) = (20, 30). The index assignment calls
        // Point's set(x, y).
        val size = points.size
        for (index in 0 until size) {
            val midPoint = edgeMidPoints[index]
            val point = points[index]!!
            midPoint!![point.x + (points[(index + 1) % size]!!.x - point.x) / 2] =
                point.y + (points[(index + 1) % size]!!.y - point.y) / 2
        }
    }

    private fun moveFrameWithinBounds( points: Array<Point?>) {
        if (!frameMoveEnable) {
            return
        }

        var logicalLeft = points[0]!!.x
        var logicalRight = points[0]!!.x
        var logicalTop = points[0]!!.y
        var logicalBottom = points[0]!!.y

        logicalLeft = Math.min(logicalLeft, points[1]!!.x)
        logicalLeft = Math.min(logicalLeft, points[2]!!.x)
        logicalLeft = Math.min(logicalLeft, points[3]!!.x)

        logicalRight = Math.max(logicalRight, points[1]!!.x)
        logicalRight = Math.max(logicalRight, points[2]!!.x)
        logicalRight = Math.max(logicalRight, points[3]!!.x)

        logicalTop = Math.min(logicalTop, points[1]!!.y)
        logicalTop = Math.min(logicalTop, points[2]!!.y)
        logicalTop = Math.min(logicalTop, points[3]!!.y)

        logicalBottom = Math.max(logicalBottom, points[1]!!.y)
        logicalBottom = Math.max(logicalBottom, points[2]!!.y)
        logicalBottom = Math.max(logicalBottom, points[3]!!.y)

        val left: Int = mapIntX(logicalLeft)
        val top: Int = mapIntY(logicalTop)
        val right: Int = mapIntX(logicalRight)
        val bottom: Int = mapIntY(logicalBottom)

        var moved = false
        // Each axis moves only when the whole frame's screen bounding box stays within imageRect
        // after the step. The delta is in view pixels, so it is divided by scale before it is
        // added to frame coordinates.
        if (deltaX < 0 && left + deltaX >= imageRect.left || deltaX > 0 && right + deltaX <= imageRect.right) {
            // Example: scaleX 2 and deltaX 5 give Math.round(2.5) = 3 frame pixels.
            val stepX = Math.round(deltaX / scaleX)
            points.forEach {
                // Clamping each point keeps the corners inside the image even if the bounding-box
                // test let a partial step through.
                if (deltaX < 0) it!!.x = Math.max(imageBounds.left, it.x + stepX)
                else  it!!.x = Math.min(imageBounds.right, it.x + stepX)
            }
            moved = true
        }

        if (deltaY < 0 && top + deltaY >= imageRect.top || deltaY > 0 && bottom + deltaY <= imageRect.bottom) {
            val stepY = Math.round(deltaY / scaleY)
            points.forEach {
                if (deltaY < 0) it!!.y = Math.max(imageBounds.top, it.y + stepY)
                else  it!!.y = Math.min(imageBounds.bottom, it.y + stepY)
            }
            moved = true
        }
        if (moved) invalidate()
    }

    /**
     * Frame (drawable pixel) coordinates become view pixels as imageLeft + x × scaleX, and
     * likewise for y; for example imageLeft 90 and scaleX 0.9 map 100 to 180. The Int variants
     * truncate the result.
     */
    private fun mapX(frameX: Float): Float = imageLeft + frameX * scaleX

    private fun mapY(frameY: Float): Float = imageTop + frameY * scaleY

    private fun mapIntX(frameX: Int): Int = mapX(frameX.toFloat()).toInt()

    private fun mapIntY(frameY: Int): Int = mapY(frameY.toFloat()).toInt()

    private fun mapPointX(point: Point): Float = mapX(point.x.toFloat())

    private fun mapPointY(point: Point): Float = mapY(point.y.toFloat())

    private fun getDrawablePosition() {
        // Without a drawable the previous mapping is kept.
        val drawable = getDrawable() ?: return
        getImageMatrix().getValues(matrixValues)
        scaleX = matrixValues[Matrix.MSCALE_X]
        scaleY = matrixValues[Matrix.MSCALE_Y]

        val drawableWidth = drawable.getIntrinsicWidth()
        val drawableHeight = drawable.getIntrinsicHeight()

        // The on-screen image size is the intrinsic size times the matrix scale, and its left and
        // top assume centring. Example: a 1080×1920 view showing a 1000×2000 drawable at scale 0.9
        // gives 900×1800 placed at (90, 60).
        imageWidth = Math.round(drawableWidth * scaleX)
        imageHeight = Math.round(drawableHeight * scaleY)

        imageLeft = (getWidth() - imageWidth) / 2
        imageTop = (getHeight() - imageHeight) / 2
        transX = matrixValues[Matrix.MTRANS_X]
        transY = matrixValues[Matrix.MTRANS_Y]

        imageBounds.left = 0
        imageBounds.right = drawableWidth
        imageBounds.top = 0
        imageBounds.bottom = drawableHeight

        imageRect.left = imageLeft
        imageRect.right = imageLeft + imageWidth
        imageRect.top = imageTop
        imageRect.bottom = imageTop + imageHeight
    }

    private fun buildMaskPath(points: Array<Point?>): Path? {
        // Builds the outline of the selected frame in view pixels, corner 0 to 3 in order, into
        // the reused maskPath; returns null for a degenerate frame so no mask is drawn.
        if (!hasValidPoints(points)) return null
        maskPath.reset()

        val borderPoint0: Point = points[0]!!
        val borderPoint1: Point = points[1]!!
        val borderPoint2: Point = points[2]!!
        val borderPoint3: Point = points[3]!!

        maskPath.moveTo(mapPointX(borderPoint0), mapPointY(borderPoint0))
        maskPath.lineTo(mapPointX(borderPoint1), mapPointY(borderPoint1))
        maskPath.lineTo(mapPointX(borderPoint2), mapPointY(borderPoint2))
        maskPath.lineTo(mapPointX(borderPoint3), mapPointY(borderPoint3))

        maskPath.close()
        return maskPath
    }

    private fun hasValidPoints(points: Array<Point?>?): Boolean {
        // A frame counts as valid when it has four entries, corner 0 and corner 1 differ in x, and
        // corner 0 and corner 2 differ in y; a fresh all-zero array fails, which is how the
        // unselected state hides everything.
        if (points == null || points.size != 4) return false
        val point0 = points[0]
        return point0!!.x != points[1]!!.x && point0.y != points[2]!!.y
    }

    private fun drawCorrectionMark(canvas: Canvas, correct: Int?, points: Array<Point?>) {
        // MODE_WRONG stretches the cross over the frame from corner 0 to corner 2. MODE_CORRECT
        // places an iconSize square whose bottom-right corner is iconInset beyond corner 2; corner
        // 2 at (500, 300) on screen with iconSize 93 and iconInset 6 gives (413, 213, 506, 306).
        // Any other flag, including a missing one, draws nothing.
        if (!hasValidPoints(points)) return
        when (correct) {
            MODE_WRONG -> {
                errorIcon?.apply {
                    val crossBounds = Rect(
                        mapIntX(
                            points[0]!!.x
                        ),
                        mapIntY(
                            points[0]!!.y
                        ), mapIntX(points[2]!!.x), mapIntY(points[2]!!.y)
                    )
                    setBounds(crossBounds)
                    draw(canvas)
                }
            }
            MODE_CORRECT -> {
                correctIcon?.apply {
                    setBounds(
                        Rect(
                            mapIntX(points[2]!!.x) - iconSize + iconInset,
                            mapIntY(
                                points[2]!!.y
                            ) - iconSize + iconInset, mapIntX(points[2]!!.x) + iconInset,
                            mapIntY(
                                points[2]!!.y
                            ) + iconInset
                        )
                    )
                    draw(canvas)
                }
            }
        }
    }

    // 绘制索引编号
    private fun drawIndexLabel(canvas: Canvas, points: Array<Point?>) {
        // The label shows selectedIndex centred over the top-edge midpoint, with the down arrow
        // between label and frame; when the flip condition below holds it moves under the
        // bottom-edge midpoint with the up arrow. Example: text 20 px wide and labelPaddingX 8
        // give a 36 px label from anchor x − 18 to anchor x + 18.
        if (!hasValidPoints(points)) return

        indexText = "${selectedIndex}"
        labelPaint.getTextBounds(indexText, 0, indexText.length, labelTextBounds)
        val textHeight = labelTextBounds.height().toFloat()
        labelHeight = Math.max(minLabelHeight, textHeight) + labelPaddingY
        labelAnchor.x = mapIntX(edgeMidPoints[0]!!.x)

        labelAnchor.y = mapIntY(edgeMidPoints[0]!!.y) - gapSmall - labelOffset - arrowHeight
        labelBounds.left = labelAnchor.x - labelTextBounds.width() * 0.5f - labelPaddingX
        labelBounds.right = labelBounds.left + labelTextBounds.width() + labelPaddingX * 2
        labelBounds.top = (labelAnchor.y - labelHeight - labelPaddingY * 2)
        labelBounds.bottom = (labelAnchor.y.toFloat())

        // The label flips below the frame only when its top is above the view's top (y < 0) and
        // its bottom is less than imageHeight minus its own height; otherwise it stays above.
        val isToUp = if (labelBounds.top < 0 && labelBounds.bottom < imageHeight - labelBounds.height())
            false else true
        if (!isToUp) {
            labelAnchor.y = mapIntY(edgeMidPoints[2]!!.y) + gapSmall + labelOffset + arrowHeight
            labelBounds.top = labelAnchor.y.toFloat()
            labelBounds.bottom = labelAnchor.y + labelHeight + labelPaddingY * 2
        }

        canvas.drawRoundRect(labelBounds, labelRadius, labelRadius, labelBgPaint)

        arrowBounds.left = (labelAnchor.x - arrowWidth * 0.5f).toInt()
        arrowBounds.right = arrowBounds.left + arrowWidth
        if (isToUp) {
            // The arrow drawable is reloaded on each draw to match the label's side, and is placed
            // just below an upper label or just above a lower one.
            arrowDrawable = ContextCompat.getDrawable(
                AppContextHolder.context,
                R.drawable.ic_down_triangle_orange
            )
            arrowBounds.top = labelBounds.bottom.toInt()
            arrowBounds.bottom = arrowBounds.top + arrowHeight
        } else {
            arrowDrawable = ContextCompat.getDrawable(
                AppContextHolder.context,
                R.drawable.ic_up_triangle_orange
            )
            arrowBounds.bottom = labelBounds.top.toInt()
            arrowBounds.top = arrowBounds.bottom - arrowHeight
        }

        arrowDrawable?.apply {
            setBounds(arrowBounds)
            draw(canvas)
        }
        // Text starts half its measured width left of centre, with the baseline half its measured
        // height below centre, which roughly centres it in the label.
        canvas.drawText(
            indexText,
            labelBounds.centerX() - labelTextBounds.width() * 0.5f,
            labelBounds.centerY() + labelTextBounds.height() * 0.5f,
            labelPaint
        )

    }

    // 找到触摸点
    private fun findTouchedPoint(event: MotionEvent, points: Array<Point?>): Point? {
        // Corners are checked before edge midpoints, so where handles overlap within touchRadius a
        // corner wins; midpoints are skipped until a draw has computed them from a valid frame.
        // The returned Point is the live array element that later drags modify.
        if (hasValidPoints(points)) {
            points.forEach {
                if (isTouchNearPoint(it!!, event)) return it
            }
        }

        if (hasValidPoints(edgeMidPoints)) {
            edgeMidPoints.forEach {
                if (isTouchNearPoint(it!!, event)) return it
            }
        }

        return null
    }
    
    // 找到触摸的框的索引
    private fun findTouchedFrameIndex(event: MotionEvent): Int {
        // Returns the first touchRects key whose quad contains the touch, in the map's iteration
        // order, or noIndex.
        touchRects.forEach {
            if (isTouchInsideQuad(event, it.value)) return it.key;
        }
        return noIndex;
    }

    // 返回触摸点是否在圆圈内
    private fun isTouchNearPoint(frameX: Point, event: MotionEvent): Boolean {
        // Uses the Euclidean distance in view pixels between the touch and the mapped handle.
        val x = mapPointX(frameX)
        val y = mapPointY(frameX)
        val dx = event.x - x
        val dy = event.y - y
        return Math.sqrt((dx * dx + dy * dy).toDouble()) < touchRadius
    }

    // 是否在多边形的框内，使用交叉积计算
    private fun isTouchInsideQuad(event: MotionEvent, points: Array<Point?>): Boolean {
        if (!hasValidPoints(points)) return false

        // A point is inside a convex quad when it lies on the same side of all four edges taken in
        // order, so all four cross-product signs must agree, which holds for either winding. A
        // touch exactly on an edge line gives 0, which counts with the non-negative side.
        val touchXF = event.x
        val touchYF = event.y
        val triOne: Boolean =
            crossFloat(mapPointX(points[0]!!), mapPointY(points[0]!!), mapPointX(points[1]!!), mapPointY(points[1]!!), touchXF, touchYF) < 0
        val triTwo: Boolean =
            crossFloat(mapPointX(points[1]!!), mapPointY(points[1]!!), mapPointX(points[2]!!), mapPointY(points[2]!!), touchXF, touchYF) < 0
        val triThree: Boolean =
            crossFloat(mapPointX(points[2]!!), mapPointY(points[2]!!), mapPointX(points[3]!!), mapPointY(points[3]!!), touchXF, touchYF) < 0
        val triFour: Boolean =
            crossFloat(mapPointX(points[3]!!), mapPointY(points[3]!!), mapPointX(points[0]!!), mapPointY(points[0]!!), touchXF, touchYF) < 0
        return triOne == triTwo && triTwo == triThree && triThree == triFour
    }

    // 拖动点对应的类型
    private fun findDragPointType(dragPoint: Point?, points: Array<Point?>): DragPointType? {
        // The dragged Point is matched by reference (===) to a corner (constants 0..3) or a
        // midpoint (constants 4..7), not by coordinates.
        if (dragPoint == null) return null

        if (hasValidPoints(points)) {
            val length: Int = points.size
            for (index in 0 until length) {
                if (dragPoint === points[index]) return DragPointType.values().get(index)
            }
        }

        if (hasValidPoints(edgeMidPoints)) {
            val length: Int = edgeMidPoints.size
            for (index in 0 until length) {
                if (dragPoint === edgeMidPoints[index]) return DragPointType.values().get(index + 4)
            }
        }
        return null
    }

    // p1p2向量，是否点击到p向量的左侧
    private fun crossProduct(lineP1: Point, lineP2: Point, x: Int, y: Int): Long {
        // Computed in Long so the product of two coordinate differences does not overflow Int. The
        // sign is the opposite of crossFloat's for the same points; its sign tells which side of
        // the line through lineP1 and lineP2 the point is on, and zero means on the line.
        return (x - lineP1.x).toLong() * (lineP2.y - lineP1.y) - (y - lineP1.y).toLong() * (lineP2.x - lineP1.x)
    }

    private fun crossFloat(p1X: Float, p1Y: Float, p2X: Float, p2Y: Float, pX: Float, pY: Float): Float {
        return (p2X - p1X) * (pY - p1Y) - (p2Y - p1Y) * (pX - p1X)
    }

    private fun crossProductAt(lineP1: Point, lineP2: Point, point: Point): Long {
        return crossProduct(lineP1, lineP2, point.x, point.y)
    }

    // 区分移动点
    private fun moveDraggedPoint(dragPoint: Point?, event: MotionEvent, points: Array<Point?>) {
        // The touch is clamped to the on-screen image and converted to truncated frame pixels,
        // then refused outright unless the region test for that handle passes. Each test keeps the
        // moved point off the opposite corner's side of a diagonal and within the two far edges.
        if (!frameDragEnable) {
            return
        }
        if (dragPoint == null) return
        val touchX = event.x
        val touchY = event.y

        val dragPointType = findDragPointType(dragPoint, points)

        val px = Math.min(Math.max(touchX.toInt(), imageLeft), imageLeft + imageWidth)
        val py = Math.min(Math.max(touchY.toInt(), imageTop), imageTop + imageHeight)
        val fx = ((px - imageLeft) / scaleX).toInt()
        val fy = ((py - imageTop) / scaleY).toInt()

        if (dragPointType != null) {
            when (dragPointType) {
                DragPointType.LEFT_TOP -> if (!isInLowerRightHalf(fx, fy, points)) return
                DragPointType.RIGHT_TOP -> if (!isInLowerLeftHalf(fx, fy, points)) return
                DragPointType.RIGHT_BOTTOM -> if (!isInUpperLeftHalf(fx, fy, points)) return
                DragPointType.LEFT_BOTTOM -> if (!isInUpperRightHalf(fx, fy, points)) return
                DragPointType.TOP -> if (!(isInLowerRightHalf(fx, fy, points) && isInLowerLeftHalf(fx, fy, points))) return
                DragPointType.RIGHT -> if (!(isInLowerLeftHalf(fx, fy, points) && isInUpperLeftHalf(fx, fy, points))) return
                DragPointType.BOTTOM -> if (!(isInUpperRightHalf(fx, fy, points) && isInUpperLeftHalf(fx, fy, points))) return
                DragPointType.LEFT -> if (!(isInUpperRightHalf(fx, fy, points) && isInLowerRightHalf(fx, fy, points))) return
            }
        }
        // Offsets are relative to the grabbed handle. A corner moves its two adjacent edges, one
        // per axis: LEFT_TOP at (100, 100) with target (90, 95) shifts the left edge (corners 0
        // and 3) by x −10 and the top edge (corners 0 and 1) by y −5, leaving corner 0 at (90,
        // 95). A midpoint moves only its own edge along one axis.
        var offsetX = fx - dragPoint.x
        var offsetY = fy - dragPoint.y

        if (dragPointType != null) {
            when (dragPointType) {
                DragPointType.LEFT_TOP -> {
                        moveDragPoint(DragPointType.LEFT, offsetX, offsetY, points)
                        moveDragPoint(DragPointType.TOP, offsetX, offsetY, points)
                }
                DragPointType.RIGHT_TOP -> {
                        moveDragPoint(DragPointType.RIGHT, offsetX, offsetY, points)
                        moveDragPoint(DragPointType.TOP, offsetX, offsetY, points)
                }
                DragPointType.RIGHT_BOTTOM -> {
                        moveDragPoint(DragPointType.RIGHT, offsetX, offsetY, points)
                        moveDragPoint(DragPointType.BOTTOM, offsetX, offsetY, points)
                }
                DragPointType.LEFT_BOTTOM -> {
                        moveDragPoint(DragPointType.LEFT, offsetX, offsetY, points)
                        moveDragPoint(DragPointType.BOTTOM, offsetX, offsetY, points)
                }
                DragPointType.TOP -> {
                    moveDragPoint(dragPointType, offsetX, offsetY, points)
                }
                DragPointType.RIGHT -> {
                    moveDragPoint(dragPointType, offsetX, offsetY, points)
                }
                DragPointType.BOTTOM -> {
                    moveDragPoint(dragPointType, offsetX, offsetY, points)
                }
                DragPointType.LEFT -> {
                    moveDragPoint(dragPointType, offsetX, offsetY, points)
                }
            }
        }
    }

    // 移动点
    private fun moveDragPoint(dragPointType: DragPointType?, offsetX: Int, offsetY: Int, points: Array<Point?>) {
        // Each edge moves along one axis only, both its corners together through
        // movePointPairIfInside; corner constants land in the empty branch because
        // moveDraggedPoint splits them into two edges first.
        when (dragPointType) {
            DragPointType.TOP -> {
                movePointPairIfInside(points[0]!!, points[1]!!, 0, offsetY)
            }
            DragPointType.RIGHT -> {
                movePointPairIfInside(points[1]!!, points[2]!!, offsetX, 0)
            }
            DragPointType.BOTTOM -> {
                movePointPairIfInside(points[3]!!, points[2]!!, 0, offsetY)
            }
            DragPointType.LEFT -> {
                movePointPairIfInside(points[0]!!, points[3]!!, offsetX, 0)
            }
            else -> {}
        }
    }

    // 判断是否在左上角
    private fun isInUpperLeftHalf(x: Int, y: Int, p: Array<Point?>): Boolean {
        return if (crossProduct(p[1]!!, p[3]!!, x, y) * crossProductAt(p[1]!!, p[3]!!, p[0]!!) > 0) false
        else if (crossProduct(p[0]!!, p[1]!!, x, y) * crossProductAt(p[0]!!, p[1]!!, p[3]!!) < 0) false
        else crossProduct(p[0]!!, p[3]!!, x, y) * crossProductAt(p[0]!!, p[3]!!, p[1]!!) >= 0
    }

    // 判断是否在左下角
    private fun isInLowerLeftHalf(x: Int, y: Int, p: Array<Point?>): Boolean {
        return if (crossProduct(p[0]!!, p[2]!!, x, y) * crossProductAt(p[0]!!, p[2]!!, p[3]!!) > 0) false
        else if (crossProduct(p[0]!!, p[3]!!, x, y) * crossProductAt(p[0]!!, p[3]!!, p[2]!!) < 0) false
        else crossProduct(p[3]!!, p[2]!!, x, y) * crossProductAt(p[3]!!, p[2]!!, p[0]!!) >= 0
    }

    // 判断是否在右下角
    private fun isInLowerRightHalf(x: Int, y: Int, p: Array<Point?>): Boolean {
        return if (crossProduct(p[1]!!, p[3]!!, x, y) * crossProductAt(p[1]!!, p[3]!!, p[2]!!) > 0) false
        else if (crossProduct(p[1]!!, p[2]!!, x, y) * crossProductAt(p[1]!!, p[2]!!, p[3]!!) < 0) false
        else crossProduct(p[3]!!, p[2]!!, x, y) * crossProductAt(p[3]!!, p[2]!!, p[1]!!) >= 0
    }

    // 判断是否在右上角
    private fun isInUpperRightHalf(x: Int, y: Int, p: Array<Point?>): Boolean {
        return if (crossProduct(p[0]!!, p[2]!!, x, y) * crossProductAt(p[0]!!, p[2]!!, p[1]!!) > 0) false
        else if (crossProduct(p[0]!!, p[1]!!, x, y) * crossProductAt(p[0]!!, p[1]!!, p[2]!!) < 0) false
        else crossProduct(p[1]!!, p[2]!!, x, y) * crossProductAt(p[1]!!, p[2]!!, p[0]!!) >= 0
    }

    private fun movePointPairIfInside(startPoint: Point, endPoint: Point, deltaX: Int, deltaY: Int) {
        // Moves both endpoints or neither, so an edge keeps its shape; the step is refused if
        // either endpoint would map outside the on-screen image. Example: imageLeft 90, scaleX
        // 0.9, start x 5 and deltaX −10 give mapIntX(−5) = 85 < 90, so nothing moves.
        val nextStartX: Int = startPoint.x + deltaX
        val nextStartY: Int = startPoint.y + deltaY
        val nextEndX: Int = endPoint.x + deltaX
        val nextEndY: Int = endPoint.y + deltaY
        // All checks map frame values to view pixels first and compare them with the image on
        // screen.
        val startOutsideLeft: Boolean = mapIntX(nextStartX) < imageLeft
        val startOutsideRight: Boolean = mapIntX(nextStartX) > imageLeft + imageWidth
        val startOutsideTop: Boolean = mapIntY(nextStartY) < imageTop
        val startOutsideBottom: Boolean = mapIntY(nextStartY) > imageTop + imageHeight
        val endOutsideLeft: Boolean = mapIntX(nextEndX) < imageLeft
        val endOutsideRight: Boolean = mapIntX(nextEndX) > imageLeft + imageWidth
        val endOutsideTop: Boolean = mapIntY(nextEndY) < imageTop
        val endOutsideBottom: Boolean = mapIntY(nextEndY) > imageTop + imageHeight
        val isInside = !startOutsideLeft && !startOutsideRight && !startOutsideTop && !startOutsideBottom &&
                !endOutsideLeft && !endOutsideRight && !endOutsideTop && !endOutsideBottom

        if (isInside) {
            startPoint.x = nextStartX
            startPoint.y = nextStartY
            endPoint.x = nextEndX
            endPoint.y = nextEndY
        }
    }

    private fun pointsFromFloats( position: FloatArray): Array<Point?> = arrayOf(
        Point(position[0].toInt(), position[1].toInt()),
        Point(position[2].toInt(), position[3].toInt()),
        Point(position[4].toInt(), position[5].toInt()),
        Point(position[6].toInt(), position[7].toInt())
    )

    private fun pointsToFloats( points: Array<Point?>?): FloatArray {
        return floatArrayOf(
            points!![0]!!.x.toFloat(),
            points[0]!!.y.toFloat(),
            points[1]!!.x.toFloat(),
            points[1]!!.y.toFloat(),
            points[2]!!.x.toFloat(),
            points[2]!!.y.toFloat(),
            points[3]!!.x.toFloat(),
            points[3]!!.y.toFloat()
        )
    }

    private fun drawFrameRect(canvas: Canvas, points: Array<Point?>) {
        if (!hasValidPoints(points)) return

        frameRectF.left = mapPointX(points[0]!!)
        frameRectF.top = mapPointY(points[0]!!)
        frameRectF.right = mapPointX(points[1]!!)
        frameRectF.bottom = mapPointY(points[2]!!)
        // 填充
        framePaint.color = fillColor
        framePaint.style = Paint.Style.FILL
        canvas.drawRoundRect(frameRectF, cornerRadius, cornerRadius, framePaint)
        // 描边
        framePaint.color = strokeColor
        framePaint.style = Paint.Style.STROKE
        framePaint.strokeWidth = strokeWidth
        canvas.drawRoundRect(frameRectF, cornerRadius, cornerRadius, framePaint)
    }

    private val gestureExclusionRects: MutableList<Rect> = ArrayList<Rect>()

    private fun updateGestureExclusion() {
        // From API 29 on, this asks the system not to treat swipes over the drawable's bounds as
        // navigation gestures. The list is cleared and rebuilt on each draw, and it is empty when
        // there is no drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        gestureExclusionRects.clear()
        getDrawable()?.let { drawable ->
            gestureExclusionRects.add(drawable.copyBounds())
        }
        systemGestureExclusionRects = gestureExclusionRects
    }
}
