/*
 * Shows a countdown as a rounded-rectangle border that grows along its outline while a linear
 * animator runs from 1 to 0 over totalTime milliseconds. Each update stores the value in progress,
 * reports elapsed time and fraction to the callback, and invalidates. onDraw then cuts the
 * matching piece from the outline measured in onLayout. Call setTotalTime before startTimer,
 * because the duration is copied when the animator is built.
 */
package com.smart.scan.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.util4.ScreenUtils
import com.smart.scan.platform.MPlatform

class RoundRectTimer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private val cornerRadius = ScreenUtils.dpToPx(30) // 设置圆角半径
    private val strokeWidth = ScreenUtils.dpToPx(4) // 设置边框宽度
    private var rectF: RectF = RectF()           // 矩形的边界
    private var path: Path = Path()              // 存储矩形路径
    private var roundRectPath: Path = Path()     // 圆角路径
    private var pathMeasure: PathMeasure = PathMeasure()  // 用来截取路径的PathMeasure
    /**
     * Remaining fraction: 1 at start and 0 at the end. Its initial 0 makes the whole outline draw
     * before startTimer is called.
     */
    private var progress: Float = 0f
    private var pathLength: Float = 0f           // 路径总长度

    private val paint = Paint()
    private var animator: ValueAnimator? = null

    var callback: Callback? = null

    init {
        initPaint()
    }

    interface Callback {
        fun onTimeChanged(totalTime: Long, fraction: Float)
    }

    //总时间，每次执行时进度从0-1
    private var totalTime = 0L

    fun setTotalTime(totalTime: Long) {
        this.totalTime = totalTime
    }

    fun startTimer(callback: Callback) {
        this.callback = callback
        // Each call builds a new animator, and cancel, pause and resume act only on the latest
        // one; before the first call they do nothing.
        this.animator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                progress = value
                // Reports elapsed rather than remaining time. With totalTime 60000 and value 0.25,
                // the callback gets 45000 ms and fraction 0.75.
                this@RoundRectTimer.callback?.onTimeChanged(
                    (totalTime * (1f - value)).toLong(), (1f - value)
                )
                invalidate()
            }
            duration = totalTime
            start()
        }
    }

    private fun initPaint() {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        if (MPlatform.isAlmightyBuild) {
            paint.color = Color.parseColor("#00B8AC")
        } else {
            paint.color = Color.parseColor("#2157FE")
        }
    }

    fun cancel() {
        animator?.cancel()
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    private fun drawProgress(canvas: Canvas?) {
        path.reset()
        // The drawn piece runs from pathLength * progress to the path end, so it grows backward
        // from the end. For example, length 1000 and progress 0.25 draw 250..1000, three quarters
        // of the outline. The path is reset first because getSegment appends to it.
        val stopDistance = pathLength * progress
        val startDistance = pathLength
        pathMeasure.getSegment(stopDistance, startDistance, path, true)
        canvas?.drawPath(path, paint)
    }

    private fun updatePath() {
        // Insets the rectangle by a full stroke width on each side, so the stroke, which is
        // centred on the path, stays inside the view.
        rectF.apply {
            set(
                strokeWidth.toFloat(),
                strokeWidth.toFloat(),
                width.toFloat() - strokeWidth,
                height.toFloat() - strokeWidth
            )
        }
        roundRectPath.reset()
        // The direction fixes which way around the outline the drawn segment grows.
        roundRectPath.addRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CCW)
        pathMeasure.setPath(roundRectPath, true)
        // Recomputed on every layout so the length follows the view size. Before the first layout
        // it is 0 and nothing is drawn.
        pathLength = pathMeasure.length
    }

    override fun onDraw(canvas: Canvas) {
        drawProgress(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updatePath()
    }
}
