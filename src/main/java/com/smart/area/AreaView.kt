/*
 * Lets the user tap points on a displayed image to outline a polygon, then enter the real length
 * of one edge so that every edge length and the polygon's area can be shown. Taps in onTouchEvent
 * add points to points and backupPoints until a tap lands near the first point, which closes the
 * shape. After that, a tap selects an edge, and applyEdgeLength turns the entered length into
 * per-edge lengths and an area through PathGeometry. undo removes points while leaving them in
 * backupPoints, so updateState can restore them one at a time. Each change of state reports step
 * text to the LineClickListener, and onDraw repaints lines, markers, fill and labels from the
 * current fields.
 */
package com.smart.area

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import geometry.PathGeometry
import app.toast.ToastUtils2
import app.util4.ScreenUtils
import kotlin.math.roundToInt

class AreaView : AppCompatImageView {
    /**
     * Zero means no area has been computed yet; validate and onDraw check for that case.
     */
    private var area = 0f
    private var highlightLine = false
    /**
     * Stored by setImageBitmap; bitmap uses its size to size the capture, falling back to the view
     * size when it is null.
     */
    var image: Bitmap? = null
    /**
     * Set when a tap closes the polygon and cleared only by reset, so after undo reopens the
     * shape, updateState and needsMorePoints know that closing is part of the redo history.
     */
    private var isClosePending = false
    private var lineClickListener: LineClickListener? = null
    /**
     * Filled from imageMatrix; indices 0 and 4 are the matrix's x and y scale factors.
     */
    private val matrixValues = FloatArray(9)
    private lateinit var mPath: Path
    var closed = false
    private val edgeLengths: MutableList<Float> = ArrayList()
    private val drawFilter = PaintFlagsDrawFilter(0, 3)
    /**
     * Every point placed so far, kept after undo removes them from points so they can be restored.
     */
    private val backupPoints = ArrayList<PointF>()
    private val points = ArrayList<PointF>()
    private lateinit var mLinePaint: Paint
    private lateinit var mFillPaint: Paint
    private lateinit var mLineTextPaint: Paint
    private lateinit var mCirclePaint1: Paint
    private lateinit var mCirclePaint2: Paint
    private lateinit var mAreaTextPaint: Paint
    private var scaleX = 0f
    var drawWidth = 0
    private var scaleY = 0f
    var drawY = 0
    private var touchY = 0f
    private var touchX = 0f
    private var unit = ""
    private var drawX = 0
    private var drawHeight = 0
    /**
     * Index of the tapped edge (from point i to point i+1, wrapping to 0), or -1 when none is
     * selected.
     */
    private var selectedIndex = -1
    /**
     * Pixels per dp from ScreenUtils, used to scale hit radii, marker sizes and label offsets.
     */
    private var density = 1

    /**
     * Assumes the image is centred in the view: for example, a 1080 px wide view showing a 500 px
     * drawable at scale 2 gives drawWidth 1000 and drawX 40. onTouchEvent uses the resulting
     * rectangle to ignore taps outside the image.
     */
    private fun getDrawablePosition() {
        val drawable = drawable
        if (drawable != null) {
            imageMatrix.getValues(matrixValues)
            scaleX = matrixValues[0]
            scaleY = matrixValues[4]
            drawWidth = (drawable.intrinsicWidth.toFloat() * scaleX).roundToInt()
            drawHeight = (drawable.intrinsicHeight.toFloat() * scaleY).roundToInt()
            drawX = (width - drawWidth) / 2
            drawY = (height - drawHeight) / 2
        }
    }

    private fun getFormattedAreaString(): String {
        val sb = StringBuilder()
        sb.append(String.format("%.2f", area))
        sb.append(unit)
        sb.append("²")
        return sb.toString()
    }

    fun initPaints() {
        density = ScreenUtils.dpToPx(1f)
        mLinePaint = Paint()
        mLinePaint.setStrokeWidth(6.0f)
        mLinePaint.setColor(Color.parseColor("#3A82F9"))
        mLinePaint.setStyle(Paint.Style.FILL)
        mFillPaint = Paint()
        mFillPaint.setColor(Color.parseColor("#3A82F9"))
        mFillPaint.setStyle(Paint.Style.FILL)
        mFillPaint.setAlpha(150)
        this.mCirclePaint1 = Paint()
        mCirclePaint1.setStrokeWidth(6.0f)
        mCirclePaint1.setColor(Color.parseColor("#FF0000"))
        mCirclePaint1.setStyle(Paint.Style.FILL)
        mCirclePaint1.setAntiAlias(true)
        this.mCirclePaint2 = Paint()
        mCirclePaint2.setStrokeWidth(6.0f)
        mCirclePaint2.setColor(Color.parseColor("#FFFFFF"))
        mCirclePaint2.setStyle(Paint.Style.FILL)
        mCirclePaint2.setAntiAlias(true)
        this.mLineTextPaint = Paint()
        mLineTextPaint.setColor(Color.parseColor("#FFFFFF"))
        mLineTextPaint.setTextSize(ScreenUtils.dpToPx(14f).toFloat())
        this.mAreaTextPaint = Paint()
        mAreaTextPaint.setColor(Color.parseColor("#FBC01A"))
        mAreaTextPaint.setTextSize(ScreenUtils.dpToPx(30f).toFloat())
        this.mPath = Path()
    }

    constructor(context: Context) : this(context, null as AttributeSet?)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        initPaints()
    }

    fun formatArea(num: Float): String {
        val sb = StringBuilder()
        sb.append(String.format("%.2f", num))
        sb.append(unit)
        return sb.toString()
    }

    /**
     * Uses the shoelace centroid formula. For the square (0,0),(2,0),(2,2),(0,2) the summed area
     * is -4 and cx and cy are both -4, giving (1,1). The sign of the summed area cancels out, so
     * either winding order works. An empty list gives 0/0, which is NaN.
     */
    fun computeCentroid(vertices: List<PointF>): PointF {
        val size = vertices.size
        var area = 0f
        var cx = 0f
        var cy = 0f
        for (i in 0 until size) {
            val p1 = vertices[i]
            val p2 = vertices[(i + 1) % vertices.size]
            // signed area of the triangle formed with the origin
            val cross = (p2.x * p1.y - p2.y * p1.x) / 2f
            area += cross
            cx += (p2.x + p1.x) * cross / 3f
            cy += (p2.y + p1.y) * cross / 3f
        }
        return PointF(cx / area, cy / area)
    }

    /**
     * The unit is stored even when nothing else happens. Nothing else happens unless the polygon
     * is closed and an edge has been selected by a tap.
     */
    fun applyEdgeLength(length: Float, unit: String) {
        this.unit = unit
        if (closed) {
            val i = selectedIndex
            if (i == -1) return
            // Coordinates of the selected edge, with the last point wrapping to the first.
            val lineClass = floatArrayOf(points[i].x, points[i].y, (if (selectedIndex == points.size - 1) points[0] else points[selectedIndex + 1]).x, (if (selectedIndex == points.size - 1) points[0] else points[selectedIndex + 1]).y)
            // Every edge is recomputed from the one measured edge, so a new entry replaces all
            // earlier lengths.
            edgeLengths.clear()
            val size: Int = points.size
            for (i2 in 0 until size) {
                edgeLengths.add(
                    PathGeometry.mapLength(lineClass, length, floatArrayOf(points[i2].x, points[i2].y, (if (i2 == points.size - 1) points[0] else points[i2 + 1]).x, (if (i2 == points.size - 1) points[0] else points[i2 + 1]).y)))
            }
            if (edgeLengths.size > 0) {
                // Only the first edge's real length is passed along with the points.
                area = PathGeometry.polygonArea(points, edgeLengths.get(0))
            }
            highlightLine = false
            selectedIndex = -1
            invalidate()
            // A positive area advances the caller to step three and the result.
            if (area > 0.0f) {
                if (lineClickListener != null) {
                    lineClickListener!!.getStep(STEP_THREE_TEXT)
                }
                if (lineClickListener != null) {
                    lineClickListener!!.goResult()
                }
            }
        }
    }

    fun getArea(): String {
        return getFormattedAreaString()
    }

    val isCanvasReady: Boolean
        get() = points.size > 0

    /**
     * Clears points, redo history and measurements, then reports step one.
     */
    fun reset() {
        points.clear()
        backupPoints.clear()
        closed = false
        isClosePending = false
        selectedIndex = -1
        highlightLine = false
        area = 0f
        unit = ""
        edgeLengths.clear()
        if (lineClickListener != null) {
            lineClickListener!!.getStep(STEP_ONE_TEXT)
        }
        invalidate()
    }

    /**
     * Reports step one right away, so the listener starts with that prompt whatever the current
     * state.
     */
    fun setLineClickListener(clickListener: LineClickListener?) {
        lineClickListener = clickListener
        if (clickListener != null) {
            clickListener.getStep(STEP_ONE_TEXT)
        }
    }

    /**
     * Redoes one step of undo. The close check runs before a point is added, so with four backup
     * points and three current points, the first call restores the fourth point and a second call
     * closes the polygon.
     */
    fun updateState() {
        if (isClosePending && !closed && points.size == backupPoints.size) {
            closed = true
        }
        if (points.size < backupPoints.size) {
            points.add(backupPoints.get(points.size))
        }
        invalidate()
        if (closed) {
            if (lineClickListener != null) {
                lineClickListener!!.getStep(STEP_TWO_TEXT)
            }
            if (area > 0.0f) {
                val listener = this.lineClickListener
                if (listener != null) {
                    listener.goResult()
                }
            }
        } else {
            if (lineClickListener != null) {
                lineClickListener!!.getStep(STEP_ONE_TEXT)
            }
        }
    }

    // Renders the view and crops the area covered by the image
    val bitmap: Bitmap
        get() {
            // Image size scaled by the current matrix; the view size is used when no image is set.
            val width: Int = ((image?.width ?: this.width) * scaleX).toInt()
            val height: Int = ((image?.height ?: this.height) * scaleY).toInt()
            // The capture is sized to reach from the view origin to the far edge of the scaled
            // image, so the crop below can read the image region at its drawX/drawY offset.
            val shotBitmap = Bitmap.createBitmap(width + drawX, height + drawY, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(shotBitmap)
            // A colour of -1 is opaque white, which fills any area not covered by the drawing.
            canvas.drawColor(-1)
            draw(canvas)
            canvas.save()
            val cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(cropBitmap)
            // Copies only the image region, starting at its drawX/drawY offset, into the result.
            canvas2.drawBitmap(shotBitmap, Rect(drawX, drawY, drawX + width, drawY + height), Rect(0, 0, width, height), null as Paint?)
            canvas2.save()
            canvas2.restore()
            return cropBitmap
        }

    /**
     * A tap only counts as closing once there are at least three points. With density 3 the radius
     * is 30 px, compared as a squared distance against 900.
     */
    fun isNearStart(x: Float, y: Float): Boolean {
        val threshold = 10 * density
        if (points.size > 2) {
            val dx: Float = Math.abs(x - points.get(0).x)
            val dy: Float = Math.abs(y - points.get(0).y)
            if (dx * dx + dy * dy <= (threshold * threshold).toFloat()) {
                return true
            }
        }
        return false
    }

    /**
     * Centres the text on the polygon's centroid; the baseline is lowered by half the text height
     * so the glyphs sit across the centre.
     */
    fun drawAreaText(canvas: Canvas, text: String) {
        val center = computeCentroid(points)
        val bounds = Rect()
        mAreaTextPaint.getTextBounds(text, 0, text.length, bounds)
        val x = center.x - (bounds.width() / 2)
        val y = center.y + (bounds.height() / 2)
        canvas.drawText(text, x, y, mAreaTextPaint)
    }

    /**
     * Hit-tests each edge against its bounding box rather than its distance to the line, so for a
     * diagonal edge any tap inside the box matches. Returns the first matching index, or -1 when
     * none match.
     */
    fun findEdgeAt(x: Float, y: Float): Int {
        val size: Int = points.size
        for (i in 0 until size) {
            val p1 = points.get(i)
            val p2 = if (i == points.size - 1) points.get(0) else points.get(i + 1)
            // widen the hit box of nearly vertical or horizontal edges
            var margin = 0f
            // An edge narrower than 10 dp horizontally would have a box too thin to hit. Once the
            // margin is set here, it also widens the y test below.
            if (Math.abs(p1.x - p2.x) < (density * 10)) {
                margin = (density * 10).toFloat()
            }
            val inX =
                if (p1.x < p2.x) x > p1.x - margin && x < p2.x + margin else x > p2.x - margin && x < p1.x + margin
            if (Math.abs(p1.y - p2.y) < (density * 10)) {
                margin = (density * 10).toFloat()
            }
            val inY =
                if (p1.y < p2.y) y > p1.y - margin && y < p2.y + margin else y > p2.y - margin && y < p1.y + margin
            if (inX && inY) {
                return i
            }
        }
        return -1
    }

    /**
     * Builds the path from end to start, so the text runs in that direction. It is centred at the
     * path's midpoint and raised 4 dp off the line.
     */
    fun drawEdgeLabel(canvas: Canvas, text: String, index: Int) {
        val bounds = Rect()
        mLineTextPaint.getTextBounds(text, 0, text.length, bounds)
        val start = points.get(index)
        var end = points.get(0)
        if (index != points.size - 1) {
            end = points.get(index + 1)
        }
        val path = Path()
        path.moveTo(end.x, end.y)
        path.lineTo(start.x, start.y)
        canvas.drawTextOnPath(text, path, (PathMeasure(path, false).getLength() / 2.0f) - (bounds.width() / 2), (-density * 4).toFloat(), mLineTextPaint)
    }

    /**
     * Gives the same answer as isCanvasReady.
     */
    fun hasPoints(): Boolean = points.size > 0

    /**
     * Reports whether redo is possible: either a pending close has been undone, or backupPoints
     * holds more points than points.
     */
    fun needsMorePoints(): Boolean {
        if (isClosePending) {
            return !closed
        }
        return points.size < backupPoints.size
    }

    /**
     * Shows a prompt toast and returns false while the polygon is open or no area has been
     * computed yet.
     */
    fun validate(): Boolean {
        if (!closed) {
            if (points.size == 0) {
                ToastUtils2.showShortToast("请先用手指划出闭合的多边形")
            } else {
                ToastUtils2.showShortToast("请用手指连接第一个点和最后一个点让多边形闭合")
            }
            return false
        } else if (area == 0.0f) {
            ToastUtils2.showShortToast("请点击多边形的任意一边，输入实际边长")
            return false
        } else {
            return true
        }
    }

    /**
     * When the polygon was closed by a tap, the first undo only reopens it; later undos drop the
     * last point while backupPoints keeps it for updateState.
     */
    fun undo() {
        if (points.size > 0) {
            if (isClosePending && closed) {
                closed = false
            } else {
                points.removeAt(points.size - 1)
            }
            invalidate()
        }
        if (closed) {
            if (lineClickListener != null) {
                lineClickListener!!.getStep(STEP_TWO_TEXT)
            }
        } else {
            if (lineClickListener != null) {
                lineClickListener!!.getStep(STEP_ONE_TEXT)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return
        mPath.rewind()
        getDrawablePosition()
        canvas.setDrawFilter(drawFilter)
        // Resets the colour each frame, because the highlight branch below switches the paint to
        // yellow.
        mLinePaint.setColor(Color.parseColor("#3A82F9"))
        val size = points.size
        for (i in 0 until size) {
            val point = points.get(i)
            if (points.size > 1) {
                if (i == points.size - 1) {
                    // The closing segment back to the first point is only drawn once the shape is
                    // closed.
                    if (closed) {
                        canvas.drawLine(point.x, point.y, points.get(0).x, points.get(0).y, mLinePaint)
                    }
                } else {
                    canvas.drawLine(point.x, point.y, points.get(i + 1).x, points.get(i + 1).y, mLinePaint)
                }
            }
            // Vertex markers, a red disc with a slightly smaller white disc over it, are only
            // shown while the polygon is still open.
            if (!closed) {
                canvas.drawCircle(point.x, point.y, (5 * density).toFloat(), mCirclePaint1)
                canvas.drawCircle(point.x, point.y, (4.5 * density).toFloat(), mCirclePaint2)
            }
            if (mPath.isEmpty) {
                mPath.moveTo(point.x, point.y)
            } else {
                mPath.lineTo(point.x, point.y)
            }
        }
        if (closed) {
            mPath.close()
            canvas.drawPath(mPath, mFillPaint)
            // A tap on an edge highlights it until the delayed reset in onTouchEvent clears the
            // flag.
            if (highlightLine) {
                val linePoint1 = points.get(selectedIndex)
                val linePoint2 = if (selectedIndex == points.size - 1) points.get(0) else points.get(selectedIndex + 1)
                mLinePaint.setColor(Color.parseColor("#FBC01A"))
                canvas.drawLine(linePoint1.x, linePoint1.y, linePoint2.x, linePoint2.y, mLinePaint)
            }
            val textSize = edgeLengths.size
            for (i2 in 0 until textSize) {
                // Labels follow edge indices, so edgeLengths must match points in order, as
                // applyEdgeLength builds it.
                drawEdgeLabel(canvas, formatArea(edgeLengths.get(i2)), i2)
            }
            if (area != 0.0f) {
                drawAreaText(canvas, getFormattedAreaString())
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Action 0 is MotionEvent.ACTION_DOWN; only the initial press of a gesture is handled.
        if (event != null && event.getAction() == 0) {
            touchX = event.getX()
            touchY = event.getY()
            if (touchX >= drawX && touchY >= drawY && touchX <= drawX + drawWidth && touchY <= drawY + drawHeight) {
                if (!closed) {
                    // The closing tap itself is not added as a point. Any earlier measurements are
                    // discarded because the shape may have changed.
                    if (isNearStart(touchX, touchY)) {
                        closed = true
                        isClosePending = true
                        edgeLengths.clear()
                        area = 0f
                        if (lineClickListener != null) {
                            lineClickListener!!.getStep(STEP_TWO_TEXT)
                        }
                    } else {
                        // A new point after an undo discards the redo history: backupPoints is cut
                        // back to the current points before the new point is appended to both
                        // lists.
                        if (points.size != backupPoints.size) {
                            backupPoints.clear()
                            backupPoints.addAll(points)
                        }
                        points.add(PointF(touchX, touchY))
                        backupPoints.add(PointF(touchX, touchY))
                        if (lineClickListener != null) {
                            lineClickListener!!.canvasPoint()
                        }
                    }
                } else {
                    // Once closed, taps select an edge, and the listener is asked for its length.
                    selectedIndex = findEdgeAt(touchX, touchY)
                    if (selectedIndex == -1) {
                        highlightLine = false
                    } else {
                        highlightLine = true
                        if (lineClickListener != null) {
                            lineClickListener!!.setLineWidth()
                        }
                    }
                    // Clears the highlight after half a second, even if another edge has been
                    // tapped since then.
                    postDelayed({
                        highlightLine = false
                        invalidate()
                    }, 500L)
                }
                invalidate()
                return super.onTouchEvent(event)
            }
            // touches outside the image are consumed
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        image = bm
        invalidate()
    }

    /**
     * Callbacks: canvasPoint after each added point, getStep with the prompt for the current
     * stage, goResult once an area exists, and setLineWidth when an edge is tapped.
     */
    interface LineClickListener {
        fun canvasPoint()

        fun getStep(str: String)

        fun goResult()

        fun setLineWidth()
    }

    companion object {
        /**
         * Prompt texts sent through getStep for the drawing, measuring and result stages.
         */
        const val STEP_ONE_TEXT = "步骤1：用手指在图片上点击绘制出闭合的多边形"
        const val STEP_TWO_TEXT = "步骤2：请点击多边形的任意一边，输入实际边长"
        const val STEP_THREE_TEXT = "步骤3：计算面积"
    }
}
