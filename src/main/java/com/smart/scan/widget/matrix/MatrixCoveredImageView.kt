/*
 * An image view that overlays the displayed image with either rectangular cover boxes (COVER mode)
 * or freehand brush strokes (BRUSH mode), and exports the marked area as a black-and-white mask.
 * onTouchEvent sends each gesture to handleDown, handleMove and handleUp, which branch on mode. In
 * cover mode, covers holds the outer rectangles, and four handle lists hold hit and draw
 * rectangles at the same index. hitTestCover chooses a cover and a touch mode, then resizeCover
 * and refreshCover edit that cover. imageRect is recomputed on every press and bounds both the
 * strokes and the covers. createMaskBitmap crops the view to imageRect and scales the result to
 * the size the caller asks for.
 */
package com.smart.scan.widget.matrix

import appcontext.AppContextHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util.ListUtils
import app.util.offsetWithinLimits
import app.util.toRect
import app.util4.ScreenUtils
import com.smart.scan.R
import com.smart.scan.widget.matrix.MatrixImageUtils.TouchMode
import com.smart.scan.widget.matrix.MatrixImageUtils.TouchMode.*
import kotlin.math.max
import kotlin.math.min

class MatrixCoveredImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    enum class MODE {
        COVER, // 框选模式
        BRUSH  // 涂抹模式
    }
    /**
     * Read on every touch and every draw, so only the current mode's overlay is drawn and edited.
     * Switching mode does not discard the other mode's covers or strokes.
     */
    var mode: MODE = MODE.BRUSH // 当前模式

    /**
     * Holds view coordinates and is rebuilt on each ACTION_DOWN and in addCover. Brush points
     * outside it are ignored, covers are clamped to it, and the mask is cropped to it.
     */
    private val imageRect = RectF() // 图片有效区域
    private var viewWidth = 0        // 视图宽度
    private var viewHeight = 0       // 视图高度

    /**
     * addCover refuses a new box once this many exist, and passes this number to
     * coverFullListener.
     */
    private var maxCoverNum = 4
    /**
     * Translucent fill that drawCover paints over the inner (inset) area of each cover.
     */
    @ColorInt
    private var coverColor = 0x66000000
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 边框画笔
    private val borderStrokeWidth = ScreenUtils.dpToPx(1.5f).toFloat() // 边框宽度（px）
    private val brushPath: Path = Path()
    private val borderPath: Path = Path() // 边框绘制用路径
    /**
     * Outer cover rectangles in view coordinates, in draw order. The visible box is smaller by
     * inset on each side, and the band this leaves is the edge-drag zone.
     */
    private var covers = mutableListOf<RectF>()
    private val minCoverSize = ScreenUtils.dpToPx(175) // 新建框选的尺寸（px）
    private val handleRadiusPx = ScreenUtils.dpToPx(151) // 框选内部区域尺寸（px）
    private val dashOn = ScreenUtils.dpToPx(5).toFloat() // 虚线长度（px）
    private val dashOff = ScreenUtils.dpToPx(2).toFloat() // 虚线间隔（px）
    /**
     * Half the gap between the two sizes. At density 3, (525 - 453) / 2 = 36px, so a 175dp cover
     * shows a 151dp box inside a 12dp touch band.
     */
    private val inset = (minCoverSize - handleRadiusPx) / 2f // 内缩边距像素
    /**
     * Scratch rectangle shared by drawCover, refreshCover and addCover. Each of them overwrites it
     * before reading it, so its value between calls means nothing.
     */
    private var innerRect = RectF() // 叠加层实际绘制区域
    @ColorInt
    private var borderColor = 0xB3FFFFFF.toInt()
    /**
     * The drawables are loaded from the application context when the view is built. A null icon
     * means addCover creates no handle of that kind.
     */
    private var closeIcon: Drawable? = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.ic_close_white_circle)
    private var closeIconSize = ScreenUtils.dpToPx(24).toFloat()
    private var scaleIcon: Drawable? = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.ic_scale)
    private var scaleIconSize = ScreenUtils.dpToPx(24).toFloat()
    private var pointIcon: Drawable? = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.shape_point)
    private var pointIconSize = ScreenUtils.dpToPx(13).toFloat()
    /**
     * Hit and draw rectangles per cover, matched to covers by index. Top-left removes the cover,
     * bottom-right drags the bottom-right corner, and the other two drag their own corners.
     */
    private var topLeftHandles = mutableListOf<RectF>()
    private var topRightHandles = mutableListOf<RectF>()
    private var bottomLeftHandles = mutableListOf<RectF>()
    private var bottomRightHandles = mutableListOf<RectF>()
    /**
     * Smallest outer width or height resizeCover allows, so the inner box keeps at least 20px. At
     * density 3 this is 36 * 2 + 20 = 92px.
     */
    private var minSize = inset * 2 + 20 // 最小允许的框选大小
    private var lastX = 0f  // 上一个触点X坐标
    private var lastY = 0f  // 上一个触点Y坐标
    /**
     * Index into covers that the current gesture acts on. A value of -1 means the press hit no
     * cover, and then handleMove does nothing.
     */
    private var selectedIndex = -1
    /**
     * Set by hitTestCover on press. It chooses which edges resizeCover moves for the rest of the
     * gesture.
     */
    private var touchMode = TOUCH_OUTSIDE
    private var downX = 0f
    private var downY = 0f
    /**
     * Called with maxCoverNum when a press tries to add a box past the limit.
     */
    var coverFullListener: ((num: Int) -> Unit)? = null

    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @ColorInt
    private var brushColor  = 0x99FF8A30.toInt()
    /**
     * This is a diameter. The setter stores half of it in pixels, so 20dp at density 3 gives 60px
     * and a radius of 30. drawBrush reapplies the stroke width on every draw. The CornerPathEffect
     * set in initPaints keeps the radius it had at init.
     */
    var brushSizeDp = 20 // 画笔尺寸（dp）
        set(value) {
            field = value
            brushRadius = ScreenUtils.dpToPx(value).toFloat() / 2f
            invalidate()
        }
    private var brushRect = RectF()  // 画笔指示矩形
    /**
     * Shows the round indicator under the finger while true. handleUp clears it, so the indicator
     * disappears when the finger lifts.
     */
    private var brushDrawing = true  // 是否涂抹绘制中
    private var brushPointIcon: Drawable? = ContextCompat.getDrawable(AppContextHolder.context, R.drawable.shape_brush_point)
    /**
     * Starts consistent with the default brushSizeDp of 20. A value of zero or less turns off
     * stroke input and drawing.
     */
    private var brushRadius = ScreenUtils.dpToPx(20) / 2f
    /**
     * Called on every ACTION_UP in both modes, after the mode-specific handling.
     */
    var touchUpListener: (() -> Unit)? = null

    /**
     * Kotlin runs initializers in declaration order. This block follows every field initPaints
     * reads, so they already hold their values.
     */
    init {
        initPaints()
    }

    /**
     * Count of outer rectangles, independent of how many handles were created.
     */
    val coverNum get() = covers.size

    /**
     * In COVER mode this calls clearAll, which also resets the brush path and redraws. In BRUSH
     * mode only the path is reset, with no invalidate, so the caller must trigger a redraw.
     */
    fun clearMode() {
        if (this.mode == MODE.COVER) {
            clearAll()
        } else if (this.mode == MODE.BRUSH) {
            clearBrushPath()
        }
    }


    /**
     * Begins a stroke only if the press lands inside imageRect and the brush has a size. A press
     * elsewhere leaves the path unchanged.
     */
    fun startBrush(x: Float, y: Float) {
        if (brushRadius <= 0f) return
        if (!this.imageRect.contains(x, y)) return
        this.brushDrawing = true
        setBrushRect(x, y)
        // A move followed by a line to the same point makes a zero-length segment, which the round
        // cap draws as a dot, so a simple tap still leaves a mark.
        this.brushPath.moveTo(x, y)
        this.brushPath.lineTo(x, y)
        invalidate()
    }

    /**
     * Appends a segment to each accepted point. Points outside imageRect are skipped, so
     * re-entering the image draws a straight segment from the last accepted point. brushDrawing is
     * set even for rejected points.
     */
    fun continueBrush(x: Float, y: Float) {
        this.brushDrawing = true
        if (brushRadius <= 0f) return
        if (!this.imageRect.contains(x, y)) return
        this.brushPath.lineTo(x, y)
        this.brushPath.moveTo(x, y)
        setBrushRect(x, y)
        invalidate()
    }

    /**
     * Square of side 2 * brushRadius centred on the touch. drawBrush uses it as the indicator
     * bounds and skips all brush drawing while it is still empty.
     */
    fun setBrushRect(centerX: Float, centerY: Float) {
        this.brushRect.let { rect ->
            rect.left = centerX - brushRadius
            rect.top = centerY - brushRadius
            rect.right = centerX + brushRadius
            rect.bottom = centerY + brushRadius
        }
    }

    /**
     * Clears covers, all handle lists and the brush path together, so indices stay matched, then
     * redraws.
     */
    fun clearAll() {
        this.covers.clear()
        this.topLeftHandles.clear()
        this.topRightHandles.clear()
        this.bottomLeftHandles.clear()
        this.bottomRightHandles.clear()
        this.innerRect.setEmpty()
        this.brushPath.reset()
        invalidate()
    }

    fun clearBrushPath() {
        this.brushPath.reset()
    }

    /**
     * Sets up the dashed border and the round-capped brush. The CornerPathEffect is skipped for a
     * zero radius.
     */
    fun initPaints() {
        // 边框画笔（虚线）
        borderPaint.strokeWidth = borderStrokeWidth
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        // 涂抹画笔（圆头笔触）
        brushPaint.strokeWidth = brushRadius * 2
        brushPaint.color = brushColor
        brushPaint.style = Paint.Style.FILL_AND_STROKE
        brushPaint.strokeCap = Paint.Cap.ROUND
        brushPaint.strokeJoin = Paint.Join.ROUND
        if (brushRadius > 0f) {
            brushPaint.pathEffect = CornerPathEffect(brushRadius)
        }
    }

    // 计算图片在视图中居中显示的区域
    fun updateImageRect() {
        // With no drawable, imageRect keeps its last value.
        val drawable = drawable ?: return
        val bounds = drawable.bounds

        val matrix = imageMatrix
        val values = FloatArray(9)
        matrix.getValues(values)
        // Matrix values 0 and 4 are the x and y scale. The result assumes the image is centred: a
        // 1000x2000 drawable at scale 0.9 in a 1080x1920 view gives left 90, top 60, right 990,
        // bottom 1860. Any translation in the matrix is ignored.
        val scaleX = values[0]
        val scaleY = values[4]
        val scaledWidth = bounds.width() * scaleX
        val scaledHeight = bounds.height() * scaleY
        val left = max((viewWidth - scaledWidth) / 2f, 0f)
        val top = max((viewHeight - scaledHeight) / 2f, 0f)
        val right = min(scaledWidth + left, viewWidth.toFloat())
        val bottom = min(scaledHeight + top, viewHeight.toFloat())
        imageRect.left = left
        imageRect.top = top
        imageRect.right = right
        imageRect.bottom = bottom
    }

    /**
     * Stores the size that the centring math in updateImageRect and addCover divides; before the
     * first layout both values are 0.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
    }

    /**
     * Consumes DOWN, MOVE and UP by returning true, so this view keeps receiving the rest of the
     * gesture. Only the primary pointer's position is used. CANCEL and other actions go to super,
     * so handleUp and touchUpListener do not run for them.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val e = event ?: return super.onTouchEvent(event)
        val d = this.drawable ?: return super.onTouchEvent(event)
        when (e.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                lastY = e.y
                // Rebuilding imageRect here keeps the bounds for brushing, dragging and the mask
                // in step with the current image matrix.
                d.let { drawable -> updateImageRect() }
                resetSelection()
                handleDown(e)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                handleMove(e)
                // Stored after handleMove because TOUCH_MOVE drags by the difference from the
                // previous event. Updating it first would make that difference zero.
                lastX = e.x
                lastY = e.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                handleUp(e)
                return true
            }
            else -> {
                // Also reached when the view has no drawable, so without an image no overlay
                // editing happens.
                return super.onTouchEvent(event)
            }
        }
    }

    /**
     * In COVER mode a press on the close handle removes that cover right away. A press on any
     * other part of a cover keeps it selected for the drag. A miss adds a new cover, which stays
     * unselected, so the rest of that gesture moves nothing.
     */
    fun handleDown(e: MotionEvent) {
        if (this.mode == MODE.COVER) {
            hitTestCover(e.x, e.y)
            if (this.selectedIndex >= 0) {
                if (this.touchMode == TOUCH_REMOVE) {
                    removeCoverAt(this.selectedIndex)
                    invalidate()
                }
                return
            } else {
                addCover(e.x, e.y)
            }
        } else if (this.mode == MODE.BRUSH) {
            startBrush(e.x, e.y)
        }
    }

    /**
     * resizeCover edits the rectangle in covers directly. refreshCover then moves its handles to
     * match before the redraw.
     */
    fun handleMove(e: MotionEvent) {
        if (this.mode == MODE.COVER) {
            if (this.selectedIndex >= 0) {
                val rect = this.covers.getOrNull(this.selectedIndex) ?: return
                resizeCover(e.x, e.y, rect, this.touchMode)
                // Runs even when resizeCover returned false for REMOVE or OUTSIDE, because it only
                // recomputes the handles from the unchanged rectangle.
                refreshCover(this.selectedIndex)
                invalidate()
            }
        } else if (this.mode == MODE.BRUSH) {
            continueBrush(e.x, e.y)
        }
    }

    /**
     * The final point joins the stroke only if it lies inside imageRect. The indicator is hidden
     * by clearing brushDrawing before the redraw.
     */
    fun handleUp(e: MotionEvent) {
        if (this.mode == MODE.BRUSH) {
            this.brushDrawing = false
            if (brushRadius > 0f) {
                if (this.imageRect.contains(e.x, e.y)) {
                    this.brushPath.lineTo(e.x, e.y)
                }
            }
            invalidate()
        }
        // Called in both modes, including after a cover is added or removed.
        this.touchUpListener?.invoke()
    }

    fun resetSelection() {
        this.selectedIndex = -1
        this.touchMode = TOUCH_OUTSIDE
    }

    /**
     * Builds a mask the size of imageRect, white where the current mode marked and black
     * elsewhere, then resizes it to expWidth x expHeight. For example, a 900x1800 area becomes
     * 3000x6000. It returns null for sizes of zero or less, for an empty imageRect, or when an
     * Exception is thrown. Only the current mode's marks appear in the mask.
     */
    fun createMaskBitmap(expWidth: Int, expHeight: Int): Bitmap? {
        if (expWidth <= 0 || expHeight <= 0) return null
        return try {
            val w = this.imageRect.width().toInt()
            val h = this.imageRect.height().toInt()
            val left = this.imageRect.left
            val top = this.imageRect.top
            if (w <= 0 || h <= 0) return null

            // 创建掩码位图（全黑背景）
            val mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(mask)
            canvas.drawColor(Color.BLACK)
            // Shifting by -left, -top lets the strokes and covers, which are stored in view
            // coordinates, land on the mask's origin.
            canvas.translate(-left, -top)

            if (this.mode == MODE.BRUSH) {
                canvas.drawColor(Color.BLACK)
                this.brushPaint.color = Color.WHITE
                canvas.drawPath(this.brushPath, brushPaint)
            } else {
                // Only the inset inner box is painted white, which is the same area the user sees
                // shaded. The band around it stays black.
                covers.forEach { rect ->
                    canvas.save()
                    canvas.clipRect(
                        rect.left + this.inset,
                        rect.top + this.inset,
                        rect.right - this.inset,
                        rect.bottom - this.inset
                    )
                    canvas.drawColor(Color.WHITE)
                    canvas.restore()
                }
            }

            canvas.save()
            canvas.restore()

            // Filtered scaling blends the edges, so a resized mask can have gray pixels along the
            // borders. The unscaled bitmap is recycled once the copy exists.
            val adjusted = if (expWidth != mask.width || expHeight != mask.height) {
                val scaled = Bitmap.createScaledBitmap(mask, expWidth, expHeight, true)
                mask.recycle()
                scaled
            } else {
                mask
            }
            adjusted
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Overrides draw so the overlay is painted after everything super draws. Without a drawable no
     * overlay is painted.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val c = canvas ?: return
        val d = this.drawable ?: return
        if (this.mode == MODE.COVER) {
            // Covers are drawn in list order, so later ones appear on top. hitTestCover searches
            // from the end so that the topmost box gets the touch.
            covers.forEachIndexed { i, rect ->
                drawCover(c, rect, i)
            }
        } else if (this.mode == MODE.BRUSH) {
            drawBrush(c)
        }
    }

    /**
     * Draws the accumulated path and, while a finger is down, the indicator at the last accepted
     * point.
     */
    fun drawBrush(canvas: Canvas) {
        if (brushRadius <= 0f || brushRect.width() <= 0f || brushRect.height() <= 0f) return
        // The width and colour are reapplied each time because createMaskBitmap leaves brushPaint
        // white and brushSizeDp may have changed the radius.
        brushPaint.strokeWidth = brushRadius * 2
        brushPaint.color = brushColor
        if (!this.brushPath.isEmpty) {
            canvas.drawPath(this.brushPath, brushPaint)
        }
        if (this.brushDrawing) {
            this.brushPointIcon?.let { icon ->
                icon.bounds = brushRect.toRect()
                icon.draw(canvas)
            }
        }
    }

    /**
     * The rect argument is the inner box. Each handle is a square centred on a corner: 24dp for
     * close and scale, 13dp for the two points. A handle the list does not have is skipped.
     */
    fun updateHandles(index: Int, rect: RectF) {
        val iconSize = this.closeIconSize
        val halfSize = iconSize / 2f
        // 左上角 × 热区
        this.topLeftHandles.getOrNull(index)?.apply {
            left = rect.left - halfSize
            top = rect.top - halfSize
            right = rect.left + halfSize
            bottom = rect.top + halfSize
        }
        // 右下 ⤡ 按钮区域
        val scaleSize = scaleIconSize
        val scaleSizeHalfSize = scaleSize / 2f
        this.bottomRightHandles.getOrNull(index)?.apply {
            left = rect.right - scaleSizeHalfSize
            top = rect.bottom - scaleSizeHalfSize
            right = rect.right + scaleSizeHalfSize
            bottom = rect.bottom + scaleSizeHalfSize
        }
        // 右上角点
        val pointSize = pointIconSize
        val pointSizeHalfSize = pointSize / 2f
        this.topRightHandles.getOrNull(index)?.apply {
            left = rect.right - pointSizeHalfSize
            top = rect.top - pointSizeHalfSize
            right = rect.right + pointSizeHalfSize
            bottom = rect.top + pointSizeHalfSize
        }
        // 左下角点
        this.bottomLeftHandles.getOrNull(index)?.apply {
            left = rect.left - pointSizeHalfSize
            top = rect.bottom - pointSizeHalfSize
            right = rect.left + pointSizeHalfSize
            bottom = rect.bottom + pointSizeHalfSize
        }
    }

    /**
     * Goes through innerRect, so handles follow the visible box and not the outer cover rectangle.
     */
    fun refreshCover(index: Int) {
        val rect = this.covers.getOrNull(index) ?: return
        insetRect(rect, this.innerRect)
        updateHandles(index, this.innerRect)
    }

    /**
     * Removes the same index from covers and from each handle list, so the remaining entries stay
     * matched by position.
     */
    fun removeCoverAt(index: Int) {
        ListUtils.safeRemove(this.covers, index)
        ListUtils.safeRemove(this.topLeftHandles, index)
        ListUtils.safeRemove(this.topRightHandles, index)
        ListUtils.safeRemove(this.bottomLeftHandles, index)
        ListUtils.safeRemove(this.bottomRightHandles, index)
    }

    /**
     * Half-open test that fails for an empty or inverted box. hitTestCover uses it for the edge
     * bands.
     */
    fun containsPoint(x: Float, y: Float, l: Float, t: Float, r: Float, b: Float): Boolean {
        return l < r && t < b && x >= l && x < r && y >= t && y < b
    }

    /**
     * A point counts only if it lies inside a cover's outer rectangle. The close handle's
     * half-size, 12dp, equals the inset, so at density 3 both are 36px and the handle reaches
     * exactly to the outer corner.
     */
    fun hitTestCover(x: Float, y: Float) {
        resetSelection()
        var hitRect: RectF? = null
        covers.let {
            if (it.isNotEmpty()) {
                // Searches from the last cover down, so where covers overlap, the one drawn on top
                // wins.
                for (i in it.size - 1 downTo 0) {
                    if (it[i].contains(x, y)) {
                        this.selectedIndex = i
                        hitRect = it[i]
                        break
                    }
                }
            }
        }

        // 判断命中的控制区域
        if (this.selectedIndex >= 0 && hitRect != null) {
            // Order sets priority: scale handle, then the top-right and bottom-left points, then
            // the close handle, then the edge bands.
            this.bottomRightHandles.getOrNull(this.selectedIndex)?.let {
                if (it.contains(x, y)) { // 右下 ⤡
                    this.touchMode = TOUCH_CONTROL_4
                    return
                }
            }
            this.topRightHandles.getOrNull(this.selectedIndex)?.let {
                if (it.contains(x, y)) { // 右上角点
                    this.touchMode = TOUCH_CONTROL_2
                    return
                }
            }
            this.bottomLeftHandles.getOrNull(this.selectedIndex)?.let {
                if (it.contains(x, y)) { // 左下角点
                    this.touchMode = TOUCH_CONTROL_3
                    return
                }
            }
            this.topLeftHandles.getOrNull(this.selectedIndex)?.let {
                if (it.contains(x, y)) { // 左上 × （删除按钮）
                    this.touchMode = TOUCH_REMOVE
                    return
                }
            }
            // Corners inside two bands go to the first test that matches. For example, a top-left
            // corner point that misses the close handle becomes a left-edge drag.
            hitRect?.let {
                if (containsPoint(x, y, it.left, it.top, it.left + this.inset, it.bottom)) { // 左 -
                    this.touchMode = TOUCH_CONTROL_5
                    return
                }
                if (containsPoint(x, y, it.left, it.top, it.right, it.top + this.inset)) { // 上 -
                    this.touchMode = TOUCH_CONTROL_8
                    return
                }
                if (containsPoint(x, y, it.right - this.inset, it.top, it.right, it.bottom)) { // 右 -
                    this.touchMode = TOUCH_CONTROL_6
                    return
                }
                if (containsPoint(x, y, it.left, it.bottom - this.inset, it.right, it.bottom)) { // 下 -
                    this.touchMode = TOUCH_CONTROL_7
                    return
                }
            }
            // Inside the cover but on no handle or band, which is the inner area, so the gesture
            // moves the whole box.
            this.touchMode = TOUCH_MOVE
        }
    }

    /**
     * Fills and outlines the inner box inside a clip, then draws the handle icons.
     */
    fun drawCover(canvas: Canvas, rect: RectF, index: Int) {
        insetRect(rect, this.innerRect)
        canvas.save()
        canvas.clipRect(this.innerRect)
        canvas.drawColor(coverColor)
        if (this.borderStrokeWidth > 0f) {
            // borderPath is scratch space for the border, so drawing covers leaves brush strokes
            // untouched.
            this.borderPath.reset()
            // The outline is inset by a full stroke width, so the half of the centred stroke that
            // falls outside the path is still inside the clip.
            this.borderPath.addRect(
                this.innerRect.left + this.borderStrokeWidth,
                this.innerRect.top + this.borderStrokeWidth,
                this.innerRect.right - this.borderStrokeWidth,
                this.innerRect.bottom - this.borderStrokeWidth,
                Path.Direction.CW
            )
            canvas.drawPath(this.borderPath, this.borderPaint)
        }
        // The clip is removed before the icons are drawn, so handles centred on the corners are
        // not cut off at the inner box.
        canvas.restore()
        // draw ×
        this.closeIcon?.let { icon ->
            this.topLeftHandles.getOrNull(index)?.let {
                icon.bounds = it.toRect()
                icon.draw(canvas)
            }
        }
        // draw scale
        this.scaleIcon?.let { icon ->
            this.bottomRightHandles.getOrNull(index)?.let {
                icon.bounds = it.toRect()
                icon.draw(canvas)
            }
        }
        // draw •
        this.pointIcon?.let { icon ->
            this.topRightHandles.getOrNull(index)?.let {
                icon.bounds = it.toRect()
                icon.draw(canvas)
            }
            this.bottomLeftHandles.getOrNull(index)?.let {
                icon.bounds = it.toRect()
                icon.draw(canvas)
            }
        }
    }

    /**
     * Does not check for inversion. A cover narrower than 2 * inset would give a negative inner
     * size, which minSize prevents during resizing.
     */
    fun insetRect(src: RectF, dst: RectF) {
        dst.left = src.left + this.inset
        dst.top = src.top + this.inset
        dst.right = src.right - this.inset
        dst.bottom = src.bottom - this.inset
    }

    /**
     * Recomputes imageRect the same way updateImageRect does, then ignores presses outside it. It
     * does not select the new cover.
     */
    fun addCover(x: Float, y: Float) {
        if (this.covers.size >= this.maxCoverNum) {
            this.coverFullListener?.invoke(this.maxCoverNum)
            return
        }

        val d = this.drawable ?: return
        val bounds = d.bounds

        val matrix = imageMatrix
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[0]
        val scaleY = values[4]
        val w = bounds.width() * scaleX
        val h = bounds.height() * scaleY
        val offsetX = max((viewWidth - w) / 2f, 0f)
        val offsetY = max((viewHeight - h) / 2f, 0f)
        val left2 = offsetX
        val top2 = offsetY
        val right2 = min(left2 + w, viewWidth.toFloat())
        val bottom2 = min(top2 + h, viewHeight.toFloat())

        imageRect.let {
            it.left = left2
            it.top = top2
            it.right = right2
            it.bottom = bottom2
        }
        // Unlike RectF.contains, this check includes the right and bottom edges.
        if (x < left2 || x > right2 || y < top2 || y > bottom2) return

        // Each quadrant anchors the box to the nearer view edges, so near an edge it shifts inward
        // instead of shrinking. With a 525px size and imageRect left 0 and top 60, a tap at (100,
        // 200) gives 0, 60, 525, 585. The box only shrinks when the image is smaller than
        // minCoverSize.
        val halfMin = minCoverSize / 2f
        val rect = RectF()
        val halfWidth = viewWidth / 2
        val halfHeight = viewHeight / 2
        // halfWidth and halfHeight use integer division and are compared with float touch
        // positions.
        when {
            x <= halfWidth && y <= halfHeight -> { // 当前点在视图（0-宽/2，0-高/2）范围内，并全部落在图片范围内
                rect.left = max(x - halfMin, left2)
                rect.top = max(y - halfMin, top2)
                rect.right = min(rect.left + minCoverSize, right2)
                rect.bottom = min(rect.top + minCoverSize, bottom2)
            }
            x > halfWidth && y <= halfHeight -> { // 当前点在视图（宽/2-宽，0-高/2）范围内，并全部落在图片范围内
                rect.right = min(x + halfMin, right2)
                rect.left = max(rect.right - minCoverSize, left2)
                rect.top = max(y - halfMin, top2)
                rect.bottom = min(rect.top + minCoverSize, bottom2)
            }
            x <= halfWidth && y > halfHeight -> { // 当前点在视图（0-宽/2，高/2-高）范围内，并全部落在图片范围内
                rect.left = max(x - halfMin, left2)
                rect.right = min(rect.left + minCoverSize, right2)
                rect.bottom = min(y + halfMin, bottom2)
                rect.top = max(rect.bottom - minCoverSize, top2)
            }
            x > halfWidth && y > halfHeight -> { // 当前点在视图（宽/2-宽，高/2-高）范围内，并全部落在图片范围内
                rect.right = min(x + halfMin, right2)
                rect.left = max(rect.right - minCoverSize, left2)
                rect.bottom = min(y + halfMin, bottom2)
                rect.top = max(rect.bottom - minCoverSize, top2)
            }
        }
        // Handles are appended only for icons that exist and have a positive size, at the
        // positions updateHandles would compute.
        this.covers.add(rect)
        this.insetRect(rect, this.innerRect)
        val halfHandle = closeIconSize / 2f
        // The handle centred on the inner top-left corner serves as the remove button.
        this.closeIcon?.let {
            if (closeIconSize > 0f) {
                this.topLeftHandles.add(
                    RectF(
                        this.innerRect.left - halfHandle,
                        this.innerRect.top - halfHandle,
                        this.innerRect.left + halfHandle,
                        this.innerRect.top + halfHandle
                    )
                )
            }
        }
        this.scaleIcon?.let {
            val size = scaleIconSize
            if (size > 0f) {
                val half2 = size / 2f
                this.bottomRightHandles.add(
                    RectF(
                        this.innerRect.right - half2,
                        this.innerRect.bottom - half2,
                        this.innerRect.right + half2,
                        this.innerRect.bottom + half2
                    )
                )
            }
        }

        this.pointIcon?.let {
            val size = pointIconSize
            if (size > 0f) {
                val half2 = size / 2f
                this.topRightHandles.add(
                    RectF(
                        this.innerRect.right - half2,
                        this.innerRect.top - half2,
                        this.innerRect.right + half2,
                        this.innerRect.top + half2
                    )
                )
                this.bottomLeftHandles.add(
                    RectF(
                        this.innerRect.left - half2,
                        this.innerRect.bottom - half2,
                        this.innerRect.left + half2,
                        this.innerRect.bottom + half2
                    )
                )
            }
        }

        invalidate()
    }

    /**
     * Moves only the edges for the given mode, keeping each at least minSize from its opposite
     * edge and inside imageRect. With left 100, minSize 92 and a drag to x = 150, the right edge
     * stops at 192. The image bound wins over the minimum size when the two conflict.
     */
    fun resizeCover(x: Float, y: Float, rect: RectF, touchMode: TouchMode): Boolean {
        when (touchMode) {
            TOUCH_MOVE -> {
                // Passes the offset since the previous event and the image bounds to the
                // offsetWithinLimits helper.
                rect.offsetWithinLimits(
                    x - this.lastX,
                    y - this.lastY,
                    this.imageRect.left,
                    this.imageRect.top,
                    this.imageRect.right,
                    this.imageRect.bottom
                )
            }

            TOUCH_CONTROL_2 -> {
                // For the top-right point, the right and top edges follow the finger and the
                // opposite corner stays fixed.
                rect.right = min(max(x, rect.left + this.minSize), this.imageRect.right)
                rect.top = max(min(y, rect.bottom - this.minSize), this.imageRect.top)
            }

            TOUCH_CONTROL_3 -> {
                rect.left = max(min(x, rect.right - this.minSize), this.imageRect.left)
                rect.bottom = min(max(y, rect.top + this.minSize), this.imageRect.bottom)
            }

            TOUCH_CONTROL_4 -> {
                rect.right = min(max(x, rect.left + this.minSize), this.imageRect.right)
                rect.bottom = min(max(y, rect.top + this.minSize), this.imageRect.bottom)
            }

            TOUCH_CONTROL_5 -> {
                rect.left = max(min(x, rect.right - this.minSize), this.imageRect.left)
            }

            TOUCH_CONTROL_8 -> {
                rect.top = max(min(y, rect.bottom - this.minSize), this.imageRect.top)
            }

            TOUCH_CONTROL_6 -> {
                rect.right = min(max(x, rect.left + this.minSize), this.imageRect.right)
            }

            TOUCH_CONTROL_7 -> {
                rect.bottom = min(max(y, rect.top + this.minSize), this.imageRect.bottom)
            }

            else -> {
                // REMOVE and OUTSIDE leave the rectangle unchanged. The boolean result is not read
                // by handleMove.
                return false
            }
        }
        return true
    }

}
