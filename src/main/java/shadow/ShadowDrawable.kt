/*
 * The Builder collects integer pixel sizes and colours, and build() turns them into float fields
 * and one anti-aliased Paint. That Paint fills in the background colour and casts a shadow layer
 * with the given radius, zero offset and the shadow colour. Each draw recomputes the rounded rect
 * from the current bounds. Alpha and colour-filter changes go to that Paint and invalidate the
 * drawable.
 */
package shadow

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded rectangle in the background colour over a soft shadow. The shape is inset from the
 * bounds by the shadow radius at the sides and by the top and bottom offsets, which leaves room
 * for the shadow. The shadow is a Paint shadow layer, so the view must draw in software.
 */
class ShadowDrawable private constructor(builder: Builder) : Drawable() {

    private val corner = builder.corner.toFloat()
    private val shadowRadius = builder.shadowRadius.toFloat()
    private val offsetTop = builder.offsetTop.toFloat()
    private val offsetBottom = builder.offsetBottom.toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.backgroundColor
        setShadowLayer(shadowRadius, 0f, 0f, builder.shadowColor)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val b = bounds
        // For example, bounds 0,0,100,60 with shadowRadius 8, offsetTop 4 and offsetBottom 12 give
        // the rect 8,4,92,48. The shadow then blurs outward into the inset margin around it.
        rect.set(b.left + shadowRadius, b.top + offsetTop, b.right - shadowRadius, b.bottom - offsetBottom)
        canvas.drawRoundRect(rect, corner, corner, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always translucent, because the shadow and the rounded corners leave partly transparent
     * pixels.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder {
        internal var corner = 0
        internal var shadowColor = Color.TRANSPARENT
        internal var backgroundColor = Color.WHITE
        internal var shadowRadius = 0
        internal var offsetTop = 0
        internal var offsetBottom = 0

        fun corner(corner: Int) = apply { this.corner = corner }
        fun shadowColor(color: Int) = apply { this.shadowColor = color }
        fun backgroundColor(color: Int) = apply { this.backgroundColor = color }
        fun shadowRadius(radius: Int) = apply { this.shadowRadius = radius }
        fun offsetTop(offset: Int) = apply { this.offsetTop = offset }
        fun offsetBottom(offset: Int) = apply { this.offsetBottom = offset }
        fun build() = ShadowDrawable(this)
    }
}
