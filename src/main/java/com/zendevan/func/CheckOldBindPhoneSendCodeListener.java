/*
 * Reports whether sending a code to the previously bound phone succeeded.
 */
package com.zendevan.func;

public interface CheckOldBindPhoneSendCodeListener {
    void onFail(int errorCode, String msg);

    void onSuccess();
}
