/*
 * Loads an image from imageUrl into this ImageView through ImageLoader2 and toggles two optional
 * sibling views around the load. setImageUrl shows the placeholder and hides the content view;
 * success hides both; failure or an empty URL hides the placeholder and shows the content view.
 * Visibility changes are posted, so they run on the view's thread whichever thread reports the
 * result.
 */
package com.welvalor.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welvalor.sdk.utils.ImageLoader2;

@SuppressLint("AppCompatCustomView")
public class NetworkImageView extends ImageView {

    public String imageUrl;
    public int defaultImageResId;

    public int errorImageResId;

    public View contentView;
    public View placeholderView;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("CheckResult")
    public void loadImage(boolean isCenterCrop) {
        // A null or empty URL skips the loader and shows the default image instead.
        if (TextUtils.isEmpty(imageUrl)) {
            showDefaultImage();
            return;
        }

        ImageLoader2.loadImageWithCallback(getContext(), imageUrl, null, this, new ImageLoader2.ImageLoadCallback() {

            @Override
            public void onSuccess() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                        if (placeholderView != null) {
                            placeholderView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView != null) {
                            contentView.setVisibility(View.VISIBLE);
                        }
                        if (placeholderView != null) {
                            placeholderView.setVisibility(View.GONE);
                        }
                    }
                });
                // An error resource of 0 means none, so the view keeps whatever image it already
                // had.
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
            }
        });

    }

    public final void showDefaultImage() {
        post(new Runnable() {
            @Override
            public void run() {
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
        });
        // A default resource of 0 means none, and the image is cleared by setting a null bitmap.
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * The placeholder comes first, then the content view; either may be null, and every visibility
     * change checks for null.
     */
    public void setPlaceholderViews(View placeholderView, View contentView) {
        this.placeholderView = placeholderView;
        this.contentView = contentView;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    public String getImageURL() {
        return imageUrl;
    }

    /**
     * Shows the placeholder and hides the content view before starting the load, so the
     * placeholder stays visible until the loader reports back.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(VISIBLE);
        }
        loadImage(false);
    }
}
