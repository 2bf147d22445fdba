/*
 * Reports a nickname change: an error code and message, or the new nickname.
 */
package com.zendevan.func;

public interface ChangePickNameListener {
    void onFail(int errorCode, String message);

    void onSuccess(String nickname);
}
