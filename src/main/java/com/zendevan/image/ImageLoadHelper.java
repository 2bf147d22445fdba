/*
 * Forwards an image load to the image loader listener registered on the library singleton. A null
 * view, a null URL or a missing listener makes the call do nothing.
 */
package com.zendevan.image;

import android.widget.ImageView;

import com.zendevan.listener.ImageLoaderListener;
import com.zendevan.sdk.UserCenter2345Library;

public class ImageLoadHelper {
    public static void loadImage(ImageView view, String url) {
        if (view == null || url == null) {
            return;
        }
        ImageLoaderListener imageLoaderListener = UserCenter2345Library.getInstance().getImageLoaderListener();
        if (imageLoaderListener != null) {
            imageLoaderListener.loadImage(view, url);
        }
    }


}
