/*
 * Receives a login outcome: identity, signatures, user and login type, or a failure code with a
 * message.
 */
package com.zendevan.func;

import com.zendevan.library1.model.User;

public interface LoginListener {

    void onLoginSuccess(String username, String userId, String sign, String encSign, User user, int loginType);

    void onLoginFailed(int code, String message);
}
