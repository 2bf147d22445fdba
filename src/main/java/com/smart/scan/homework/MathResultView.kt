/*
 * Overlays grading marks on a scanned homework image. setData() sorts the items into right and
 * error lists, and setImageBitmap() keeps the bitmap whose size sets the drawing scale. On each
 * draw it places a check icon beside each right item and a red outline around each error item,
 * mapping item coordinates from image pixels into the fitted, centered image. Paints and the icon
 * are prepared once in init.
 */
package com.smart.scan.homework

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.R
import com.smart.scan.lib.data.homework.math.Item

class MathResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private lateinit var mRightPaint: Paint
    private lateinit var mErrorPaint: Paint
    private var checkIcon: Bitmap? = null

    /**
     * setData() adds only non-null items, so the `!!` in drawItems() cannot fail here.
     */
    private val rightItems = ArrayList<Item?>()
    private val errorItems = ArrayList<Item?>()
    private var imageBitmap: Bitmap? = null

    private fun initPaints() {
        mRightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRightPaint.color = Color.parseColor("#FFFFEB3B")
        mRightPaint.style = Paint.Style.STROKE
        mRightPaint.strokeWidth = 8f
        mErrorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mErrorPaint.color = Color.parseColor("#FFFF0000")
        mErrorPaint.style = Paint.Style.STROKE
        mErrorPaint.strokeWidth = 2f
        checkIcon = BitmapFactory.decodeResource(context.resources, R.drawable.icon_math_check)
    }

    val errorENum: Int
        get() = errorItems.size

    val rightNum: Int
        get() = rightItems.size

    /**
     * Example: view 1080x1920, image 2160x2880, scale 0.5 gives dy = (1920 - 1440) / 2 = 240; an
     * item at (100, 200) sized 300x50 becomes the rect 50, 340, 200, 365.
     */
    private fun drawErrorRect(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int, item: Item, rect: RectF, scale: Float) {
        // Offset of the centered image inside the view
        val dx = 0f.coerceAtLeast((width - bitmapWidth * scale) / 2)
        val dy = 0f.coerceAtLeast((height - bitmapHeight * scale) / 2)
        val w = item.itemCoord!!.width * scale
        val h = item.itemCoord!!.height * scale
        rect.left = item.itemCoord!!.x * scale + dx
        rect.top = item.itemCoord!!.y * scale + dy
        rect.right = rect.left + w
        rect.bottom = rect.top + h
        canvas.drawRect(rect, mErrorPaint)
    }

    /**
     * The icon's top-left corner goes at the item's top-right corner, so it sits just right of the
     * item; a null itemCoord throws.
     */
    private fun drawRightCheck(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int, item: Item, iconBitmap: Bitmap?, scale: Float) {
        val dx = 0f.coerceAtLeast((width - bitmapWidth * scale) / 2)
        val dy = 0f.coerceAtLeast((height - bitmapHeight * scale) / 2)
        val w = item.itemCoord!!.width * scale
        val left = item.itemCoord!!.x * scale + dx
        val top = item.itemCoord!!.y * scale + dy
        val right = left + w
        canvas.drawBitmap(iconBitmap!!, right, top, mRightPaint)
    }

    private fun drawItems(canvas: Canvas) {
        imageBitmap?.let {
            val rect = Rect()
            getDrawingRect(rect)
            val maxWidth = rect.width()
            val maxHeight = rect.height()
            val w = it.width
            val h = it.height
            // Scale at which the image fits inside the view
            val scale = Math.min(maxWidth.toFloat() / w, maxHeight.toFloat() / h)
            for (item in rightItems) {
                drawRightCheck(canvas, w, h, item!!, checkIcon, scale)
            }
            // One RectF is reused for every error item, since drawErrorRect overwrites all four
            // sides.
            val errorRect = RectF()
            for (item in errorItems) {
                drawErrorRect(canvas, w, h, item!!, errorRect, scale)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawItems(canvas)
    }

    /**
     * Items whose value is neither "YES", "EMPTY" nor "NO" are counted in neither list.
     */
    fun setData(resultList: List<Item?>?) {
        rightItems.clear()
        errorItems.clear()
        if (!resultList.isNullOrEmpty()) {
            for (item in resultList) {
                item?.apply {
                    if (this.item == "YES") {
                        rightItems.add(this)
                    } else if (this.item == "EMPTY" || this.item == "NO") {
                        errorItems.add(this)
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * The stored bitmap supplies the size for the scale in drawItems(); the extra invalidate makes
     * the marks redraw at the new scale.
     */
    override fun setImageBitmap(bmp: Bitmap?) {
        imageBitmap = bmp
        super.setImageBitmap(bmp)
        invalidate()
    }

    init {
        initPaints()
    }
}
