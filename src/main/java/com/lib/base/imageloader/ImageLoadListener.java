/*
 * Callback pair reporting whether an image load produced a drawable or failed.
 */
package com.lib.base.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {

    void onLoadSuccess(Drawable drawable);

    void onLoadFail();
}
