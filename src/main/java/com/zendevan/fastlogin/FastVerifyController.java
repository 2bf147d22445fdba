/*
 * Contract for a fast-verify login backend: it receives a callback, initializes, preloads with a
 * context, and can be told to fall back.
 */
package com.zendevan.fastlogin;

import android.content.Context;

/**
 * 闪验登录的控制器
 */
public interface FastVerifyController {

    void setCallback(FastVerifyCallback callback);

    void initialize(Context context);

    void preload(Context context);

    void fallback();
}
