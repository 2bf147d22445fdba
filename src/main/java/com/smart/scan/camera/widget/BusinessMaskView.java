/*
 * Configures a tall portrait scan frame for a business licence. The constructors chain into the
 * three-argument one, which runs setupMask once to set size, radius, border and dimming through
 * the IMaskView setters.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.util4.ScreenUtils;

/**
 * description:扫描框遮罩 - 营业执照
 */
public class BusinessMaskView extends IMaskView {
    public static final String BUSINESS_LICENSE_HINT = "请将营业执照放入线框内";

    public BusinessMaskView(Context context) {
        this(context, null);
    }

    public BusinessMaskView(Context context, AttributeSet attrs) {
        // The attrs argument is passed on, so XML attributes apply when inflated from layout.
        this(context, attrs, 0);
    }

    public BusinessMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupMask();
    }

    /**
     * 遮罩框设置
     */
    public final void setupMask() {
        //宽高 - 宽高比
        int maskWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(27f) * 2;
        // Height is width*279/200, so the frame is taller than it is wide; e.g. width 918 gives
        // 256122/200, truncated to 1280.
        int maskHeight = maskWidth * 279 / 200;
        setMaskSize(maskWidth, maskHeight);
        //radius
        setMaskRadius(ScreenUtils.dpToPx(12f));
        // 边框特性
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(ScreenUtils.dpToPx(2f));
        // alpha
        setMaskAlpha(128);
    }
}
