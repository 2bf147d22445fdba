/*
 * ImageLoader passes every call through untouched, empty urls included, so implementations handle
 * the default image themselves.
 */
package com.jaltetor.commonlib.interfacz;

import android.widget.ImageView;

/**
 * Host-supplied loader for the dialogs' header images (popup_background).
 */
public interface IImageLoader {
    void load(String url, ImageView imageView, int defaultImageId);
}
