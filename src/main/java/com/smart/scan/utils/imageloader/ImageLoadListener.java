/*
 * Callback pair reporting an image load result: the loaded Drawable on success, nothing on
 * failure.
 */
package com.smart.scan.utils.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    public void onLoadSuccess(Drawable drawable);
    public void onLoadFail();
}
