/*
 * Reports a password change as success, or as failure with an error code.
 */
package com.zendevan.func;

public interface ModifyPasswordListener {
    void onSuccess();

    void onFail(int errorCode, String msg);
}
