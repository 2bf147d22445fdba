/*
 * An image view in which the user drags, rotates and resizes its drawable by posting changes onto
 * one shared matrix, while a selection border with resize handles and a rotate handle is drawn
 * around the displayed image. On ACTION_DOWN, MatrixImageUtils.getTouchMode classifies the touch
 * point. Later single-finger moves go through applyTouchMove, which translates, rotates or scales
 * for that mode. A second finger hands control to a ScaleGestureDetector whose ScaleListener
 * writes to the same imageMatrix, scale and isScaling fields. A delayed coroutine reports a long
 * press, and getBitmap renders the view over white without the border.
 */
package com.smart.scan.widget.matrix

import appcontext.AppContextHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.R
import com.smart.scan.widget.matrix.MatrixImageUtils.TouchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util4.ScreenUtils
import kotlin.math.abs

class MatrixImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must run before initView, which copies lineWidth and lineColor into the paint and sizes
        // the rotate icon from mRotateDotRadius.
        setAttribute(attrs)
        initView()
    }

    private var lineColor = Color.parseColor("#FF3E7F")  // 边框|控制点颜色, 引用attrs.xml，默认#FF3E7F
    private var lineWidth = ScreenUtils.dpToPx(1f).toFloat() // 边框宽度， 引用attrs.xml，默认ScreenUtils.dpToPx(1f)
    /**
     * Also sets the minimum image size: applyTouchMove refuses a handle resize that leaves either
     * side below six times this radius.
     */
    var mScaleDotRadius = ScreenUtils.dpToPx(5f).toFloat()
    /**
     * The rotate circle is centred one and a third radii above the top edge, and the icon inside
     * it is 1.6 radii square.
     */
    var mRotateDotRadius = ScreenUtils.dpToPx(12f).toFloat()
    private lateinit var mPaint: Paint
    private lateinit var mRotateIcon: Bitmap
    /**
     * Cleared by the first draw that has a drawable, which centres the image once; the shown code
     * never sets it back to true.
     */
    private var needsInit = true
    /**
     * Internal so that ScaleListener posts onto the same instance; every change is followed by
     * setImageMatrix.
     */
    internal var imageMatrix = Matrix()
    /**
     * Angle from the image centre at the previous rotate event; each move rotates only by the
     * difference, so it is seeded on down and zeroed on up.
     */
    private var lastRotateAngle = 0f
    /**
     * Stay 0 until onSizeChanged; while they are 0, getBitmap returns null.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private val scaleListener = ScaleListener(this)
    private var downX = 0f
    private var downY = 0f
    /**
     * Previous pointer position: applyTouchMove takes its deltas from it, and the long-press
     * coroutine measures drift against it.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set by a down on the image; cleared by a down outside it, by hideBorder and by getBitmap.
     */
    private var showBorder = false
    /**
     * Set by a second finger and cleared on ACTION_UP or at the end of the scale gesture; while
     * set, single-pointer moves are ignored.
     */
    internal var isScaling = false
    private var scaleDetector: ScaleGestureDetector? = null
    private var touchMode: TouchMode? = null
    private var longPressJob: Job? = null
    private var onImageDownClickListener: ((View, PointF) -> Unit)? = null
    private var onImageLongClickListener: ((View, PointF) -> Unit)? = null
    private var onImageMoveListener: ((View, PointF) -> Unit)? = null
    internal var scale = 0f

    private fun setAttribute(attrs: AttributeSet?) {
        // Only attributes present in the layout are visited, so unset ones keep the defaults
        // above.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatrixImageView)
        for (index in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(index)) {
                R.styleable.MatrixImageView_matrixLineRadius -> {
                    lineWidth = typedArray.getDimension(attr, lineWidth)
                }
                R.styleable.MatrixImageView_matrixLineColor -> {
                    lineColor = typedArray.getColor(attr, lineColor)
                }
                R.styleable.MatrixImageView_matrixRotateDotRadius -> {
                    mRotateDotRadius = typedArray.getDimension(attr, mRotateDotRadius)
                }
                R.styleable.MatrixImageView_matrixScaleDotRadius -> {
                    mScaleDotRadius = typedArray.getDimension(attr, mScaleDotRadius)
                }
            }
        }
        typedArray.recycle()
    }

    fun initView() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.strokeWidth = lineWidth
        mPaint.color = lineColor
        mPaint.style = Paint.Style.FILL
        // ImageView applies the image matrix only in MATRIX scale type.
        this.scaleType = ImageView.ScaleType.MATRIX
        val sourceBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.ic_image_rotate
        )
        // For example, a 36 px radius gives a 57 px icon, which fits inside the 72 px handle
        // circle.
        val dst = (mRotateDotRadius * 1.6f).toInt()
        mRotateIcon = Bitmap.createScaledBitmap(sourceBitmap, dst, dst, true)
        scaleDetector = ScaleGestureDetector(
            AppContextHolder.appContext(),
            scaleListener
        )
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (null == canvas || null == drawable) {
            return
        }
        val rect = MatrixImageUtils.getDisplayRect(this)
        val left: Float = rect.left
        val top: Float = rect.top
        val right: Float = rect.right
        val bottom: Float = rect.bottom
        if (needsInit) {
            needsInit = false
            // 初始化位置为控件位置中间
            val wx = viewWidth / 2
            val hx = viewHeight / 2
            val cx = wx.toFloat()
            val cy = hx.toFloat()
            val w = right - left
            val h = bottom - top
            // Shifts by half the free space on each axis, which centres a rect starting at the
            // origin; e.g. a 400x300 rect in a 1000x800 view moves by 300,250.
            imageMatrix.postTranslate(cx - w / 2, cy - h / 2)
            // 超出边界缩放到0.5
            if (w > width || h > height) {
                // Scales about the view centre so the image stays centred; e.g. a 1600 px wide
                // image in a 1000 px view ends up 800 px wide.
                imageMatrix.postScale(0.5f, 0.5f, cx, cy)
            }
            // 和控件同样大时缩放到0.6
            else if (w.toInt() == width || h.toInt() == height) {
                imageMatrix.postScale(0.6f, 0.6f, cx, cy)
            }
            setImageMatrix(imageMatrix)
        }
        if (!showBorder) {
            return
        }
        canvas.drawLine(left, top, right, top, mPaint)          // up
        canvas.drawLine(left, bottom, right, bottom, mPaint)    // down
        canvas.drawLine(left, top, left, bottom, mPaint)        // left
        canvas.drawLine(right, top, right, bottom, mPaint)      // right
        // top
        canvas.drawCircle(left, top, mScaleDotRadius, mPaint)               // top left
        canvas.drawCircle(right, top, mScaleDotRadius, mPaint)              // top right
        canvas.drawCircle(left, top + (bottom - top) / 2, mScaleDotRadius, mPaint) // left middle
        canvas.drawCircle(
            right, top + (bottom - top) / 2, mScaleDotRadius, mPaint
        )       // right middle
        // bottom
        canvas.drawCircle(left, bottom, mScaleDotRadius, mPaint)            // bottom left
        canvas.drawCircle(right, bottom, mScaleDotRadius, mPaint)           // bottom right
        // The bottom-middle handle; no top-middle dot is drawn because the rotate stem starts
        // there.
        canvas.drawCircle(left + (right - left) / 2, bottom, mScaleDotRadius, mPaint)
        canvas.drawLine(
            left + (right - left) / 2, top - mRotateDotRadius / 3,
            left + (right - left) / 2, top, mPaint
        )          // rotateIcon line
        // The centre sits one radius above the stem's upper end, so the circle's bottom touches
        // the stem.
        canvas.drawCircle(
            left + (right - left) / 2, top - mRotateDotRadius / 3 - mRotateDotRadius,
            mRotateDotRadius, mPaint
        ) // rotateIcon
        // Centred on the rotate circle; the width is used for both offsets because the icon is
        // square.
        canvas.drawBitmap(
            mRotateIcon,
            left + (right - left) / 2 - mRotateIcon.width / 2,
            top - mRotateDotRadius / 3 - mRotateDotRadius - mRotateIcon.width / 2,
            mPaint
        )
    }

    fun getBitmap(): Bitmap? {
        val width = viewWidth
        val height = viewHeight
        if (width <= 0 || height <= 0) return null
        return try {
            // Cleared so the handles stay out of the output; it is not restored, so the border
            // stays hidden on screen until the next touch on the image.
            showBorder = false
            val bitmap = Bitmap.createBitmap(
                (width * scaleX).toInt(), (height * scaleY).toInt(), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            draw(canvas)
            canvas.save()
            canvas.restore()
            bitmap
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Applies one move step of touchMode to imageMatrix, reading lastX/lastY as the previous
     * point. Handle scales pivot on the opposite corner or edge of rect and use the factor (length
     * ± step) / length. The step is the full distance since the last event, and only the sign of
     * the x change (y for TOUCH_CONTROL_7) picks shrink or grow.
     */
    fun applyTouchMove(x: Float, y: Float, rect: RectF) {
        val left: Float = rect.left
        val top: Float = rect.top
        val right: Float = rect.right
        val bottom: Float = rect.bottom
        val distanceXY = MatrixImageUtils.distance(left, top, right, bottom)
        val distanceX = MatrixImageUtils.distance(left, top, right, top)
        val distanceY = MatrixImageUtils.distance(left, top, left, bottom)
        val distanceNowLast = MatrixImageUtils.distance(lastX, lastY, x, y)
        var px = 0f
        var py = 0f
        var wScale = 1f
        var hScale = 1f
        when (touchMode) {
            TouchMode.TOUCH_IMAGE -> {
                imageMatrix.postTranslate(x - lastX, y - lastY)
                setImageMatrix(imageMatrix)
                return
            }
            TouchMode.TOUCH_ROTATE -> {
                val centerX = (rect.right - rect.left) / 2 + rect.left
                val centerY = (rect.bottom - rect.top) / 2 + rect.top
                val rotateAngle = MatrixImageUtils.calcAngle(centerX, centerY, x, y)
                // Rotating by the change rather than by the absolute angle keeps the image from
                // snapping on the first move; e.g. angles 30 then 35 rotate by 5 about the rect
                // centre.
                val angle = rotateAngle - lastRotateAngle
                lastRotateAngle = rotateAngle
                imageMatrix.postRotate(angle, centerX, centerY)
                setImageMatrix(imageMatrix)
                return
            }
            // Uniform scale about the bottom-right corner: a step to the right shrinks; e.g.
            // diagonal 500 and a 10 px step give 0.98, a step left gives 1.02. A purely vertical
            // step takes the else branch and enlarges.
            TouchMode.TOUCH_CONTROL_1 -> {
                wScale = if (x - lastX > 0f) {
                    (distanceXY - distanceNowLast) / distanceXY
                } else {
                    (distanceNowLast + distanceXY) / distanceXY
                }
                hScale = wScale
                px = rect.right
                py = rect.bottom
            }
            TouchMode.TOUCH_CONTROL_2 -> {
                wScale = if (x - lastX < 0f) {
                    (distanceXY - distanceNowLast) / distanceXY
                } else {
                    (distanceNowLast + distanceXY) / distanceXY
                }
                hScale = wScale
                px = rect.left
                py = rect.bottom
            }
            TouchMode.TOUCH_CONTROL_3 -> {
                wScale = if (x - lastX > 0f) {
                    (distanceXY - distanceNowLast) / distanceXY
                } else {
                    (distanceNowLast + distanceXY) / distanceXY
                }
                hScale = wScale
                px = rect.right
                py = rect.top
            }
            TouchMode.TOUCH_CONTROL_4 -> {
                wScale = if (x - lastX < 0f) {
                    (distanceXY - distanceNowLast) / distanceXY
                } else {
                    (distanceNowLast + distanceXY) / distanceXY
                }
                hScale = wScale
                px = rect.left
                py = rect.top
            }
            // Width-only scaling, measured against the top edge length and pivoting on the
            // top-right corner.
            TouchMode.TOUCH_CONTROL_5 -> {
                wScale = if (x - lastX > 0f) {
                    (distanceX - distanceNowLast) / distanceX
                } else {
                    (distanceNowLast + distanceX) / distanceX
                }
                hScale = 1f
                px = rect.right
                py = rect.top
            }
            TouchMode.TOUCH_CONTROL_6 -> {
                wScale = if (x - lastX < 0f) {
                    (distanceX - distanceNowLast) / distanceX
                } else {
                    (distanceNowLast + distanceX) / distanceX
                }
                hScale = 1f
                px = rect.left
                py = rect.top
            }
            // Height-only scaling about the top-left corner; an upward step shrinks.
            TouchMode.TOUCH_CONTROL_7 -> {
                hScale = if (y - lastY < 0f) {
                    (distanceY - distanceNowLast) / distanceY
                } else {
                    (distanceNowLast + distanceY) / distanceY
                }
                wScale = 1f
                px = rect.left
                py = rect.top
            }
            else -> return
        }
        // Trial-scales a copy and commits only if both sides remain at least six handle radii;
        // e.g. a 15 px radius keeps each side at 90 px or more. If a pinch has already taken a
        // side below that, every handle step, even an enlarging one, is refused.
        val testImageMatrix = Matrix(imageMatrix)
        testImageMatrix.postScale(wScale, hScale, px, py)
        val testRect = MatrixImageUtils.getMatrixRect(this, testImageMatrix)
        val wcanScale = testRect.width() < mScaleDotRadius * 6
        val hcanScale = testRect.height() < mScaleDotRadius * 6
        if (!(wcanScale || hcanScale)) {
            imageMatrix.postScale(wScale, hScale, px, py)
            setImageMatrix(imageMatrix)
        }
    }

    fun hideBorder() {
        showBorder = false
        invalidate()
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        viewWidth = width
        viewHeight = height
        drawable ?: return
        // Halves the image about the matrix origin (0,0), not the view centre, whenever the view
        // is at most 100 px wider than it; e.g. width 1080 and rect 1000 gives a halving. This
        // runs on every size change with a drawable.
        if (width <= MatrixImageUtils.getDisplayRect(this).width() + 100) {
            imageMatrix.postScale(0.5f, 0.5f)
            setImageMatrix(imageMatrix)
        }
    }

    fun setOnImageDownClickListener(listener: (View, PointF) -> Unit) {
        onImageDownClickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        drawable ?: return super.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                val rect = MatrixImageUtils.getDisplayRect(this)
                val centerX: Float = (rect.right + rect.left) / 2
                val centerY: Float = (rect.bottom + rect.top) / 2
                // Called for every down, including one outside the image, before the hit test.
                onImageDownClickListener?.invoke(this, PointF(x, y))
                touchMode = MatrixImageUtils.getTouchMode(this, x, y)
                // 在图片之外的区域点击了
                if (touchMode == TouchMode.TOUCH_OUTSIDE) {
                    showBorder = false
                    invalidate()
                    return super.onTouchEvent(event)
                }
                downX = x
                downY = y
                lastX = x
                lastY = y
                // 如果是拖拽旋转
                if (touchMode == TouchMode.TOUCH_ROTATE) {
                    // Seeds the reference angle so the first move rotates only by the change.
                    lastRotateAngle = MatrixImageUtils.calcAngle(centerX, centerY, x, y)
                }
                showBorder = true
                invalidate()
                // 开启协程，判定为长按
                longPressJob = CoroutineScope(Dispatchers.Main)
                    .launch(ExceptionHandler()) {
                        // Runs 500 ms later unless a second finger, up or cancel has cancelled it.
                        // x and y hold the down point, and lastX/lastY hold the latest one, so the
                        // press counts only if drift stays within 10 dp on each axis.
                        delay(500)
                        val nowLengthMove = abs(x - lastX)
                        val thenLengthMove = abs(y - lastY)
                        val moveValue = ScreenUtils.dpToPx(context, 10F)
                        if (nowLengthMove <= moveValue && thenLengthMove <= moveValue) {
                            onImageLongClickListener?.invoke(this@MatrixImageView, PointF(x, y))
                        }
                    }
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger ends long-press detection and switches to pinch mode.
                longPressJob?.cancel()
                isScaling = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 2) { // 双指缩放模式
                    // Two-finger moves go only to the detector, and ScaleListener applies the
                    // factor; with three or more pointers the else branch runs but isScaling makes
                    // it a no-op.
                    if (!isScaling) return true
                    if (scaleDetector != null) scaleDetector?.onTouchEvent(event)
                } else { // 拖拉模式
                    // Keeps the finger left after a pinch from dragging or resizing the image.
                    if (isScaling) return true
                    // Must precede the lastX/lastY update, because applyTouchMove reads them as
                    // the previous point.
                    applyTouchMove(event.x, event.y, MatrixImageUtils.getDisplayRect(this))
                    lastX = event.x
                    lastY = event.y
                    invalidate()
                    // Once the pointer is beyond 10 dp from the down point on either axis, the
                    // listener fires on every later move.
                    if (abs(event.x - downX) > ScreenUtils.dpToPx(context, 10F) || abs(event.y - downY) > ScreenUtils.dpToPx(
                            context, 10F
                        )
                    ) {
                        onImageMoveListener?.invoke(this, PointF(event.x, event.y))
                    }
                }
                return true
            }
            // Cancel stops only the pending long press.
            MotionEvent.ACTION_CANCEL -> longPressJob?.cancel()
            MotionEvent.ACTION_UP -> {
                longPressJob?.cancel()
                // Resets the gesture state for the next touch; the border stays visible.
                touchMode = null
                isScaling = false
                lastRotateAngle = 0f
            }
        }
        return super.onTouchEvent(event)
    }
}
