/*
 * Draws a pill-shaped TextView whose background and text colour come from either a numbered preset
 * style or colours read from XML attributes. The constructor reads the attributes, and each
 * measure pass that changes the height sets the corner radius to half the height and rebuilds the
 * current style through setStyle. setStyle builds a StateListDrawable with DrawableHelper and
 * applies it with the matching text colour. The nested AnimHelper holds the button only through a
 * weak reference and runs repeatable scale animations on it, such as a continuous pulse.
 */
package com.lib.base.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.lib.base.R;

import java.lang.ref.WeakReference;

import app.util4.DrawableHelper;

/**
 * 自定义圆角矩形按钮
 * 支持配置normalColor, pressedColor, disableColor, borderColor, borderWidth, capsuleStyle等属性
 */
@SuppressLint("AppCompatCustomView")
public class CapsuleButton extends TextView {
    /**
     * Style ids accepted by setStyle; 101 to 114 each have their own case there, while STYLE_NONE,
     * STYLE_PLAIN and any other value fall into the default branch built from the XML colours.
     */
    public static final int STYLE_NONE = 0;         // 无样式，使用代码配置的颜色，支持设置normalColor, pressedColor, disableColor, borderColor, borderWidth等属性

    public static final int STYLE_PLAIN = 1;

    public static final int STYLE_BLUE_OUTLINE = 101;

    public static final int STYLE_BLUE_SOLID = 102;

    public static final int STYLE_ORANGE_OUTLINE = 103;

    public static final int STYLE_RANKING_DOWN = 104;

    public static final int STYLE_GRAY = 105;

    public static final int STYLE_TASK_DIALOG = 106;

    public static final int STYLE_TRY_DOWNLOAD = 107;

    public static final int STYLE_LIGHT_BLUE = 108;

    public static final int STYLE_LIGHT_ORANGE = 109;

    public static final int STYLE_TASK_BUTTON = 110; // 渐变按钮

    public static final int STYLE_DIVIDER_OUTLINE = 111;

    public static final int STYLE_BLUE_GRADIENT = 112;

    public static final int STYLE_BLUE_GRADIENT_REVERSED = 113;

    public static final int STYLE_YELLOW_GRADIENT = 114;

    /**
     * Border width in pixels, used only by the default branch of setStyle and truncated to an int
     * there.
     */
    public float borderWidth;
    /**
     * Half the last measured height, set in onMeasure; it stays 0 until the first measure with a
     * nonzero height, so a style applied before that gets square corners until the next rebuild.
     */
    public float cornerRadius;
    @ColorInt
    public int normalColor;
    @ColorInt
    public int pressedColor;
    /**
     * Falls back to normalColor when the attribute is absent, so the disabled state looks like the
     * normal state by default.
     */
    public int disableColor;
    public int borderColor;
    public Context context;
    /**
     * Holds the last style passed to setStyle; reapplyStyle and setEnabled both read it.
     */
    public int capsuleStyle;
    /**
     * Height seen by the previous onMeasure, starting at 0; comparing against it keeps the
     * background from being rebuilt on every measure pass.
     */
    public int lastHeight;
    public AnimHelper animHelper;

    public CapsuleButton(Context context) {
        this(context, null, 0);
    }

    public CapsuleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults matter later: the default branch of setStyle compares normalColor to
     * BLACK and pressedColor to TRANSPARENT to tell whether a fill colour was configured.
     */
    public CapsuleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CapsuleButtonAttr);
        normalColor = typedArray.getColor(R.styleable.CapsuleButtonAttr_normalColor, Color.BLACK);
        pressedColor = typedArray.getColor(R.styleable.CapsuleButtonAttr_pressedColor, Color.TRANSPARENT);
        disableColor = typedArray.getColor(R.styleable.CapsuleButtonAttr_disableColor, normalColor);
        borderColor = typedArray.getColor(R.styleable.CapsuleButtonAttr_borderColor, Color.TRANSPARENT);
        borderWidth = typedArray.getDimension(R.styleable.CapsuleButtonAttr_borderWidth3, 0);
        // 确保borderWidth > 0时不小于1
        if(borderWidth > 0 && borderWidth < 1) {
            borderWidth = 1;
        }
        // With no capsuleStyle attribute the value is Integer.MIN_VALUE, which is not STYLE_NONE,
        // so reapplyStyle still calls setStyle and the default branch builds the background from
        // the XML colours.
        capsuleStyle = typedArray.getColor(R.styleable.CapsuleButtonAttr_capsuleStyle, Integer.MIN_VALUE);
        typedArray.recycle();

        // Calls the superclass directly so the text is always centred inside the capsule.
        super.setGravity(Gravity.CENTER);
    }

    /**
     * Creates the helper lazily on first use and returns the same instance afterwards, so
     * stopAnimation and isRunning see the animator that startAnimation created.
     */
    public AnimHelper getAnimHelper() {
        if(animHelper == null) {
            animHelper = new AnimHelper(this);
        }
        return animHelper;
    }

    /**
     * Rebuilds the background so it picks up a changed cornerRadius; skipped for STYLE_NONE.
     */
    public final void reapplyStyle() {
        if(capsuleStyle != STYLE_NONE) {
            setStyle(capsuleStyle);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newHeight = getMeasuredHeight();
        // Only a height change recomputes the radius: a 40px height gives cornerRadius 20, making
        // both ends fully round. A height of 0 on the first pass equals the initial lastHeight, so
        // nothing is rebuilt.
        if(lastHeight != newHeight) {
            cornerRadius = newHeight / 2f;
            lastHeight = newHeight;
            reapplyStyle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 蓝色描边样式下根据可用状态切换文字颜色
        if(capsuleStyle == STYLE_BLUE_OUTLINE) {
            int resId = enabled? R.color.main_blue : R.color.gray80;
            super.setTextColor(ContextCompat.getColor(context, resId));
        }
    }

    public void setStyle(int style) {
        // Holds a colour resource id, not a colour value; cases that do not assign it keep white
        // text, and -1 in the default branch means the text colour is left untouched.
        int textColor = android.R.color.white;
        StateListDrawable drawable = null;
        capsuleStyle = style;
        // A fresh builder per call, so settings from an earlier style cannot carry over.
        DrawableHelper.DrawableBuilder builder = new DrawableHelper.DrawableBuilder();
        int transparentColor = ContextCompat.getColor(context, android.R.color.transparent);

        switch(style) {
            case STYLE_GRAY:
                int[] colorsD = {ContextCompat.getColor(context, R.color.color_eeeeee),
                        ContextCompat.getColor(context, R.color.color_eeeeee),
                        ContextCompat.getColor(context, R.color.pressed_ripple),
                        ContextCompat.getColor(context, R.color.color_eeeeee)};
                drawable = builder.setStrokeWidth(1)
                        .setCornerRadius(cornerRadius)
                        .setStrokeColors(colorsD)
                        .build();
                textColor = R.color.color_text1;
                break;
            case STYLE_ORANGE_OUTLINE:
                int colorN = ContextCompat.getColor(context, R.color.color_orange_border);
                int[] colorsN = {colorN, transparentColor, colorN,
                        ContextCompat.getColor(context, R.color.color_orange_pressed)};
                drawable = builder.setStrokeWidth(1)
                        .setCornerRadius(cornerRadius)
                        .setStrokeColors(colorsN)
                        .build();
                textColor = R.color.color_new_orange;
                break;
            case STYLE_BLUE_OUTLINE:
                int colorB = ContextCompat.getColor(context, R.color.color_blue_border);
                int[] colorsB = {colorB, transparentColor, colorB, ContextCompat.getColor(context, R.color.color_blue_pressed),
                        ContextCompat.getColor(context, R.color.main_divide_color), transparentColor};
                drawable = builder.setStrokeWidth(1)
                        .setCornerRadius(cornerRadius)
                        .setStrokeColors(colorsB)
                        .build();
                // The text colour depends on enabled state at the moment setStyle runs; setEnabled
                // updates it afterwards for this style.
                textColor = super.isEnabled() ? R.color.color_new_blue : R.color.gray80;
                break;
            // This style and the next three do not assign textColor, so their text stays white.
            case STYLE_RANKING_DOWN:
                int colorsR = ContextCompat.getColor(context, R.color.ranking_down_color);
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colorsR, ContextCompat.getColor(context, R.color.recover_pressed),
                                ContextCompat.getColor(context, R.color.main_divide_color))
                        .build();
                break;
            case STYLE_BLUE_SOLID:
                int colorS = ContextCompat.getColor(context, R.color.color_new_blue);
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colorS, ContextCompat.getColor(context, R.color.btn_diagnostic_pressed),
                                ContextCompat.getColor(context, R.color.main_divide_color))
                        .build();
                break;
            case STYLE_TASK_DIALOG:
                int colorT = ContextCompat.getColor(context, R.color.color_taskdialog_btn);
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colorT, ContextCompat.getColor(context, R.color.color_taskdialog_btn_pre),
                                ContextCompat.getColor(context, R.color.main_divide_color))
                        .build();
                break;
            // Five-colour gradient: normal start and end, pressed start and end, then the divider
            // colour.
            case STYLE_TASK_BUTTON:
                int[] colorsTaskBtn = {ContextCompat.getColor(context, R.color.color_task_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_task_btn_bg_normal_end),
                        ContextCompat.getColor(context, R.color.color_task_btn_bg_press_start),
                        ContextCompat.getColor(context, R.color.color_task_btn_bg_press_end),ContextCompat.getColor(context, R.color.main_divide_color)
                };
                drawable = builder.setCornerRadius(cornerRadius)
                        .setGradientColors(colorsTaskBtn).build();
                textColor = R.color.white;
                break;
            case STYLE_TRY_DOWNLOAD:
                int colors = ContextCompat.getColor(context, R.color.color_taskdialog_btn);
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colors, ContextCompat.getColor(context, R.color.color_try_download_pressed))
                        .build();
                break;
            case STYLE_LIGHT_BLUE:
                int[] colorsL = {ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.color_banner_blue_pressed),
                        ContextCompat.getColor(context, R.color.white)};
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colorsL)
                        .build();
                textColor = super.isEnabled() ? R.color.color_new_blue : R.color.gray80;
                break;
            case STYLE_LIGHT_ORANGE:
                int[] colorsO = {ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.color_banner_orange_pressed),
                        ContextCompat.getColor(context, R.color.white)};
                drawable = builder.setCornerRadius(cornerRadius)
                        .setSolidColors(colorsO)
                        .build();
                textColor = R.color.color_new_orange;
                break;
            case STYLE_DIVIDER_OUTLINE:
                int[] colorsDOL = {ContextCompat.getColor(context, R.color.main_divide_color),
                        transparentColor,
                        ContextCompat.getColor(context, R.color.main_divide_color),
                        ContextCompat.getColor(context, R.color.pressed_ripple),
                        ContextCompat.getColor(context, R.color.main_divide_color),
                        transparentColor};
                drawable = builder.setStrokeWidth(1)
                        .setCornerRadius(cornerRadius)
                        .setStrokeColors(colorsDOL)
                        .build();
                textColor = R.color.color_text5;
                break;
            // Same layout as STYLE_TASK_BUTTON but passes the normal start and end colours again
            // where that style passes its pressed colours.
            case STYLE_BLUE_GRADIENT:
                int[] colorsBG = {ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_end),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_end),ContextCompat.getColor(context, R.color.main_divide_color)
                };
                drawable = builder.setCornerRadius(cornerRadius)
                        .setGradientColors(colorsBG)
                        .build();
                textColor = R.color.white;
                break;
            // Same colours as STYLE_BLUE_GRADIENT with start and end swapped in each pair.
            case STYLE_BLUE_GRADIENT_REVERSED:
                int[] colorsRbBG = {ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_end),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_end),
                        ContextCompat.getColor(context, R.color.color_blue_btn_bg_normal_start),ContextCompat.getColor(context, R.color.main_divide_color)
                };
                drawable = builder.setCornerRadius(cornerRadius)
                        .setGradientColors(colorsRbBG)
                        .build();
                textColor = R.color.white;
                break;
            case STYLE_YELLOW_GRADIENT:
                int[] colorsYBG = {ContextCompat.getColor(context, R.color.color_yellow_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_yellow_btn_bg_normal_end),
                        ContextCompat.getColor(context, R.color.color_yellow_btn_bg_normal_start),
                        ContextCompat.getColor(context, R.color.color_yellow_btn_bg_normal_end), ContextCompat.getColor(context, R.color.main_divide_color)};
                drawable = builder.setCornerRadius(cornerRadius)
                        .setGradientColors(colorsYBG)
                        .build();
                textColor = R.color.color_red_d33a29;
                break;
            case STYLE_NONE:
            default:
                // Chooses a solid fill when either colour differs from its XML default; otherwise
                // a border-only background when both a border colour and a nonzero width were set;
                // if neither holds, drawable stays null and the existing background is kept.
                if(normalColor != Color.BLACK || pressedColor != Color.TRANSPARENT) {
                    drawable = builder.setCornerRadius(cornerRadius)
                            .setSolidColors(normalColor, pressedColor, disableColor)
                            .build();
                } else if(borderColor != Color.TRANSPARENT && borderWidth != 0) {
                    drawable = builder.setCornerRadius(cornerRadius)
                            .setBorderWidth(Float.valueOf(borderWidth).intValue())
                            .setStrokeColors(borderColor, transparentColor)
                            .build();
                }
                // Leaves any text colour from XML or code in place, since this branch has no
                // colour of its own.
                textColor = -1;
                break;
        }

        // A null drawable comes only from the default branch when no colours were configured;
        // skipping it preserves the current background.
        if(drawable != null) {
            DrawableHelper.setBackground(this, drawable);
        }
        if(textColor != -1) {
            super.setTextColor(ContextCompat.getColor(context, textColor));
        }
    }

    /**
     * Holds the button weakly, so the helper and a running animator set do not by themselves keep
     * the view reachable; every method checks the reference before touching the view.
     */
    public static class AnimHelper {

        public WeakReference<CapsuleButton> buttonRef;
        public AnimatorSet animatorSet;

        public AnimHelper(CapsuleButton button) {
            buttonRef = new WeakReference<>(button);
        }

        /**
         * Does nothing when params are null or the button has been collected. Any running set is
         * stopped first, which resets scale to 1 so the new keyframes start from rest.
         */
        public void startAnimation(AnimParams animParams) {
            if(animParams != null && buttonRef != null && buttonRef.get() != null) {

                try {
                    CapsuleButton button = buttonRef.get();
                    stopAnimation();

                    animatorSet = new AnimatorSet();

                    //1. 定义缩放动画
                    ValueAnimator animatorScaleX = ObjectAnimator.ofFloat(button, "scaleX", animParams.scaleX);
                    ValueAnimator animatorScaleY = ObjectAnimator.ofFloat(button, "scaleY", animParams.scaleY);

                    // Repeat count goes on each child animator because the set applies it to
                    // neither; INFINITE keeps both scaling until stopAnimation cancels them.
                    animatorScaleX.setRepeatCount(animParams.repeatCount);
                    animatorScaleY.setRepeatCount(animParams.repeatCount);

                    //2. 动画时长
                    animatorSet.setInterpolator(new LinearInterpolator());
                    // The set's duration is applied to each child, so one repeat of X and Y each
                    // lasts this long.
                    animatorSet.setDuration(animParams.duration);

                    //3. 把所有动画整合
                    animatorSet.playTogether(animatorScaleX, animatorScaleY);

                    //4. 播放动画
                    animatorSet.start();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        /**
         * Cancelling leaves the view at whatever scale it had reached, so scale is restored to 1
         * afterwards; nothing happens if no animation was ever started.
         */
        public void stopAnimation() {
            if(animatorSet != null) {
                animatorSet.cancel();
                if (buttonRef != null && buttonRef.get() != null) {
                    CapsuleButton view = buttonRef.get();
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            }
        }

        public void startPulse() {
            // The same array serves as both X and Y keyframes, so the button shrinks evenly to 95%
            // and back once every 600ms, forever.
            float[] scale = new float[] {1f, 0.95f, 1f};
            startAnimation(new AnimParams(600, ValueAnimator.INFINITE, scale, scale));
        }

        /**
         * False before the first start and after stopAnimation cancels the set.
         */
        public boolean isRunning() {
            return animatorSet != null && animatorSet.isRunning();
        }

        /**
         * Plain value holder; the keyframe arrays are stored by reference, so changing one after
         * construction changes what the next startAnimation uses.
         */
        public static class AnimParams {
            public long duration;
            public int repeatCount;
            public float []scaleX;
            public float []scaleY;

            public AnimParams(long duration, int repeatCount, float []scaleX, float []scaleY) {
                this.duration = duration;
                this.repeatCount = repeatCount;
                this.scaleX = scaleX;
                this.scaleY = scaleY;
            }
        }
    }
}
