/*
 * Eagerly created singleton holding one ImageLoaderListener; getImageLoaderListener returns null
 * until the host sets one.
 */
package com.zendevan.sdk;

import com.zendevan.listener.ImageLoaderListener;

/**
 * Holds what the host hands to the SDK for its views (the image loader set through
 * UserCenterSDK.setImageLoaderListener).
 */
public class UserCenter2345Library {
    private static final UserCenter2345Library INSTANCE = new UserCenter2345Library();

    private ImageLoaderListener imageLoaderListener;

    public static UserCenter2345Library getInstance() {
        return INSTANCE;
    }

    public ImageLoaderListener getImageLoaderListener() {
        return imageLoaderListener;
    }

    public void setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
        this.imageLoaderListener = imageLoaderListener;
    }
}
