/*
 * Stateless helpers shared by the matrix image views. getDisplayRect and getMatrixRect map the
 * drawable's bounds into view space, and distance and calcAngle do the touch maths. getTouchMode
 * combines them to classify a touch point against the mapped rect.
 */
package com.smart.scan.widget.matrix

import android.graphics.Matrix
import android.graphics.RectF
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Geometry of the editable image views: where the drawable shows under a matrix, and which handle
 * (corner, side, rotate dot) or area a touch lands on.
 */
object MatrixImageUtils {

    /**
     * CONTROL_1..4 are the corners (top left, top right, bottom left, bottom right), 5..7 the left,
     * right and bottom side middles; MatrixCoveredImageView also uses 8, MOVE and REMOVE.
     */
    enum class TouchMode {
        TOUCH_OUTSIDE,
        TOUCH_IMAGE,
        TOUCH_ROTATE,
        TOUCH_MOVE,
        TOUCH_REMOVE,
        TOUCH_CONTROL_1,
        TOUCH_CONTROL_2,
        TOUCH_CONTROL_3,
        TOUCH_CONTROL_4,
        TOUCH_CONTROL_5,
        TOUCH_CONTROL_6,
        TOUCH_CONTROL_7,
        TOUCH_CONTROL_8
    }

    /**
     * The drawable's bounds mapped by the view's current matrix (axis-aligned), or an empty rect
     * without a drawable.
     */
    fun getDisplayRect(view: MatrixImageView): RectF = getMatrixRect(view, view.imageMatrix)

    fun getMatrixRect(view: MatrixImageView, matrix: Matrix): RectF {
        val rect = RectF()
        val drawable = view.drawable ?: return rect
        rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        // mapRect replaces the rect with the bounding box of the mapped corners, so after a
        // rotation it encloses the tilted image rather than following its edges.
        matrix.mapRect(rect)
        return rect
    }

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1
        val dy = y2 - y1
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Angle in degrees of the point (x, y) seen from the centre (cx, cy).
     */
    fun calcAngle(cx: Float, cy: Float, x: Float, y: Float): Float {
        // atan2 of the offset gives -180 to 180 degrees. Because screen y grows downwards, a point
        // straight below the centre gives 90 and a point straight to the left gives 180.
        return Math.toDegrees(atan2((y - cy).toDouble(), (x - cx).toDouble())).toFloat()
    }

    /**
     * The handle under (x, y) as MatrixImageView draws them, checked before the image itself; a
     * handle counts within twice its dot radius.
     */
    fun getTouchMode(view: MatrixImageView, x: Float, y: Float): TouchMode {
        val rect = getDisplayRect(view)
        // Corner and side handles are hit within twice the scale dot radius; the rotate handle
        // uses its own radius unchanged.
        val dot = view.mScaleDotRadius * 2
        val rotate = view.mRotateDotRadius
        val centerX = rect.left + rect.width() / 2
        val centerY = rect.top + rect.height() / 2
        return when {
            // The rotate dot sits above the middle of the top edge, 4/3 of its radius away: with a
            // radius of 30, its centre is 40 px above the top.
            distance(centerX, rect.top - rotate / 3 - rotate, x, y) <= rotate -> TouchMode.TOUCH_ROTATE
            // Checks run in order and the first hit wins. On a small image where the circles
            // overlap, the rotate dot beats the corners and the corners beat the side middles. The
            // top side has no handle here, so CONTROL_8 is never returned.
            distance(rect.left, rect.top, x, y) <= dot -> TouchMode.TOUCH_CONTROL_1
            distance(rect.right, rect.top, x, y) <= dot -> TouchMode.TOUCH_CONTROL_2
            distance(rect.left, rect.bottom, x, y) <= dot -> TouchMode.TOUCH_CONTROL_3
            distance(rect.right, rect.bottom, x, y) <= dot -> TouchMode.TOUCH_CONTROL_4
            distance(rect.left, centerY, x, y) <= dot -> TouchMode.TOUCH_CONTROL_5
            distance(rect.right, centerY, x, y) <= dot -> TouchMode.TOUCH_CONTROL_6
            distance(centerX, rect.bottom, x, y) <= dot -> TouchMode.TOUCH_CONTROL_7
            // A point inside the bounds but on no handle counts as the image body; anything else
            // is outside.
            rect.contains(x, y) -> TouchMode.TOUCH_IMAGE
            else -> TouchMode.TOUCH_OUTSIDE
        }
    }
}
