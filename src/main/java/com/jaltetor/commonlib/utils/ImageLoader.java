/*
 * Static image loading for dialog headers with one replaceable strategy: a host IImageLoader set
 * through setCustomLoader takes over every later call from the built-in Glide path.
 */
package com.jaltetor.commonlib.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltetor.commonlib.interfacz.IImageLoader;

/**
 * Loads the dialogs' header images: through the host's loader when one is set, else with Glide;
 * an empty url shows the default image.
 */
public class ImageLoader {
    public static IImageLoader customLoader;

    public static void setCustomLoader(IImageLoader loader) {
        customLoader = loader;
    }

    public static void load(String url, ImageView imageView, int defaultImageId) {
        if (imageView == null) {
            return;
        }
        if (customLoader != null) {
            // The custom loader gets empty urls too; the empty-url shortcut below applies only to
            // the Glide path.
            customLoader.load(url, imageView, defaultImageId);
        } else if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImageId);
        } else {
            // The default image shows while loading and again on failure; with(imageView) ties the
            // request to the view's lifecycle.
            Glide.with(imageView).load(url).placeholder(defaultImageId).error(defaultImageId).into(imageView);
        }
    }
}
