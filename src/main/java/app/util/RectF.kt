/*
 * Extensions on RectF: one offsets it but drops movement toward a limit edge already reached, the
 * other converts it to an integer Rect.
 */
package app.util

import android.graphics.Rect
import android.graphics.RectF

fun RectF.offsetWithinLimits(
    dx: Float,
    dy: Float,
    limitLeft: Float? = null,
    limitTop: Float? = null,
    limitRight: Float? = null,
    limitBottom: Float? = null
) {
    //已到达移动方向上的限制边界时，该方向的偏移为0，否则保持原偏移
    val offsetX = when {
        dx <= 0f -> limitLeft?.takeIf {
            left <= it
        }?.let {
            0f
        } ?: dx
        else -> limitRight?.takeIf {
            right >= it
        }?.let {
            0f
        } ?: dx
    }
    val offsetY = when {
        dy <= 0f -> limitTop?.takeIf {
            top <= it
        }?.let {
            0f
        } ?: dy
        else -> limitBottom?.takeIf {
            bottom >= it
        }?.let {
            0f
        } ?: dy
    }
    // Limits only block movement, they do not clamp: left 12, limitLeft 10, dx -5 moves left to 7.
    offset(offsetX, offsetY)
}

fun RectF.toRect(): Rect {
    // toInt() truncates toward zero: 1.9 becomes 1, -1.9 becomes -1.
    return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
}
