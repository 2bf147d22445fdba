/*
 * Host-supplied hook that loads the image at a URL into a view.
 */
package com.zendevan.listener;

import android.widget.ImageView;

/**
 * The host's image loader (the SDK loads avatars through it).
 */
public interface ImageLoaderListener {
    void loadImage(ImageView view, String url);
}
