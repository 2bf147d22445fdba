/*
 * Sets up the scan frame for card documents. Every constructor chains into the three-argument one,
 * which calls setupMask once to fix size, corner radius, border and dimming through the IMaskView
 * setters. The hint strings are public constants for callers to show; this class does not draw
 * them.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.util4.ScreenUtils;

/**
 * description:卡片扫描遮罩
 */
public class BackCardMaskView extends IMaskView {
    public static final String DRIVER_LICENSE_HINT = "请将驾驶证正面放入线框内";
    public static final String VEHICLE_LICENSE_HINT = "请将行驶证正面放入线框内";
    public static final String BANK_CARD_HINT = "请将银行卡正面放入线框内";

    public BackCardMaskView(Context context) {
        this(context, null);
    }

    public BackCardMaskView(Context context, AttributeSet attrs) {
        // The attrs argument is passed on here, so XML attributes reach IMaskView when
        // inflated from layout.
        this(context, attrs, 0);
    }

    public BackCardMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupMask();
    }

    /**
     * 遮罩框设置
     */
    public final void setupMask() {
        //宽高 - 宽高比
        int maskWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(17f) * 2;
        // Height follows a 326:210 card ratio. Multiplying before dividing means integer division
        // loses only the final fraction; e.g. width 978 gives 978*210/326 = 630.
        int maskHeight = maskWidth * 210 / 326;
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
