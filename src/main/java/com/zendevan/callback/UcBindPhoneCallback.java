/*
 * Receives the failure code and message when a forced phone binding fails.
 */
package com.zendevan.callback;

/**
 * Set by the host around a forced phone binding; told when the binding fails.
 */
public interface UcBindPhoneCallback {
    void onBindFailed(int code, String msg);
}
