/*
 * Configures the identity-card scan frame and overlays a guide image inside it for the side being
 * scanned. The frame is set once at construction. The image comes only from setFront, which
 * decodes one of two drawables and rebuilds the source and destination rectangles. On each
 * drawMask the parent draws first, then the current mask rectangle is read and the image is placed
 * top-right when isFront is true and top-left otherwise. Until setFront is called, bitmap stays
 * null and the overlay is skipped.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.scan.R;

import app.util4.ScreenUtils;

/**
 * description:身份证扫描
 */
public class IDCardMaskView extends IMaskView {
    public static final String ID_FRONT_HINT = "请将国徽面对准线框";
    public static final String ID_BACK_HINT = "请将人像面对准线框";

    public RectF maskRect;
    public Bitmap bitmap;
    public Rect srcRect, destRect;
    public int bitmapWidth, bitmapHeight;
    public boolean isFront = true;

    public IDCardMaskView(Context context) {
        this(context, null);
    }

    public IDCardMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDCardMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    /**
     * 遮罩框设置
     */
    public final void initLayout() {
        //宽高 - 宽高比
        int maskWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(17f) * 2;
        // Same 326:210 ratio as the card mask: width 978 gives 630.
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

    /**
     * 画人像面
     */
    public final void drawFrontBitmap(Canvas canvas) {
        if (canvas == null || bitmap == null) {
            return;
        }
        //左、上、右、下
        destRect.right = (int) (maskRect.right - ScreenUtils.dpToPx(15f));
        destRect.top = (int) (maskRect.top + ScreenUtils.dpToPx(42f));
        destRect.left = destRect.right - bitmapWidth;
        destRect.bottom = destRect.top + bitmapHeight;
        canvas.drawBitmap(bitmap, srcRect, destRect, null);
    }

    /**
     * 画国徽面
     */
    public final void drawBackBitmap(Canvas canvas) {
        if (canvas == null || bitmap == null) {
            return;
        }
        //左、上、右、下
        destRect.left = (int) (maskRect.left + ScreenUtils.dpToPx(22f));
        destRect.top = (int) (maskRect.top + ScreenUtils.dpToPx(18f));
        destRect.right = destRect.left + bitmapWidth;
        destRect.bottom = destRect.top + bitmapHeight;
        canvas.drawBitmap(bitmap, srcRect, destRect, null);
    }

    @Override
    public void drawMask(Canvas canvas) {
        super.drawMask(canvas);
        maskRect = getMaskRect();

        if (isFront) {
            drawFrontBitmap(canvas);
        } else {
            drawBackBitmap(canvas);
        }
    }

    /**
     * 是否正面
     */
    public void setFront(boolean front) {
        isFront = front;
        if (isFront) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_person_frame);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_national_emblem);
        }
        // srcRect covers the whole bitmap and destRect is filled in on each draw, so calling
        // setFront again replaces the image and both rectangles.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        destRect = new Rect();
    }
}
