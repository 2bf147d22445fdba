/*
 * Draws a two-ball loading indicator: two circles swap sides around the view centre while growing
 * and shrinking. They either loop through an AnimatorSet or are posed by hand from a progress
 * value. Each Ball holds only its x, radius and colour, while the shared y, centre point, offset
 * and base radius live on the view. The animators write into the balls and request a redraw, and
 * onDraw reads the balls back. init must run first, since it creates the balls and the set that
 * startAnimation, stopAnimation and setProgress rely on.
 */
package com.lib.base.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util4.ScreenUtils;

/**
 * 双球loading相关的内容实现
 */

public class TwoBallView extends View {
    // 球的半径
    public float ballRadius = DEFAULT_BALL_RADIUS;
    // 大小球的左右偏移量
    public float offset = DEFAULT_OFFSET;
    // 大小球变化左右中心点
    public float centerX;
    // 动画时长
    public long duration = DEFAULT_DURATION;
    // 中心点Y轴
    public float centerY;
    // 左侧球
    public Ball leftBall;
    // 右侧球
    public Ball rightBall;
    // 画笔
    public Paint paint;
    // 整体动画
    public AnimatorSet animatorSet;
    // 球的默认半径
    public final static float DEFAULT_BALL_RADIUS = ScreenUtils.dpToPx(10f) / 2;
    // 构建偏移点
    public final static float DEFAULT_OFFSET = ScreenUtils.dpToPx(10);
    // 默认动画时长
    public static final int DEFAULT_DURATION = 1200;
    // 左侧球默认色值
    public final static int DEFAULT_COLOR_LEFT = Color.parseColor("#3088ff");
    // 右侧球默认色值
    public final static int DEFAULT_COLOR_RIGHT = Color.parseColor("#3088ff");

    public TwoBallView(Context context) {
        this(context, null);
    }

    public TwoBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The balls must exist before buildAnimators runs, because the radius animators bind to those
     * Ball objects. The animators read ballRadius once, at build time, so a later change to it
     * only affects setProgress.
     */
    public final void init(Context context) {
        leftBall = new Ball();
        rightBall = new Ball();

        leftBall.setColor(DEFAULT_COLOR_LEFT);
        rightBall.setColor(DEFAULT_COLOR_RIGHT);
        // 抗锯齿
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 构建动画
        buildAnimators();
    }

    /**
     * Whichever ball has the larger radius is drawn second, so it overlaps the other one; when the
     * radii are equal, the right ball ends up on top. Both balls use the shared centerY.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 绘制大小球，半径大的球后绘制，位于上层
        if (leftBall.getRadius() > rightBall.getRadius()) {
            paint.setColor(rightBall.getColor());
            canvas.drawCircle(rightBall.getCenterX(), centerY, rightBall.getRadius(), paint);

            paint.setColor(leftBall.getColor());
            canvas.drawCircle(leftBall.getCenterX(), centerY, leftBall.getRadius(), paint);
        } else {
            paint.setColor(leftBall.getColor());
            canvas.drawCircle(leftBall.getCenterX(), centerY, leftBall.getRadius(), paint);

            paint.setColor(rightBall.getColor());
            canvas.drawCircle(rightBall.getCenterX(), centerY, rightBall.getRadius(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 我们默认为xy轴中心点
        this.centerX = getWidth() / 2f;
        // During measuring, getWidth and getHeight still hold the size from the previous layout;
        // onSizeChanged below sets the centre from the new size.
        this.centerY = getHeight() / 2f;
    }

    @Override
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        // 我们默认为xy轴中心点
        this.centerX = w / 2f;
        this.centerY = h / 2f;
    }

    public void setBallColor(int colorId) {
        leftBall.setColor(colorId);
        rightBall.setColor(colorId);
    }

    /**
     * 构建相关动画
     */
    public final void buildAnimators() {
        // 大小球变化
        float maxRadius = ballRadius;
        // Keyframes are spread evenly over the duration, so with the 1200 ms set each step takes
        // 300 ms. With r = ballRadius, the left ball goes r, 1.2r, r, 0.7r, r and the right ball
        // goes r, 0.7r, r, 1.2r, r. At 300 ms both balls sit at the centre with the left one
        // bigger; at 900 ms they meet again with the right one bigger.
        float middleRadius = maxRadius * 1.2f;
        float minRadius = maxRadius * 0.7f;
        // 构建大小球变化
        final ValueAnimator leftBallAnimator = ObjectAnimator.ofFloat(leftBall, "radius", maxRadius, middleRadius, maxRadius, minRadius, maxRadius);
        leftBallAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 左侧球变化
        final ValueAnimator leftBallPositionAnimator = ValueAnimator.ofFloat(-1, 0, 1, 0, -1);
        leftBallPositionAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Maps -1..1 to centerX - offset..centerX + offset, so each cycle the left ball travels
        // from one offset left of centre to one offset right and back. This listener's invalidate
        // is the one redraw request for the whole frame.
        leftBallPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                float ballX = centerX + offset * percent;
                leftBall.setCenterX(ballX);
                invalidate();
            }
        });

        final ValueAnimator rightBallAnimator = ObjectAnimator.ofFloat(rightBall, "radius", maxRadius, minRadius, maxRadius, middleRadius, maxRadius);
        rightBallAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 右侧球变化
        final ValueAnimator rightBallPositionAnimator = ValueAnimator.ofFloat(1, 0, -1, 0, 1);
        rightBallPositionAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // There is no invalidate here: the left listener runs for the same frame, and its redraw
        // also shows this position.
        rightBallPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                float ballX = centerX + offset * percent;
                rightBall.setCenterX(ballX);
            }
        });



        animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftBallAnimator, leftBallPositionAnimator,rightBallAnimator, rightBallPositionAnimator);
        // The set's duration and linear interpolator apply to all four children, which keeps the
        // size and position changes in step.
        animatorSet.setDuration(DEFAULT_DURATION);

        animatorSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * Does nothing while the view is not VISIBLE or the set is already running, so repeated calls
     * do not restart the cycle.
     */
    public void startAnimation() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (animatorSet.isRunning()) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * end() jumps each animator to its final value, leaving the left ball at centerX - offset and
     * the right ball at centerX + offset, both at the base radius.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    /**
     * 根据进度绘制大小球效果
     */
    public void setProgress(float bottomProgress) {
        if (bottomProgress > 1 || bottomProgress < 0){
            return;
        }
        if (animatorSet.isRunning()) {
            return;
        }
        // Ignored while animating, so it does not fight the animators. For example, progress 0.75
        // gives percent 0.5: the left ball sits 0.5·offset left of centre with radius
        // 0.6·ballRadius, and the right ball sits 0.5·offset right with 0.75·ballRadius.
        float percent = (bottomProgress - 0.5f) * 2; // -1~1

        float tmpLeftX = percent * offset;
        float tmpRightX = percent * offset;

        float tmpLeftR = (percent * 0.8f + 0.2f) * ballRadius;
        float tmpRightR = (0.5f + percent * 0.5f) * ballRadius;

        // 重新设置位置
        leftBall.setCenterX(centerX - tmpLeftX);
        rightBall.setCenterX(centerX + tmpRightX);

        // 重新设置大小
        leftBall.setRadius(tmpLeftR);
        rightBall.setRadius(tmpRightR);
        // 回归原始状态
        if (bottomProgress >= 1) {
            // Only progress of exactly 1 reaches this branch, since larger values returned above;
            // it puts both balls back at full radius.
            leftBall.setRadius(ballRadius);
            rightBall.setRadius(ballRadius);
        }
        invalidate();
    }

    /**
     * 设置动画时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (animatorSet != null) {
            animatorSet.setDuration(duration);
        }
    }


    /**
     * The "radius" property name in buildAnimators resolves to setRadius here, so renaming that
     * setter stops the radius animation.
     */
    public class Ball {
        // 中心点x轴
        public float centerX;

        // 半径
        public float radius;

        public int color;

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getRadius() {
            return radius;
        }

        public int getColor() {
            return color;
        }
    }

}
