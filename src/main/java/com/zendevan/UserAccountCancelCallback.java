/*
 * Declares one hook, taking no arguments, for account cancellation.
 */
package com.zendevan;

/**
 * 用户注销账号
 */
public interface UserAccountCancelCallback {
    void onAccountCancel();
}
