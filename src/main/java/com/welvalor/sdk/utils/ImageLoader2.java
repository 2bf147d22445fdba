/*
 * Loads an image from a URL into an ImageView with Glide, either silently or while reporting the
 * outcome to an ImageLoadCallback. Both entry points return without starting a request when the
 * context, URL or view is missing, and both catch any error thrown while building the request. The
 * callback variant reports each of these early exits as a failure.
 */
package com.welvalor.sdk.utils;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader2 {

    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {

        // A null or empty URL, or a missing context or view, makes this call do nothing, with no
        // report to the caller.
        if (context == null || TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url);

            requestBuilder.apply(options).into(imageView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadImageWithCallback(Context context, String url, RequestOptions options, ImageView imageView, ImageLoadCallback callback) {
        if (context == null || TextUtils.isEmpty(url) || imageView == null) {
            // The callback may be null, and every path checks it before calling it.
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url);

            // Without options, Glide's default request settings are used.
            if (options != null) {
                requestBuilder = requestBuilder.apply(options);
            }
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    // Returning false lets Glide go on to handle the failure on the target itself,
                    // such as showing an error drawable set in the options.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Returning false lets Glide still place the drawable into the ImageView after
                    // the callback has run.
                    return false;
                }
            }).into(imageView);
        } catch (Throwable e) {
            // An exception while building or starting the request also counts as a failure for the
            // callback.
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }


    /**
     * Tells callers of loadImageWithCallback only whether the load worked; neither method passes
     * the image or the error.
     */
    public interface ImageLoadCallback {

        void onSuccess();

        void onFailure();

    }


}
