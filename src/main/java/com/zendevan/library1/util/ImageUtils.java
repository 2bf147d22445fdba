package com.zendevan.library1.util;

import android.graphics.Bitmap;

/**
 * desc: 提供图像相关的操作类
 */
public class ImageUtils {

    /**
     * 获取图片的内存大小
     */
    public static long getBitmapsize(Bitmap bitmap) {
        // 获取bitmap大小 是允许最小的内存
        return bitmap.getByteCount();
    }

}
