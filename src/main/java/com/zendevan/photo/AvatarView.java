/*
 * Callback surface that PhotoPicker drives: it launches the crop through
 * startActivityForResultSafely and reports the outcome as an upload path, an empty-path message or
 * a cancel.
 */
package com.zendevan.photo;

import android.content.Intent;

/**
 * The avatar page as the photo picker sees it: starts the camera / album / crop pages and gets
 * the picked image back (a local path, or a URL).
 */
public interface AvatarView {

    void onImagePathEmpty(String message);

    void uploadAvatarFromUrl(String imgUrl);

    void uploadAvatarFromPath(String imgPath);

    AvatarPresenter getPresenter();

    void startActivityForResultSafely(Intent data, int requestCode);

    void onCancel();
}
