/*
 * Callback that reports a logout request as a success flag, or an error code and message.
 */
package com.zendevan.callback;

public interface UserLoginOutRequestCallBack {
    void onResult(boolean success);

    void onFail(int errorCode, String errorMessage);
}
