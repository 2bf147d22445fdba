/*
 * Three result paths: a bare server code, the converted response, or an error code with its
 * message.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/**
 * Result of UpgradeManager.onlyCheckUpdate: the server's code, then the converted response.
 */
public interface ICheckUpdateCallback {
    void onSuccess(int code);

    void onResponse(UpgradeResponse response);

    void onError(int errorCode, String errorMessage);
}
