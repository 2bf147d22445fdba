/*
 * Configures a wide scan frame for invoices with a white border and larger 16dp corners. The
 * constructors chain into the three-argument one, which applies these settings once through the
 * IMaskView setters. The multi-line hint constant is left for callers to show.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.util4.ScreenUtils;

/**
 * description:发票遮罩
 */
public class InvoiceMaskView extends IMaskView {
    public static final String INVOICE_HINT = "平行纸面拍照\n发票放入框内识别更准\n仅支持单张发票识别";

    public InvoiceMaskView(Context context) {
        this(context, null);
    }

    public InvoiceMaskView(Context context, AttributeSet attrs) {
        // The attrs argument is passed on, so XML attributes apply when inflated from layout.
        this(context, attrs, 0);
    }

    public InvoiceMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupMask();
    }

    /**
     * 遮罩框设置
     */
    public final void setupMask() {
        //宽高 - 宽高比
        int maskWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(14f) * 2;
        // For example, width 996 gives 996*212/347 = 211152/347, truncated to 608.
        int maskHeight = maskWidth * 212 / 347;
        setMaskSize(maskWidth, maskHeight);
        //radius
        setMaskRadius(ScreenUtils.dpToPx(16f));
        // 边框特性
        setMaskLineColor(Color.WHITE);
        setMaskLineWidth(ScreenUtils.dpToPx(2f));
        // alpha
        setMaskAlpha(128);
    }
}
