/*
 * Callbacks through which a fast-verify controller reports token results and login-page entry
 * outcomes.
 */
package com.zendevan.fastlogin;

/**
 * 闪验验证的回调
 */
public interface FastVerifyCallback {
    void onSuccess(String token);

    void onFailed(String code, String msg);

    void onEnterSuccess();

    void onUnknownError();

    void onEnterFailed();
}
