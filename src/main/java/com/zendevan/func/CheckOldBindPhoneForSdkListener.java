/*
 * Reports a check of the previously bound phone: a failure, or the old number.
 */
package com.zendevan.func;

public interface CheckOldBindPhoneForSdkListener {
    void onFail(int errorCode, String msg);

    void onSuccess(String oldPhone);
}
