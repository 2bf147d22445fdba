/*
 * Starts a permission request from an activity and receives the per-permission grant results.
 */
package com.galdetix.renbenia.callback;

import android.app.Activity;

/**
 * 权限请求监听
 */
public interface RequestListener {
    void dispatchResult(String[] permissions, int[] grantResults);

    /**
     * 请求权限
     */
    void requestPermission(Activity activity);
}
