/*
 * Configures a fixed-size passport scan frame, draws a guide image in its top-left corner and a
 * centred hint line below it. initView sets the frame and the bold white text paint, and decodes
 * the image once. Each drawMask lets the parent draw, refreshes maskRect from getMaskRect, then
 * draws the image and the text against it. Unlike the other masks here, the frame is 326x227 dp
 * regardless of screen width.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.smart.scan.R;

import app.util4.ScreenUtils;

/**
 * description:扫描护照 - 护照页
 */
public class PassportMaskView extends IMaskView {
    public static final String PASSPORT_HINT = "请把护照放入框内";

    public Paint textPaint;
    public Bitmap bitmap;
    /**
     * drawText reuses textBounds to measure the hint on every draw instead of allocating a new
     * Rect each frame.
     */
    public Rect srcRect, destRect, textBounds;
    public RectF maskRect;
    public int bitmapWidth, bitmapHeight;

    public PassportMaskView(Context context) {
        this(context, null);
    }

    public PassportMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 遮罩框设置
     */
    public final void initView() {
        //宽高
        setMaskSize(ScreenUtils.dpToPx(326f), ScreenUtils.dpToPx(227f));
        //radius
        setMaskRadius(ScreenUtils.dpToPx(12f));
        // 遮罩框边框特性
        setMaskLineColor(Color.parseColor("#23242C"));
        setMaskLineWidth(ScreenUtils.dpToPx(2f));
        //透明度
        setMaskAlpha(128);
        //文字相关
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtils.dpToPx(18f));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        //获取文字宽高
        textBounds = new Rect();

        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_passport_frame);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        destRect = new Rect();
    }

    /**
     * 在遮罩框下方居中画文字
     */
    private void drawText(Canvas canvas, String str) {
        if (canvas == null || TextUtils.isEmpty(str)) {
            return;
        }

        // Measuring on each call lets any string be centred. The x position is the frame's
        // horizontal centre minus half the text width, using the inherited maskWidth.
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        int baseLineY = ScreenUtils.dpToPx(24f);
        // The baseline sits 24dp below the frame's bottom plus half the text height; e.g. if
        // dpToPx(24f) is 72 and the text is 40px tall, it lands 92px below the frame.
        canvas.drawText(str, maskRect.left + maskWidth / 2f - textBounds.width() / 2f,
                maskRect.bottom + baseLineY + textBounds.height() / 2f, textPaint);
    }

    /**
     * 在遮罩框左上角画护照框图
     */
    public final void drawBitmap(Canvas canvas) {
        if (canvas == null || bitmap == null) {
            return;
        }
        //左、上、右、下
        destRect.left = (int) (maskRect.left + ScreenUtils.dpToPx(11f));
        destRect.top = (int) (maskRect.top + ScreenUtils.dpToPx(8f));
        destRect.right = destRect.left + bitmapWidth;
        destRect.bottom = destRect.top + bitmapHeight;
        canvas.drawBitmap(bitmap, srcRect, destRect, null);
    }

    @Override
    public void drawMask(Canvas canvas) {
        super.drawMask(canvas);
        //draw bitmap
        maskRect = getMaskRect();
        drawBitmap(canvas);
        //draw text
        drawText(canvas, PASSPORT_HINT);
    }
}
