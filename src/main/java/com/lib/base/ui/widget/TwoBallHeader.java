/*
 * A pull-to-refresh header for SmartRefreshLayout, made of an animated two-ball view and a tips
 * banner. While the user drags, onMoving shows the balls and passes the drag percent to them. On
 * release the balls animate, and on finish they stop and are hidden. The tips banner is hidden in
 * all these steps and is shown only by playTipsAnimation, which grows it in with a short
 * animation.
 */
package com.lib.base.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.base.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.util4.ScreenUtils;

@SuppressLint("RestrictedApi")
public class TwoBallHeader extends FrameLayout implements RefreshHeader {
    public static final String TAG = "TwoBallHeader";
    public static final int DEFAULT_FINISH_DELAY = 2000;
    public TwoBallView ballView;

    public View rootView;
    public TextView tipsText;
    public View tipsBg;
    public RelativeLayout tipsLayout;
    public RefreshKernel kernel;

    public TwoBallHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TwoBallHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TwoBallHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, inflate returns this header itself, so the views below are
        // looked up among its own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.news2345_two_ball_header, this, true);
        ballView = rootView.findViewById(R.id.two_ball);
        tipsLayout = rootView.findViewById(R.id.vg_tips);
        tipsText = rootView.findViewById(R.id.tv_tips);
        tipsBg = rootView.findViewById(R.id.view_tips_bg);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style: the header moves with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    // 显示提示文字动画
    public final void playTipsAnimation(String string) {
        // Sets the starting state before the animator runs. The update listener has no branch for
        // value 0, so the first frame relies on this.
        tipsText.setScaleX(0.6f);tipsText.setScaleY(0.6f);
        tipsText.setText(string);
        tipsBg.setAlpha(0f);
        tipsLayout.setVisibility(VISIBLE);

        // Runs from 0 to 4 in 244ms. Each step of 1 is one phase: 0–1 fades in, 1–3 widens, 3–4
        // settles. DecelerateInterpolator makes the later phases pass faster in real time.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f, 2f, 3f, 4f);
        va.setRepeatCount(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float)valueAnimator.getAnimatedValue();
                // Phase one keeps 35dp side margins while the scale goes from 0.6 to 0.75 and the
                // background alpha from 0 to 0.06. For example, at value 0.5 the scale is 0.675
                // and the alpha is 0.03.
                if (value > 0 && value <= 1) {
                    tipsText.setScaleX(0.6f + 0.15f * value);
                    tipsText.setScaleY(0.6f + 0.15f * value);
                    tipsBg.setAlpha(0.06f * value);
                    // Assumes the layout file places tipsLayout inside a RelativeLayout; otherwise
                    // this cast throws.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
                    lp.leftMargin = ScreenUtils.dpToPx(35);
                    lp.rightMargin = ScreenUtils.dpToPx(35);
                    tipsLayout.setLayoutParams(lp);
                } else if (value > 1 && value <= 3){
                    tipsBg.setAlpha(0.06f);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
                    // Shrinks the margins from 35dp to 10dp over values 1–3. At value 2 this is
                    // 35dp − 25dp × 1 / 2 = 22.5dp, truncated to whole pixels.
                    lp.leftMargin = (int) (1.f * ScreenUtils.dpToPx(35) - 1.f * ScreenUtils.dpToPx(25) * (value - 1.0f) / 2);
                    lp.rightMargin = (int) (1.f * ScreenUtils.dpToPx(35) - 1.f * ScreenUtils.dpToPx(25) * (value - 1.0f) / 2);
                    tipsLayout.setLayoutParams(lp);
                    // Grows the scale from 0.75 to 1.06, slightly past full size. At value 2 it is
                    // 0.905.
                    tipsText.setScaleX(0.75f + 0.31f * (value - 1.0f) / 2);
                    tipsText.setScaleY(0.75f + 0.31f * (value - 1.0f) / 2);
                } else if (value > 3 && value <= 4) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
                    // The final phase takes the margins from 10dp to 0 and brings the scale back
                    // from 1.06 to 1.0.
                    lp.leftMargin = (int) (1.f * ScreenUtils.dpToPx(10) - 1.f * ScreenUtils.dpToPx(10) * (value - 3.0f));
                    lp.rightMargin = (int) (1.f * ScreenUtils.dpToPx(10) - 1.f * ScreenUtils.dpToPx(10) * (value - 3.0f));
                    tipsLayout.setLayoutParams(lp);
                    tipsText.setScaleX(1.06f - 0.06f * (value - 3.0f));
                    tipsText.setScaleY(1.06f - 0.06f * (value - 3.0f));
                }
            }
        });
        va.setDuration(244);
        va.setInterpolator(new DecelerateInterpolator());
        va.start();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is stored but not used elsewhere in this class.
        this.kernel = kernel;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Same cleanup as the RefreshFinish state. Returning 0 gives the refresh layout no extra
        // finish duration.
        ballView.stopAnimation();
        ballView.setVisibility(GONE);
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // On RefreshReleased the balls start animating. On RefreshFinish they stop and are hidden,
        // and the tips are hidden in both cases.
        if (newState == RefreshState.RefreshReleased) {
            ballView.startAnimation();
            tipsLayout.setVisibility(GONE);
        } else if(newState == RefreshState.RefreshFinish) {
            ballView.stopAnimation();
            ballView.setVisibility(GONE);
            tipsLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // Only user drags update the balls. Movement while not dragging, such as spring-back,
        // leaves them as they are.
        if (isDragging) {
            ballView.setVisibility(VISIBLE);
            ballView.setProgress(percent);
            tipsLayout.setVisibility(GONE);
        }
    }

    /**
     * Applies one color to the balls, the tips text and the tips background. The tips background
     * stays faint because playTipsAnimation caps its alpha at 0.06.
     */
    public void setColor(int color) {
        if (ballView != null) {
            ballView.setBallColor(color);
        }
        if (tipsText != null) {
            tipsText.setTextColor(color);
        }

        if (tipsBg != null) {
            tipsBg.setBackgroundColor(color);
        }
    }
}
