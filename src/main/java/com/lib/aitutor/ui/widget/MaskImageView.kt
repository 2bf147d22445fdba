/*
 * Shows an image and lets the user pick and edit rectangular frames drawn over it. Frames arrive
 * as eight-float corner lists in the drawable's own pixel coordinates and are stored by index. One
 * selected frame is highlighted with a darkening mask, a coloured outline and a numbered label.
 * Each onDraw first rereads the image matrix into scale and offset fields, and all drawing and
 * hit-testing go through those fields to turn drawable coordinates into view coordinates, so touch
 * handling depends on at least one earlier draw. Touches drag a corner or edge midpoint of the
 * selected frame, move the whole frame, or press another frame, whose index is reported through
 * onSelectedFrameChanged on ACTION_UP. The selected frame's point array is the same object held in
 * the frame map, so edits land there directly and are read back through frames.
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
import app.logging.MagicianLogger as AppLogger
import app.util4.GsonUtils
import app.util4.ScreenUtils
import com.lib.aitutor.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Corner order used throughout is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
 * Outlines, selection and marks treat a frame as axis-aligned: left and top come from point 0,
 * right from point 1 and bottom from point 2.
 */
@SuppressLint("AppCompatCustomView")
class MaskImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Hit radius in view pixels for corner and edge-midpoint handles, compared with the
     * straight-line touch distance in isNearPoint.
     */
    private val touchRadius = ScreenUtils.dpToPx(30)

    /**
     * drawMask uses this one paint for both the translucent fill and the DST_OUT cut, so its alpha
     * and xfermode are changed and restored on each use.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }
    private val drawableBounds = Rect()
    private val imageBounds = Rect()
    private val matrixValues = FloatArray(9)
    /**
     * DST_OUT removes destination pixels wherever the source is opaque, which is how the selected
     * frame is punched out of the mask.
     */
    private val clearXfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val maskPath = Path()
    /**
     * Points of the selected frame in drawable pixel coordinates. After selectFrame this is the
     * very array held in frameMap, so drags edit the stored frame. The default four zero points
     * fail isValidFrame, so nothing is drawn or hit-tested for them.
     */
    var currentPoints = Array(4) { Point() }
    /**
     * Recomputed from the selected frame on every drawSelection and also used as drag handles by
     * findDragPoint, so a touch sees the midpoints of the last drawn frame.
     */
    private val edgeMidPoints = Array(4) { Point() } // top, right, bottom, left

    /**
     * Alpha of the black mask out of 255; 77 is about 30% opacity, and 0 or less skips the mask
     * entirely.
     */
    var maskAlpha: Int = 77
    var drawEdgeMarks: Boolean = true // 绘制边中点标记

    /**
     * Translucent fill for non-selected frames; the alpha byte 0x1A is 26 of 255, about 10%.
     */
    var fillColor: Int = 0x1A000000
    var strokeColor: Int = 0xFFFFFFFF.toInt()
    var strokeWidth = ScreenUtils.dpToPx(0.5f).toFloat()
    var cornerRadius = ScreenUtils.dpToPx(5.0f).toFloat()

    /**
     * Handle drawables are loaded once from the application context, not from the view's context;
     * a null result just skips that mark.
     */
    var markTopLeft: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_top_left
    )
    var markTopRight: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_top_right
    )
    var markBottomLeft: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_bottom_left
    )
    var markBottomRight: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_bottom_right
    )
    var topMiddleMark: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_top_middle
    )
    var bottomMiddleMark: Drawable? = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_mark_box_bottom_middle
    )

    /**
     * Down-pointing triangles sit under a label drawn above the frame; for a label drawn below,
     * drawIndexLabel loads the up-pointing variants instead.
     */
    var blueTriangle = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_down_triangle_blue
    )

    var greenTriangle = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_down_triangle_green
    )
    var orangeTriangle = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_down_triangle_orange
    )

    var correctMark = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_correct_right
    )
    var errorMark = ContextCompat.getDrawable(
        AppContextHolder.getAppContext(),
        R.drawable.ic_correct_error
    )

    private val markSize = ScreenUtils.dpToPx(10)
    private val correctMarkSize = ScreenUtils.dpToPx(31)
    private val errorMarkSize = ScreenUtils.dpToPx(25)
    /**
     * Half of markSize, truncated, used to centre the edge-midpoint marks horizontally.
     */
    private val halfMarkSize = (markSize / 2.0f).toInt()

    private val markGap = ScreenUtils.dpToPx(3) // 边中点与点的偏移量
    private val markPadding = ScreenUtils.dpToPx(2) // 标记点多出来的部分
    private val frameStrokeWidth = ScreenUtils.dpToPx(2.5f).toFloat()

    /**
     * Frames by caller-supplied index, each holding four points in drawable coordinates; adding an
     * index again replaces its earlier points.
     */
    private var frameMap = ArrayMap<Int, Array<Point>>()
    /**
     * Per-frame state from addFrame: 1 draws the correct mark and 2 the error mark, and in correct
     * mode the state also picks the selected frame's colours.
     */
    private var correctMap = ArrayMap<Int, Int>()

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val frameRect = RectF()
    private val selectionRect = RectF()
    private var indexText = ""
    private var labelPosition = Point()
    private var textBounds = Rect()
    private var labelRect = RectF()
    private var labelArrowRect = Rect()
    private var arrowWidth = ScreenUtils.dpToPx(7)
    private var arrowHeight = ScreenUtils.dpToPx(4)
    private val textSize = ScreenUtils.dpToPx(15).toFloat()
    private val minLabelHeight = ScreenUtils.dpToPx(21).toFloat()
    private var labelHeight = minLabelHeight

    private val colorNone = Color.WHITE
    private val colorBlue = 0xFF0F8FFF.toInt()
    private val colorGreen = 0xFF00CC72.toInt()
    private val colorOrange = 0xFFFF5841.toInt()

    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        this.textSize = this@MaskImageView.textSize
        textAlign = Paint.Align.CENTER
    }
    private val labelPadding = ScreenUtils.dpToPx(8)
    /**
     * Negative offset that slightly shrinks the label height and nudges its top and bottom edges
     * in drawIndexLabel.
     */
    private val labelOffset = ScreenUtils.dpToPx(-0.5f).toFloat()

    private val labelGap = ScreenUtils.dpToPx(2)
    private val labelFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF0F8FFF.toInt()
        style = Paint.Style.FILL
    }
    private val labelCornerRadius = ScreenUtils.dpToPx(10).toFloat()

    /**
     * Scale and offset of the drawn image, refreshed by getDrawablePosition. They come from the
     * image matrix, not from the View's own scale properties, and stay zero until the first draw.
     */
    private var scaleX = 0f
    private var scaleY = 0f
    private var imageLeft = 0
    private var imageTop = 0
    private var imageWidth = 0
    private var imageHeight = 0
    private var matrixTranslateX = 0f
    private var matrixTranslateY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isTouching = false
    /**
     * Set on ACTION_DOWN when the press falls inside the selected frame, which turns later moves
     * into whole-frame moves.
     */
    private var touchedInFrame = false
    /**
     * Identity matters here: findDragPointType tells corners from midpoints by reference equality,
     * so this must be an element of currentPoints or edgeMidPoints.
     */
    private var activeDragPoint: Point? = null
    /**
     * Finger travel in view pixels since the previous move event, computed in onTouchEvent and
     * consumed by moveFrameInside.
     */
    private var dragDeltaX = 0f
    private var dragDeltaY = 0f

    private var density = 0f

    var correctEnabled = false

    /**
     * Index of the selected frame, shown as the label text; it becomes -1 when selectFrame gets an
     * unknown index.
     */
    private var selectedIndex = 0
    /**
     * Takes the STATE_ values; selectFrame sets it from correctMap only while correctEnabled is
     * true.
     */
    private var frameColorState = 0 // 0=blue 1=green 2=orange

    var frameMoveEnable = true     // 拖整框开关
    var frameDragEnable = true     // 点拖拽/边拖拽开关

    /**
     * Called on ACTION_UP with a pressed frame index that differs from the current one. The view
     * does not change its own selection here, so selectFrame must be called for the highlight to
     * move.
     */
    var onSelectedFrameChanged: (Int) -> Unit = {}

    // 按下的框：手势结束后才决定是否切换
    private var pressedIndex: Int = -1

    /**
     * Reused list handed to systemGestureExclusionRects on each draw.
     */
    private val gestureExclusionRects = mutableListOf<Rect>()

    /**
     * The null check lets the nullable constructor argument through; ImageView's constructor has
     * already applied the XML scaleType by the time this block runs.
     */
    init {
        if (context != null) {
            initDensity(context, attrs)
        }
    }


    /**
     * Ordinals are used as indexes. The first four match currentPoints indices and the last four
     * match edgeMidPoints order, so reordering the constants breaks findDragPointType.
     */
    enum class DragPointType {
        LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM, TOP, RIGHT, BOTTOM, LEFT;

        companion object {
            /**
             * True only for the four edge-midpoint types; null and the corner types give false.
             */
            fun isEdge(type: DragPointType?): Boolean {
                return when (type) {
                    TOP, RIGHT, BOTTOM, LEFT -> true
                    else -> false
                }
            }
        }
    }

    /**
     * Rejects scale types that place the image at the start, at the end or by matrix.
     * getDrawablePosition assumes the image is centred in the view when it computes imageLeft and
     * imageTop.
     */
    fun initDensity(context: Context?, set: AttributeSet?) {
        when (scaleType) {
            ScaleType.FIT_END, ScaleType.FIT_START, ScaleType.MATRIX -> {
                throw RuntimeException("Image in MaskImageView must be in center")
            }

            else -> {}
        }
        density = resources.displayMetrics.density
    }

    /**
     * Midpoints of a rectangle's sides in top, right, bottom, left order, truncated to integers.
     */
    private fun setEdgeMidPoints(f: RectF) {
        edgeMidPoints[0].x = f.centerX().toInt()
        edgeMidPoints[0].y = f.top.toInt()

        edgeMidPoints[1].x = f.right.toInt()
        edgeMidPoints[1].y = f.centerY().toInt()

        edgeMidPoints[2].x = f.centerX().toInt()
        edgeMidPoints[2].y = f.bottom.toInt()

        edgeMidPoints[3].x = f.left.toInt()
        edgeMidPoints[3].y = f.centerY().toInt()
    }

    /**
     * Takes the midpoint of each side from point i to point i+1, wrapping the last point to the
     * first. With corners in top-left, top-right, bottom-right, bottom-left order the slots come
     * out top, right, bottom, left. Integer division truncates: going from x 0 to x 5 gives 0 +
     * 5/2 = 2.
     */
    private fun setEdgeMidPoints(points: Array<Point>) {
        val size = points.size
        for (i in points.indices) {
            edgeMidPoints[i].set(
                points[i].x + (points[(i + 1) % size].x - points[i].x) / 2,
                points[i].y + (points[(i + 1) % size].y - points[i].y) / 2
            )
        }
    }

    /**
     * A frame needs four points, a top edge of nonzero width and a left edge of nonzero height.
     * Four zeroed points, as left by selectFrame for an unknown index, fail the x check.
     */
    private fun isValidFrame(points: Array<Point>?): Boolean {
        if (points == null || points.size != 4) {
            return false
        }
        return points[0].x != points[1].x && points[0].y != points[2].y
    }

    /**
     * Converts drawable coordinates to view coordinates as imageLeft + scale * value. With
     * imageLeft 100 and scaleX 0.5, drawable x 400 maps to view x 300.
     */
    private fun mapX(x: Float): Float {
        return imageLeft + scaleX * x
    }

    private fun mapY(y: Float): Float {
        return imageTop + scaleY * y
    }
    /**
     * Truncates the mapped value toward zero.
     */
    private fun mapIntX(x: Int): Int {
        return mapX(x.toFloat()).toInt()
    }

    private fun mapIntY(y: Int): Int {
        return mapY(y.toFloat()).toInt()
    }


    private fun mapPointX(p: Point): Float {
        return mapX(p.x.toFloat())
    }

    private fun mapPointY(p: Point): Float {
        return mapY(p.y.toFloat())
    }

    /**
     * The sign tells which side of the line from (x1,y1) to (x2,y2) the point lies on;
     * isTouchInside only compares these signs.
     */
    private fun crossProductFloat(x1: Float, y1: Float, x2: Float, y2: Float, px: Float, py: Float): Float {
        return (x2 - x1) * (py - y1) - (y2 - y1) * (px - x1)
    }

    /**
     * Computed in Long so that products of large Int coordinates cannot overflow. Its sign
     * convention is the reverse of crossProductFloat, but each caller only compares signs that
     * come from the same function.
     */
    private fun crossProductLong(p1: Point, p2: Point, x: Int, y: Int): Long {
        val x1 = p1.x.toLong()
        val y1 = p1.y.toLong()
        val x2 = p2.x.toLong()
        val y2 = p2.y.toLong()

        return (x.toLong() - x1) * (y2 - y1) - (y.toLong() - y1) * (x2 - x1)
    }

    private fun crossProductAt(l1: Point, l2: Point, point: Point): Long {
        return crossProductLong(l1, l2, point.x, point.y)
    }

    /**
     * Region where the top-right corner may be dragged. Each test multiplies the touch's cross
     * product by that of a reference vertex, and a positive product means both lie on the same
     * side of the line. The touch must not be on point 3's side of diagonal 0-2, must be on point
     * 2's side of left edge 0-3, and must be on point 0's side of bottom edge 3-2. Touches exactly
     * on a line pass.
     */
    private fun isWithinRightTop(x: Int, y: Int, points: Array<Point>): Boolean {
        if (crossProductLong(points[0], points[2], x, y) * crossProductAt(points[0], points[2], points[3]) > 0) {
            return false
        }
        if (crossProductLong(points[0], points[3], x, y) * crossProductAt(points[0], points[3], points[2]) < 0) {
            return false
        }
        return crossProductLong(points[3], points[2], x, y) * crossProductAt(points[3], points[2], points[0]) >= 0
    }

    /**
     * Same sign tests for the bottom-right corner: away from point 0 across diagonal 1-3, on point
     * 3's side of top edge 0-1, and on point 1's side of left edge 0-3.
     */
    private fun isWithinRightBottom(x: Int, y: Int, points: Array<Point>): Boolean {
        if (crossProductLong(points[1], points[3], x, y) * crossProductAt(points[1], points[3], points[0]) > 0) {
            return false
        }
        if (crossProductLong(points[0], points[1], x, y) * crossProductAt(points[0], points[1], points[3]) < 0) {
            return false
        }
        return crossProductLong(points[0], points[3], x, y) * crossProductAt(points[0], points[3], points[1]) >= 0
    }

    /**
     * Bottom-left region: away from point 1 across diagonal 0-2, on point 2's side of top edge
     * 0-1, and on point 0's side of right edge 1-2.
     */
    private fun isWithinLeftBottom(x: Int, y: Int, points: Array<Point>): Boolean {
        if (crossProductLong(points[0], points[2], x, y) * crossProductAt(points[0], points[2], points[1]) > 0) {
            return false
        }
        if (crossProductLong(points[0], points[1], x, y) * crossProductAt(points[0], points[1], points[2]) < 0) {
            return false
        }
        return crossProductLong(points[1], points[2], x, y) * crossProductAt(points[1], points[2], points[0]) >= 0
    }

    /**
     * Top-left region: away from point 2 across diagonal 1-3, on point 3's side of right edge 1-2,
     * and on point 1's side of bottom edge 3-2.
     */
    private fun isWithinLeftTop(x: Int, y: Int, points: Array<Point>): Boolean {
        if (crossProductLong(points[1], points[3], x, y) * crossProductAt(points[1], points[3], points[2]) > 0) {
            return false
        }
        if (crossProductLong(points[1], points[2], x, y) * crossProductAt(points[1], points[2], points[3]) < 0) {
            return false
        }
        return crossProductLong(points[3], points[2], x, y) * crossProductAt(points[3], points[2], points[1]) >= 0
    }

    /**
     * Shifts both endpoints of one edge by the same delta, but only if all four new coordinates
     * still map inside the displayed image; otherwise the edge stays where it is. Example: with
     * imageLeft 0, imageWidth 1000 and scale 1, moving x 990 by +20 gives 1010, so the whole move
     * is dropped.
     */
    private fun moveEdge(p0: Point, p1: Point, deltaX: Int, deltaY: Int) {
        val newLeft = p0.x + deltaX
        val newTop = p0.y + deltaY
        val newRight = p1.x + deltaX
        val newBottom = p1.y + deltaY

        if (mapIntX(newLeft) >= imageLeft && mapIntX(newLeft) <= imageLeft + imageWidth &&
            mapIntY(newTop) >= imageTop && mapIntY(newTop) <= imageTop + imageHeight &&
            mapIntX(newRight) >= imageLeft && mapIntX(newRight) <= imageLeft + imageWidth &&
            mapIntY(newBottom) >= imageTop && mapIntY(newBottom) <= imageTop + imageHeight
        ) {
            p0.x = newLeft
            p0.y = newTop
            p1.x = newRight
            p1.y = newBottom
        }
    }

    /**
     * Maps an edge type to its two corner points. Top moves 0 and 1 vertically, right moves 1 and
     * 2 horizontally, bottom moves 3 and 2 vertically, and left moves 0 and 3 horizontally; corner
     * types do nothing here.
     */
    private fun moveDragPoint(type: DragPointType?, deltaX: Int, deltaY: Int, points: Array<Point>) {
        when (type) {
            DragPointType.TOP -> moveEdge(points[0], points[1], 0, deltaY)
            DragPointType.RIGHT -> moveEdge(points[1], points[2], deltaX, 0)
            DragPointType.BOTTOM -> moveEdge(points[3], points[2], 0, deltaY)
            DragPointType.LEFT -> moveEdge(points[0], points[3], deltaX, 0)
            else -> {}
        }
    }

    /**
     * Moves the grabbed handle to the touch. The touch is clamped to the image rectangle,
     * converted to drawable coordinates and checked against the allowed region for that handle,
     * then turned into a delta from the handle's current position.
     */
    private fun dragPoint(dragPoint: Point?, motionEvent: MotionEvent, points: Array<Point>) {
        if (!frameDragEnable) return
        if (dragPoint == null) {
            return
        }
        val x = motionEvent.x
        val y = motionEvent.y
        val dragPointType = findDragPointType(dragPoint, points)
        var pressedX = x.toInt()
        var pressedY = y.toInt()
        pressedX = min(max(pressedX, imageLeft), imageLeft + imageWidth)
        pressedY = min(max(pressedY, imageTop), imageTop + imageHeight)
        // Inverse of mapX: with imageLeft 100 and scaleX 0.5, a touch at 300 becomes (300 - 100) /
        // 0.5 = 400.
        val pressedMapX = ((pressedX - imageLeft) / scaleX).toInt()
        val pressedMapY = ((pressedY - imageTop) / scaleY).toInt()

        // A touch outside the allowed region returns without moving, so a handle cannot be pulled
        // across the opposite sides.
        if (dragPointType != null) {
            when (dragPointType) {
                DragPointType.LEFT_TOP -> if (!isWithinLeftTop(pressedMapX, pressedMapY, points)) return
                DragPointType.RIGHT_TOP -> if (!isWithinRightTop(pressedMapX, pressedMapY, points)) return
                DragPointType.RIGHT_BOTTOM -> if (!isWithinRightBottom(pressedMapX, pressedMapY, points)) return
                DragPointType.LEFT_BOTTOM -> if (!isWithinLeftBottom(pressedMapX, pressedMapY, points)) return
                // An edge handle must satisfy the regions of both corners it joins.
                DragPointType.TOP -> if (!isWithinLeftTop(pressedMapX, pressedMapY, points) || !isWithinRightTop(
                        pressedMapX, pressedMapY, points
                    )
                ) return

                DragPointType.RIGHT -> if (!isWithinRightTop(pressedMapX, pressedMapY, points) || !isWithinRightBottom(
                        pressedMapX, pressedMapY, points
                    )
                ) return

                DragPointType.BOTTOM -> if (!isWithinLeftBottom(pressedMapX, pressedMapY, points) || !isWithinRightBottom(
                        pressedMapX, pressedMapY, points
                    )
                ) return

                DragPointType.LEFT -> if (!isWithinLeftBottom(pressedMapX, pressedMapY, points) || !isWithinLeftTop(
                        pressedMapX, pressedMapY, points
                    )
                ) return

                else -> {}
            }
        }

        // The delta is taken against the handle itself, not the last touch, so the handle jumps to
        // the finger: handle x 380 and a mapped touch of 400 give deltaX 20.
        val deltaX = pressedMapX - dragPoint.x
        val deltaY = pressedMapY - dragPoint.y
        when (dragPointType) {
            // A corner moves as two separate edges, each checked on its own, so one axis can still
            // move when the other would leave the image.
            DragPointType.LEFT_TOP -> {
                moveDragPoint(DragPointType.LEFT, deltaX, deltaY, points)
                moveDragPoint(DragPointType.TOP, deltaX, deltaY, points)
            }

            DragPointType.RIGHT_TOP -> {
                moveDragPoint(DragPointType.RIGHT, deltaX, deltaY, points)
                moveDragPoint(DragPointType.TOP, deltaX, deltaY, points)
            }

            DragPointType.RIGHT_BOTTOM -> {
                moveDragPoint(DragPointType.RIGHT, deltaX, deltaY, points)
                moveDragPoint(DragPointType.BOTTOM, deltaX, deltaY, points)
            }

            DragPointType.LEFT_BOTTOM -> {
                moveDragPoint(DragPointType.LEFT, deltaX, deltaY, points)
                moveDragPoint(DragPointType.BOTTOM, deltaX, deltaY, points)
            }

            DragPointType.TOP, DragPointType.RIGHT, DragPointType.BOTTOM, DragPointType.LEFT -> moveDragPoint(
                dragPointType, deltaX, deltaY, points
            )

            else -> {}
        }
    }

    /**
     * Corners are searched before edge midpoints, so a corner wins when both lie within
     * touchRadius.
     */
    private fun findDragPoint(motionEvent: MotionEvent, points: Array<Point>): Point? {
        if (isValidFrame(points)) {
            for (point in points) {
                if (isNearPoint(point, motionEvent)) {
                    return point
                }
            }
        }

        if (isValidFrame(edgeMidPoints)) {
            for (point in edgeMidPoints) {
                if (isNearPoint(point, motionEvent)) {
                    return point
                }
            }
        }
        return null
    }

    /**
     * Matches by reference to a stored point and turns its position into the enum: index i in
     * points gives ordinal i, and index i in edgeMidPoints gives ordinal 4 + i.
     */
    private fun findDragPointType(dragPoint: Point?, points: Array<Point>): DragPointType? {
        if (dragPoint == null) {
            return null
        }
        if (isValidFrame(points)) {
            for (i in points.indices) {
                if (dragPoint === points[i]) {
                    return DragPointType.values()[i]
                }
            }
        }
        if (isValidFrame(edgeMidPoints)) {
            for (i in edgeMidPoints.indices) {
                if (dragPoint === edgeMidPoints[i]) {
                    return DragPointType.values()[4 + i]
                }
            }
        }
        return null
    }

    /**
     * Reads eight floats as x0,y0 through x3,y3 and truncates each toward zero, so 12.9 becomes
     * 12.
     */
    private fun toPoints(position: FloatArray): Array<Point> {
        return arrayOf(
            Point(position[0].toInt(), position[1].toInt()),
            Point(position[2].toInt(), position[3].toInt()),
            Point(position[4].toInt(), position[5].toInt()),
            Point(position[6].toInt(), position[7].toInt())
        )
    }

    /**
     * Inverse of toPoints, using the same x0,y0 through x3,y3 layout.
     */
    private fun toFloatArray(points: Array<Point>): FloatArray {
        val floats = FloatArray(8)
        floats[0] = points[0].x.toFloat()
        floats[1] = points[0].y.toFloat()
        floats[2] = points[1].x.toFloat()
        floats[3] = points[1].y.toFloat()
        floats[4] = points[2].x.toFloat()
        floats[5] = points[2].y.toFloat()
        floats[6] = points[3].x.toFloat()
        floats[7] = points[3].y.toFloat()
        return floats
    }

    /**
     * Get current image position, update mask view pos and size
     */
    private fun getDrawablePosition() {
        // Without a drawable, the previous mapping values stay in place.
        val image = drawable ?: return
        imageMatrix.getValues(matrixValues)
        // Index 0 is Matrix.MSCALE_X.
        scaleX = matrixValues[0]
        scaleY = matrixValues[Matrix.MSCALE_Y]
        matrixTranslateX = matrixValues[Matrix.MTRANS_X]
        matrixTranslateY = matrixValues[Matrix.MTRANS_Y]
        val intrinsicWidth = image.intrinsicWidth
        val intrinsicHeight = image.intrinsicHeight
        // Displayed image size in view pixels: an intrinsic width of 2000 at scale 0.54 gives
        // 1080.
        imageWidth = Math.round(intrinsicWidth * scaleX)
        imageHeight = Math.round(intrinsicHeight * scaleY)
        // Centres the image instead of using the matrix translation, which is why initDensity
        // rejects scale types that do not centre it. With a view width of 1080 and an image width
        // of 1080 this gives 0.
        imageLeft = (width - imageWidth) / 2
        imageTop = (height - imageHeight) / 2

        // drawableBounds limits frames in drawable coordinates, and imageBounds is the same area
        // in view coordinates.
        drawableBounds.left = 0
        drawableBounds.right = intrinsicWidth
        drawableBounds.top = 0
        drawableBounds.bottom = intrinsicHeight

        imageBounds.left = imageLeft
        imageBounds.right = imageLeft + imageWidth
        imageBounds.top = imageTop
        imageBounds.bottom = imageTop + imageHeight
    }

    /**
     * Moves the whole frame by the latest finger travel, one axis at a time. An axis moves only
     * when the frame's bounding box, shifted by that travel, stays inside the image; an axis that
     * would leave it is skipped for this move.
     */
    private fun moveFrameInside(points: Array<Point>) {
        if (!frameMoveEnable) return
        var needInvalid = false

        // Bounding box of the four points, converted to view pixels so it can be compared with
        // imageBounds.
        val leftPoint = mapIntX(
            min(
                min(points[0].x, points[1].x),
                min(points[2].x, points[3].x)
            )
        )
        val topPoint = mapIntY(
            min(
                min(points[0].y, points[1].y),
                min(points[2].y, points[3].y)
            )
        )
        val rightPoint = mapIntX(
            max(
                max(points[0].x, points[1].x),
                max(points[2].x, points[3].x)
            )
        )
        val bottomPoint = mapIntY(
            max(
                max(points[0].y, points[1].y),
                max(points[2].y, points[3].y)
            )
        )

        // check outside
        if ((dragDeltaX < 0 && leftPoint + dragDeltaX >= imageBounds.left) || (dragDeltaX > 0 && rightPoint + dragDeltaX <= imageBounds.right)) {
            // The view-pixel delta is divided by the scale and truncated, then clamped to the
            // drawable's edges: -6 px at scaleX 2 moves each point by -3.
            for (point in points) {
                if (dragDeltaX < 0) {
                    point.x = max(drawableBounds.left, point.x + (dragDeltaX / scaleX).toInt())
                } else {
                    point.x = min(drawableBounds.right, point.x + (dragDeltaX / scaleX).toInt())
                }
            }
            needInvalid = true
        }
        if ((dragDeltaY < 0 && topPoint + dragDeltaY >= imageBounds.top) || (dragDeltaY > 0 && bottomPoint + dragDeltaY <= imageBounds.bottom)) {
            for (point in points) {
                if (dragDeltaY < 0) {
                    point.y = max(drawableBounds.top, point.y + (dragDeltaY / scaleY).toInt())
                } else {
                    point.y = min(drawableBounds.bottom, point.y + (dragDeltaY / scaleY).toInt())
                }
            }
            needInvalid = true
        }

        if (needInvalid) {
            invalidate()
        }
    }

    /**
     * Distance is measured in view pixels between the raw touch and the mapped point.
     */
    private fun isNearPoint(p: Point, event: MotionEvent): Boolean {
        val x = mapPointX(p)
        val y = mapPointY(p)
        val distance = sqrt((event.x - x).pow(2) + (event.y - y).pow(2))
        return distance < touchRadius
    }

    /**
     * Point-in-quadrilateral test in view pixels. The touch counts as inside when it lies on the
     * same side of all four edges, taken in the order 0-1-2-3-0, which works for either winding of
     * a convex frame.
     */
    private fun isTouchInside(event: MotionEvent, points: Array<Point>): Boolean {
        if (!isValidFrame(points)) {
            return false
        }
        val x = event.x
        val y = event.y

        val heading1 = crossProductFloat(
            mapPointX(points[0]), mapPointY(points[0]),
            mapPointX(points[1]), mapPointY(points[1]),
            x, y
        ) < 0
        val heading2 = crossProductFloat(
            mapPointX(points[1]), mapPointY(points[1]),
            mapPointX(points[2]), mapPointY(points[2]),
            x, y
        ) < 0
        val heading3 = crossProductFloat(
            mapPointX(points[2]), mapPointY(points[2]),
            mapPointX(points[3]), mapPointY(points[3]),
            x, y
        ) < 0
        val heading4 = crossProductFloat(
            mapPointX(points[3]), mapPointY(points[3]),
            mapPointX(points[0]), mapPointY(points[0]),
            x, y
        ) < 0
        return heading1 == heading2 && heading2 == heading3 && heading3 == heading4
    }

    /**
     * Darkens the image area and leaves the selected frame clear. An offscreen layer limited to
     * the image rectangle is filled black at maskAlpha, then the frame path is drawn with DST_OUT,
     * erasing that area from the layer before it is composited.
     */
    private fun drawMask(canvas: Canvas, points: Array<Point>) {
        if (maskAlpha <= 0) return
        val path = buildPath(points) ?: return
        val layerId = canvas.saveLayer(
            imageLeft.toFloat(), imageTop.toFloat(),
            (imageLeft + imageWidth).toFloat(), (imageTop + imageHeight).toFloat(),
            maskPaint, Canvas.ALL_SAVE_FLAG
        )
        maskPaint.alpha = maskAlpha
        canvas.drawRect(
            imageLeft.toFloat(), imageTop.toFloat(),
            (imageLeft + imageWidth).toFloat(), (imageTop + imageHeight).toFloat(),
            maskPaint
        )
        // Full alpha makes DST_OUT remove the mask completely inside the path. The xfermode is
        // then cleared because the same paint starts the next layer.
        maskPaint.xfermode = clearXfermode
        maskPaint.alpha = 255
        canvas.drawPath(path, maskPaint)
        maskPaint.xfermode = null
        canvas.restoreToCount(layerId)
    }

    /**
     * Fills the shared maskPath, so the returned object is overwritten on the next call.
     */
    private fun buildPath(points: Array<Point>): Path? {
        if (!isValidFrame(points)) {
            return null
        }
        maskPath.reset()
        val p0 = points[0]
        val p1 = points[1]
        val p2 = points[2]
        val p3 = points[3]
        maskPath.moveTo(mapPointX(p0), mapPointY(p0))
        maskPath.lineTo(mapPointX(p1), mapPointY(p1))
        maskPath.lineTo(mapPointX(p2), mapPointY(p2))
        maskPath.lineTo(mapPointX(p3), mapPointY(p3))
        maskPath.close()
        return maskPath
    }

    /**
     * Draws the selected frame's outline, grown by the stroke width on every side. It also
     * refreshes edgeMidPoints, which drawIndexLabel and the next touch's handle search then read.
     */
    private fun drawSelection(canvas: Canvas, points: Array<Point>) {
        if (!isValidFrame(points)) return
        setEdgeMidPoints(points)
        selectionRect.left = mapPointX(points[0]) - frameStrokeWidth
        selectionRect.top = mapPointY(points[0]) - frameStrokeWidth
        selectionRect.right = mapPointX(points[1]) + frameStrokeWidth
        selectionRect.bottom = mapPointY(points[2]) + frameStrokeWidth
        // The outline colour follows frame state 0, 1 or 2 only in correct mode; otherwise it is
        // always blue.
        if (correctEnabled) {
            when (frameColorState) {
                0 -> {
                    strokePaint.color = colorBlue
                }
                1 -> strokePaint.color = colorGreen
                2 -> strokePaint.color = colorOrange
            }
        } else {
            strokePaint.color = colorBlue
        }
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = frameStrokeWidth.toFloat()
        canvas.drawRoundRect(selectionRect, cornerRadius, cornerRadius, strokePaint)
    }


    /**
     * Draws L-shaped corner marks and the top and bottom midpoint marks. Each corner mark is
     * offset outward by markPadding so it overhangs the frame line.
     */
    private fun drawMarks(
        canvas: Canvas,
        points: Array<Point>
    ) {
        if (!isValidFrame(points)) return
        val topLeftR = markTopLeft
        if (topLeftR != null) {
            topLeftR.bounds = Rect(
                mapIntX(points[0].x) - markPadding,
                mapIntY(points[0].y) - markPadding,
                mapIntX(points[0].x) + markSize - markPadding,
                mapIntY(points[0].y) + markSize - markPadding
            )
            topLeftR.draw(canvas)
        }
        val topRightR = markTopRight
        if (topRightR != null) {
            topRightR.bounds = Rect(
                mapIntX(points[2].x) - markSize + markPadding,
                mapIntY(points[0].y) - markPadding,
                mapIntX(points[2].x) + markPadding,
                mapIntY(points[0].y) + markSize - markPadding
            )
            topRightR.draw(canvas)
        }
        val bottomRightR = markBottomRight
        if (bottomRightR != null) {
            bottomRightR.bounds = Rect(
                mapIntX(points[2].x) - markSize + markPadding,
                mapIntY(points[2].y) - markSize + markPadding,
                mapIntX(points[2].x) + markPadding,
                mapIntY(points[2].y) + markPadding
            )
            bottomRightR.draw(canvas)
        }
        val bottomLeftR = markBottomLeft
        if (bottomLeftR != null) {
            bottomLeftR.bounds = Rect(
                mapIntX(points[0].x) - markPadding,
                mapIntY(points[2].y) - markSize + markPadding,
                mapIntX(points[0].x) + markSize - markPadding,
                mapIntY(points[2].y) + markPadding
            )
            bottomLeftR.draw(canvas)
        }

        // draw dots middle of 4 side
        if (drawEdgeMarks) {
            // Midpoints come from the frame passed in. Only the top and bottom midpoints get
            // marks, each markGap tall and sitting just outside its edge.
            setEdgeMidPoints(points)
            edgeMidPoints.forEach { ignored ->
                val topMiddleR = topMiddleMark
                if (topMiddleR != null) {
                    topMiddleR.bounds = Rect(
                        mapIntX(edgeMidPoints[0].x) - halfMarkSize,
                        mapIntY(edgeMidPoints[0].y) - markGap,
                        mapIntX(edgeMidPoints[0].x) + halfMarkSize,
                        mapIntY(edgeMidPoints[0].y)
                    )
                    topMiddleR.draw(canvas)
                }
                val bottomMiddleR = bottomMiddleMark
                if (bottomMiddleR != null) {
                    bottomMiddleR.bounds = Rect(
                        mapIntX(edgeMidPoints[2].x) - halfMarkSize,
                        mapIntY(edgeMidPoints[2].y),
                        mapIntX(edgeMidPoints[2].x) + halfMarkSize,
                        mapIntY(edgeMidPoints[2].y) + markGap
                    )
                    bottomMiddleR.draw(canvas)
                }
            }
        }
    }

    /**
     * Draws the result icon over the bottom-right corner, overhanging it by markPadding. State 1
     * draws correctMark, state 2 draws errorMark, and any other or null state draws nothing.
     */
    private fun drawCorrectMark(canvas: Canvas, state: Int?, points: Array<Point>) {
        if (!isValidFrame(points)) return
        when (state) {
            2 -> {
                // draw wrong mark
                errorMark?.apply {
                    bounds = Rect(
                        mapIntX(points[2].x) - errorMarkSize + markPadding,
                        mapIntY(points[2].y) - errorMarkSize + markPadding,
                        mapIntX(points[2].x) + markPadding,
                        mapIntY(points[2].y) + markPadding
                    )
                    draw(canvas)
                }
            }

            1 -> {
                // draw correct mark
                correctMark?.apply {
                    bounds = Rect(
                        mapIntX(points[2].x) - correctMarkSize + markPadding,
                        mapIntY(points[2].y) - correctMarkSize + markPadding,
                        mapIntX(points[2].x) + markPadding,
                        mapIntY(points[2].y) + markPadding
                    )
                    draw(canvas)
                }
            }
        }
    }

    /**
     * Draws a rounded badge with the selected index, centred above the top edge midpoint, with a
     * triangle pointing at the frame. The badge flips below the bottom edge when it would start
     * above the view's top.
     */
    private fun drawIndexLabel(
        canvas: Canvas,
        points: Array<Point>
    ) {
        if (!isValidFrame(points)) return
        // The label shows the frame index itself, so -1 is never reached here because zeroed
        // points fail the check above.
        indexText = selectedIndex.toString()
        labelPaint.getTextBounds(indexText, 0, indexText.length, textBounds)
        // The badge is at least minLabelHeight tall even when the measured text is shorter.
        labelHeight = max(minLabelHeight, textBounds.height().toFloat()) + labelOffset
        // Relies on edgeMidPoints having just been set by drawSelection for the same points.
        labelPosition.x = mapIntX(edgeMidPoints[0].x)
        // The anchor y is the bottom of the badge: the top edge minus the mark gap, label gap and
        // arrow height. With an edge y of 60 and those three at 9, 6 and 12 px, the badge bottom
        // sits at 33.
        labelPosition.y =
            mapIntY(edgeMidPoints[0].y) - markGap - labelGap - arrowHeight
        labelRect.left = labelPosition.x - textBounds.width() * 0.5f - labelPadding
        labelRect.right =
            labelRect.left + textBounds.width() + 2 * labelPadding
        labelRect.top = labelPosition.y - labelHeight - labelOffset * 2
        labelRect.bottom = labelPosition.y.toFloat()
        var drawTop = true
        // if out of top, place to bottom
        if (labelRect.top < 0 && labelRect.bottom < imageHeight - labelRect.height()) {
            // Placement below mirrors the same offsets downward from the bottom edge midpoint, and
            // the arrow is later drawn above the badge.
            labelPosition.y = mapIntY(edgeMidPoints[2].y) +
                    markGap + labelGap + arrowHeight
            labelRect.top = labelPosition.y.toFloat()
            labelRect.bottom = labelPosition.y + labelHeight + labelOffset * 2
            drawTop = false
        }
        var arrow: Drawable? = null
        // set paint and state color
        when (frameColorState) {
            0 -> {
                labelFillPaint.color = colorBlue
                arrow = blueTriangle
            }
            1 -> {
                labelFillPaint.color = colorGreen
                arrow = greenTriangle
            }
            2 -> {
                labelFillPaint.color = colorOrange
                arrow = orangeTriangle
            }
        }
        // draw box
        canvas.drawRoundRect(labelRect, labelCornerRadius, labelCornerRadius, labelFillPaint)

        labelArrowRect.left = (labelPosition.x - arrowWidth * 0.5f).toInt()
        labelArrowRect.right = labelArrowRect.left + arrowWidth

        // draw triangle below text
        if (drawTop) {
            labelArrowRect.top = labelRect.bottom.toInt()
            labelArrowRect.bottom = labelArrowRect.top + arrowHeight
        } else {
            // set triangle drawable
            when (frameColorState) {
                // Up-pointing triangles are loaded on each such draw instead of being kept in
                // fields.
                0 -> arrow = ContextCompat.getDrawable(
                    AppContextHolder.getAppContext(),
                    R.drawable.ic_up_triangle_blue
                )
                1 -> arrow = ContextCompat.getDrawable(
                    AppContextHolder.getAppContext(),
                    R.drawable.ic_up_triangle_green
                )
                2 -> arrow = ContextCompat.getDrawable(
                    AppContextHolder.getAppContext(),
                    R.drawable.ic_up_triangle_orange
                )
            }

            // The arrow sits between the badge top and the frame, pointing up.
            labelArrowRect.bottom = labelRect.top.toInt()
            labelArrowRect.top = labelArrowRect.bottom - arrowHeight
        }
        if (arrow != null) {
            arrow.bounds = labelArrowRect
            arrow.draw(canvas)
        }

        // draw label
        canvas.drawText(
            indexText,
            labelRect.centerX(),
            labelRect.centerY() + textBounds.height() * 0.5f,
            labelPaint
        )
    }

    /**
     * Draws a non-selected frame as a translucent rounded fill followed by a thin outline, reusing
     * one paint for both passes.
     */
    private fun drawFrameOutline(canvas: Canvas, points: Array<Point>) {
        if (!isValidFrame(points)) return
        frameRect.left = mapPointX(points[0])
        frameRect.top = mapPointY(points[0])
        frameRect.right = mapPointX(points[1])
        frameRect.bottom = mapPointY(points[2])
        // draw fill area
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, fillPaint)
        // draw rect outline
        fillPaint.color = strokeColor
        fillPaint.style = Paint.Style.STROKE
        fillPaint.strokeWidth = strokeWidth
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, fillPaint)
    }

    /**
     * Drawing order is the mask, the selected outline, the other frames with their result marks,
     * then the label on top. Result marks are drawn for every frame, the selected one included,
     * while the plain outline is skipped for the selected frame.
     */
    private fun drawContent(canvas: Canvas) {
        drawMask(canvas, currentPoints)
        drawSelection(canvas, currentPoints)
        for (entry in frameMap.entries) {
            val key = entry.key
            val value = entry.value
            if (key != selectedIndex) {
                drawFrameOutline(canvas, value)
            }
            // draw correct or error mark
            if (correctEnabled) {
                drawCorrectMark(canvas, correctMap[key], value)
            }
        }
        drawIndexLabel(canvas, currentPoints)

    }


    /**
     * Errors from the base image draw are caught and printed so the overlay still gets drawn.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Refreshed on every draw, so the mapping follows layout and matrix changes; touch
        // handling uses whatever the last draw stored.
        getDrawablePosition()
        if (canvas == null) {
            return
        }
        drawContent(canvas)

        updateGestureExclusion()
    }

    /**
     * From API 29 (Android Q) on, registers the drawable's bounds so the system does not take
     * swipes there as navigation gestures.
     */
    private fun updateGestureExclusion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        gestureExclusionRects.clear()
        drawable?.let {
            // copyBounds returns a new Rect, so the list does not hold the drawable's own bounds
            // object.
            gestureExclusionRects.add(it.copyBounds())
        }
        systemGestureExclusionRects = gestureExclusionRects
    }

    /**
     * Returns the key of the first frame, in the map's iteration order, whose quadrilateral
     * contains the touch, or -1 when none does.
     */
    private fun findFrameAt(event: MotionEvent): Int {
        for ((k, pts) in frameMap) {
            if (isTouchInside(event, pts)) return k
        }
        return -1
    }


    /**
     * Handles three gestures: dragging a handle of the selected frame, moving the whole selected
     * frame, and tapping another frame to request selection.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        var consumed = false
        when (motionEvent.action) {
            // A press is claimed when it hits a handle, lands inside the selected frame or lands
            // on a different frame; otherwise the base ImageView handling decides.
            MotionEvent.ACTION_DOWN -> {
                isTouching = false
                activeDragPoint = findDragPoint(motionEvent, currentPoints)
                touchedInFrame = isTouchInside(motionEvent, currentPoints)
                pressedIndex = findFrameAt(motionEvent)

                // 注意：这里不立即切换 selected
                consumed = (activeDragPoint != null) || (pressedIndex >= 0 && pressedIndex != selectedIndex) || touchedInFrame
                // The last touch position is kept only for whole-frame moves; handle drags work
                // from absolute positions.
                if (activeDragPoint == null && touchedInFrame) {
                    lastTouchX = motionEvent.x
                    lastTouchY = motionEvent.y
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (frameDragEnable || frameMoveEnable) {
                    // Any movement cancels the pending selection switch and stops the parent from
                    // intercepting, so scrolling containers do not take the drag.
                    pressedIndex = -1
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                isTouching = true
                val active = activeDragPoint
                if (active != null) {
                    // A handle drag takes priority over a whole-frame move.
                    dragPoint(active, motionEvent, currentPoints)
                } else if (touchedInFrame) {
                    // Deltas are in view pixels since the previous move event.
                    dragDeltaX = motionEvent.x - lastTouchX
                    dragDeltaY = motionEvent.y - lastTouchY
                    moveFrameInside(currentPoints)
                    lastTouchX = motionEvent.x
                    lastTouchY = motionEvent.y
                }
                consumed = true
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // A selection change is reported only when the gesture ended without movement on a
                // frame other than the current one.
                if (pressedIndex >= 0 && pressedIndex != selectedIndex) {
                    onSelectedFrameChanged.invoke(pressedIndex)

                }
                activeDragPoint = null
                isTouching = false
                consumed = true
            }

            else -> consumed = true
        }
        // Redraws after every event, which also refreshes the mapping values.
        invalidate()
        return consumed || super.onTouchEvent(motionEvent)
    }

    /**
     * Turns on state colours and result marks. correctEnabled is public, but no method here
     * switches it off.
     */
    fun enableCorrectMode() {
        correctEnabled = true
    }

    /**
     * position must hold exactly eight floats; any other size is ignored. Adding a frame does not
     * select it.
     */
    fun addFrame(index: Int, position: FloatArray, state: Int) {
        if (position.size != 8) return
        val points = toPoints(position)
        AppLogger.debugFormat(TAG, "addFrame: $index, ${GsonUtils.convert2Json(points)}")
        frameMap[index] = points
        correctMap[index] = state
        invalidate()
    }

    /**
     * 获取用户修改后的所有frame
     */
    val frames: Map<Int, FloatArray>
        get() {
            // Builds a new map of fresh arrays, so callers cannot change the frames through the
            // result.
            val frames = ArrayMap<Int, FloatArray>()
            for ((k, pts) in frameMap) {
                AppLogger.debugFormat(TAG, "getFrames: $k, ${GsonUtils.convert2Json(pts)}")
                frames[k] = toFloatArray(pts)
            }
            return frames
        }

    /**
     * 选中某个框
     */
    fun selectFrame(index: Int): Float {
        // Selecting shares the stored point array with currentPoints, so later drags edit the
        // frame in frameMap.
        val points = frameMap[index]
        val centerY: Float
        if (points != null) {
            selectedIndex = index
            currentPoints = points
            if (correctEnabled) {
                frameColorState = correctMap[index] ?: 0
            }
            // Vertical centre from points 0 and 3, the top-left and bottom-left corners, in
            // drawable coordinates.
            centerY = (points[0].y + points[3].y) * 0.5f
        } else {
            // An unknown index clears the selection with zeroed points, which fail isValidFrame
            // and so hide the mask, outline, label and handles.
            selectedIndex = -1
            currentPoints = Array(4) { Point() }
            frameColorState = 0
            centerY = -1f
        }
        invalidate()
        // Returns the centre in view pixels using the last drawn mapping. With imageTop 200,
        // scaleY 0.5 and y values 100 and 500, the centre 300 maps to 350; the unknown-index case
        // returns mapY(-1).
        return mapY(centerY)
    }

    /**
     * The STATE_ values match the numbers stored in correctMap and frameColorState. State 3 has no
     * matching branch in the drawing code, so it draws no mark and sets no state colour.
     */
    companion object {
        const val TAG = "MaskImageView"
        const val STATE_BLUE = 0
        const val STATE_GREEN = 1
        const val STATE_ORANGE = 2
        const val STATE_RED = 3
    }
}
