/*
 * Draws a loading indicator: a background ring with one filled dot travelling around it, plus an
 * optional logo bitmap centred inside. Two endlessly repeating ObjectAnimators push angles into
 * the view through custom Property objects. Each setter stores its angle and calls invalidate, so
 * draw recomputes the dot position from globalAngle on every frame. Each repeat of the sweep
 * animator calls stepCycle, which flips forward and, on every second flip, advances cycleIndex and
 * offsetAngle. Animation starts on attach or when the view becomes shown, and ends on detach or
 * hide; the running flag makes repeated start or stop calls do nothing.
 */
package com.lib.base.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;

import com.lib.base.R;

/**
 * 带点状加载的ProgressBar
 */
public class CircularPointProgress extends View {
    /**
     * Select the constants

     */
    public static final int ARC_GAP_ANGLE = 30;

    /**
     * Default ring stroke in dp; the constructor multiplies it by screen density, so at density 2
     * it becomes 5px.
     */
    public static final float DEFAULT_BORDER_WIDTH_DP = 2.5f;

    /**
     * Milliseconds for one full 0 to 360 lap of the dot.
     */
    public static final int ROTATION_DURATION = 1500;

    /**
     * Milliseconds for one sweep pass; every repeat flips the direction, so offsetAngle advances
     * once every 1800ms.
     */
    public static final int SWEEP_DURATION = 900;

    /**
     * Eased at both ends, so the dot slows near 0 and 360 degrees, which draw places at the top of
     * the ring.
     */
    public static final Interpolator ROTATION_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public static final Interpolator SWEEP_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * -----end 控制动画效果的常量--------
     */

    /**
     * Animation
     */
    public ObjectAnimator rotationAnimator; //动画
    public ObjectAnimator sweepAnimator;//动画

    /*绘制的 动画角度*/
    public float currentSweepAngle;
    /* 当前整个view的顺势旋转角度 */
    public float globalAngle;

    public int viewWidth;
    public int viewHeight;
    /**
     * 表示全局状态 变量： 是否 正在旋转的状态。
     */
    public boolean running;

    /**
     * Names for Animation
     */
    public String name;
    /**
     * Paint - Global
     */
    public Paint pointPaint;
    public Paint ringPaint;

    /**
     * Let's begin colors!
     */
    public int pointColor;//点颜色
    public float pointRadius;//点半径

    public Bitmap logoBitmap;//logo
    public boolean showLogo;//是否显示logo

    public int ringBackgroundColor;

    public float borderWidth;//圈圈的宽度
    public int centerX;
    public int centerY;

    /*圆环的边界矩形*/
    public final RectF arcBounds = new RectF();

    /**
     * 绘制时计算的角度
     */
    public float realSweepAngles;
    public float startAngle;

    /**
     * 方向与循环状态
     */
    public boolean forward = true;
    /**
     * Counts completed forward/backward pairs, wrapping through 0 to 3.
     */
    public int cycleIndex;
    /**
     * Advances by 60 degrees per completed pair, wrapping at 360: 0, 60, ..., 300, 0.
     */
    public float offsetAngle;

    public CircularPointProgress(Context context) {
        this(context, null);
    }

    public CircularPointProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularPointProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;

        // defStyleAttr is passed on, so a theme style can supply these attributes when the XML
        // omits them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularPointProgress, defStyleAttr, 0);

        borderWidth = a.getDimension(R.styleable.CircularPointProgress_cppBorderWidth, DEFAULT_BORDER_WIDTH_DP * density);
        showLogo = a.getBoolean(R.styleable.CircularPointProgress_cppIsShowLogo, true);

        // Falls back to the bundled loading logo when no cppLogo attribute is given.
        int logoResId = a.getResourceId(R.styleable.CircularPointProgress_cppLogo, R.drawable.new_loading_logo);

        ringBackgroundColor = a.getColor(R.styleable.CircularPointProgress_cppRingBackgroundColor, ContextCompat.getColor(context, R.color.loading_bg));

        pointColor = a.getColor(R.styleable.CircularPointProgress_cppPointColor, ContextCompat.getColor(context, R.color.loading_arc));

        // Defaults to twice the ring stroke, for example 10px for a 5px border.
        pointRadius = a.getDimension(R.styleable.CircularPointProgress_cppPointRadius, borderWidth * 2);
        a.recycle();

        // decodeResource returns null when the resource cannot be decoded as a bitmap, which is
        // why draw checks logoBitmap for null.
        logoBitmap = BitmapFactory.decodeResource(context.getResources(), logoResId);

        //点
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(pointRadius);
        pointPaint.setColor(pointColor);

        //灰色背景
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps only matter for arcs; a full circle has no stroke ends.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(borderWidth);
        ringPaint.setColor(ringBackgroundColor);

        // Animators must exist before attach, because onAttachedToWindow calls startAnimation,
        // which starts them directly.
        setupAnimators();
    }

    /**
     * 被创建出来，只有被添加到window窗口上的时候回调此方法 ，这个时候才可以真正的可以操作View
     */
    @Override
    public void onAttachedToWindow() {
        // Starts only if the view is VISIBLE and not already running; see startAnimation.
        startAnimation();
        super.onAttachedToWindow();
    }

    /**
     * 当View从Window窗口上分离的时候，回调此方法。
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps both animators to their end values, so the setters fire once more and redraw
        // with 360 and 300.
        stopAnimation();
    }

    /**
     * onSizeChanged(int w, int h, int oldw, int oldh)当view大小发生变化 此方法会被回调视图大小指定的是时候，或者在其生命周期内第一次被放入视图层次的时候，也会调用此方法来得到大小。
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        /**
         * 按边框宽度内缩
         */
        arcBounds.left = borderWidth / 2f + .5f;
        // Insets by half the stroke plus half a pixel so the stroke stays inside the view: with
        // width 100 and border 5, left is 3 and right is 97.
        arcBounds.right = width - borderWidth / 2f - .5f;
        arcBounds.top = borderWidth / 2f + .5f;
        arcBounds.bottom = height - borderWidth / 2f - .5f;

        /*单独对viewWidth赋值*/
        viewWidth = width;
        // draw reads these cached sizes for the ring and dot rather than calling getWidth.
        viewHeight = height;
    }

    /**
     * 绘制圈圈
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (showLogo && logoBitmap != null) {
            // Integer division, so with odd sizes the logo sits up to half a pixel off centre.
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
            canvas.drawBitmap(logoBitmap, centerX - logoBitmap.getWidth() / 2, centerY - logoBitmap.getHeight() / 2, pointPaint);
        }

        realSweepAngles = globalAngle - offsetAngle;
        startAngle = currentSweepAngle;

        if (forward) {//顺势
            // Resets the colour on every forward frame.
            pointPaint.setColor(pointColor);

            startAngle += ARC_GAP_ANGLE;
        } else {

            realSweepAngles += currentSweepAngle;
            startAngle = 360 - currentSweepAngle - ARC_GAP_ANGLE;
        }

        /**
         *参数1 圆心x 参数2 圆心y 参数3 半径 参数4 画笔
         */
        //ringPaint就是个背景灰色的底。
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, ((viewWidth - borderWidth) / 2f - pointRadius), ringPaint);

        // Subtracting 90 degrees puts angle 0 at the top: with globalAngle 90, cos(0) is 1 and the
        // dot sits at the right edge; with width 100, border 5 and point radius 10, the orbit
        // radius is 95/2 - 10 = 37.5.
        float x = (viewWidth / 2f) + (float) ((((viewWidth - borderWidth) / 2f) - pointRadius) * Math.cos((globalAngle - 90) * Math.PI / 180));
        float y = (viewHeight / 2f) + (float) ((((viewWidth - borderWidth) / 2f) - pointRadius) * Math.sin((globalAngle - 90) * Math.PI / 180));

        //这个画笔就是 画了个小点。
        canvas.drawCircle(x, y, pointRadius, pointPaint);

    }


    /**
     * Getters and Setters
     */
    public float getCurrentGlobalAngle() {
        return this.globalAngle;
    }

    /*设置整体旋转的角度，由动画属性类驱动。*/
    public void setCurrentGlobalAngle(float currentGlobalAngle) {
        this.globalAngle = currentGlobalAngle;
        // Each animation frame triggers a redraw through this call.
        invalidate();
    }

    public float getCurrentSweepAngle() {
        return this.currentSweepAngle;
    }

    /* 设置动画一个过程的角度，由动画属性类驱动。*/
    public void setCurrentSweepAngle(float currentSweepAngle) {
        this.currentSweepAngle = currentSweepAngle;
        invalidate();
    }

    public void setName(String name) {
        this.name = name;
    }

    public final void setupAnimators() {
        Property<CircularPointProgress, Float> angleProperty = new Property<CircularPointProgress, Float>(Float.class, "angle") {
            @Override
            public Float get(CircularPointProgress object) {
                return object.getCurrentGlobalAngle();
            }

            /*value一直增长，到360。点就是一直顺时针转*/
            @Override
            public void set(CircularPointProgress object, Float value) {
                /* 这里的setCurrentGlobalAngle是要的动画一直转圈。*/
                object.setCurrentGlobalAngle(value);
            }

        };

        Property<CircularPointProgress, Float> sweepProperty = new Property<CircularPointProgress, Float>(Float.class, "arc") {
            @Override
            public Float get(CircularPointProgress object) {
                return object.getCurrentSweepAngle();
            }

            /*value变化到300。*/
            @Override
            public void set(CircularPointProgress object, Float value) {
                object.setCurrentSweepAngle(value);
            }
        };

        // With a single value, ObjectAnimator reads the start value through the property getter at
        // start, so the first lap runs from the current globalAngle to 360.
        rotationAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotationAnimator.setInterpolator(ROTATION_INTERPOLATOR);
        rotationAnimator.setDuration(ROTATION_DURATION);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Target is 30 + 270 = 300 degrees; each repeat fires onAnimationRepeat, not
        // onAnimationEnd, because the repeat count is infinite.
        sweepAnimator = ObjectAnimator.ofFloat(this, sweepProperty, ARC_GAP_ANGLE + 270f);
        sweepAnimator.setInterpolator(SWEEP_INTERPOLATOR);
        sweepAnimator.setDuration(SWEEP_DURATION);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);

        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Static hop back to this instance; it is the only caller of stepCycle.
                CircularPointProgress.onSweepRepeat(CircularPointProgress.this);
            }
        });
    }

    /*扫过动画每重复一次，stepCycle 一次。*/
    public static void onSweepRepeat(CircularPointProgress me) {
        me.stepCycle();
    }

    public void startAnimation() {
        // Guards against restarting animators that are already running, which onVisibilityChanged
        // can request several times in a row.
        if (isRunning()) {
            return;
        }

        // A view set INVISIBLE or GONE never starts; the next visibility change to VISIBLE
        // retries.
        if (getVisibility() != VISIBLE) {
            return;
        }

        running = true;
        rotationAnimator.start();
        sweepAnimator.start();
        invalidate();
    }

    public final void stopAnimation() {
        if (!isRunning()) {
            return;
        }

        running = false;
        // end() rather than cancel() leaves the angles at their final values.
        rotationAnimator.end();
        sweepAnimator.end();
        invalidate();
    }

    public final boolean isRunning() {
        return running;
    }

    /*切换方向，并在回到顺势时推进循环计数和偏移角度。*/
    public final void stepCycle() {
        forward = !forward;

        /*循环计数在0到3之间*/
        if (forward) {
            // Pre-increment then modulo: cycleIndex 3 becomes 4, then 0.
            cycleIndex = (++cycleIndex) % 4;
            offsetAngle = (offsetAngle + 60f) % 360;
        }
    }

    /**
     * 一旦不可见，动画停止。 重新可见，动画开始的利用的是 onVisibilityChanged 这个方法。
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        /**
         * isShown() Returns true if this view and all its ancestors are VISIBLE.
         */
        if (isShown()) {
            // isShown also covers a hidden ancestor, so hiding a parent stops the animation even
            // when changedView is not this view.
            startAnimation();
        } else {
            stopAnimation();
        }
        // For changes on this view itself the explicit VISIBLE check runs too; start and stop are
        // no-ops on repeat, so the double call has no extra effect.
        if (changedView == this) {
            if (visibility == VISIBLE) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    /**
     * Notice the window's visibility when it changes.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Adds nothing beyond super; window visibility is not used to start or stop the animators.
        super.onWindowVisibilityChanged(visibility);
    }
}
