/*
 * Callback with start, cancel and failure hooks for a third-party login or authorisation; success
 * is not part of this interface.
 */
package com.zendevan.library1.thirdpart;

/**
 * Progress of a third-party (QQ / WeChat) login or authorisation.
 */
public interface IThirdPartCallback {
    void onStart();

    void onCancel();

    /**
     * @param code          the error code (-1 when unknown)
     * @param shouldShowMsg whether the page should tell the user
     */
    void onFailed(int code, boolean shouldShowMsg);
}
