/*
 * Receives auto-login results: a failure type and message, or the login type, tokens, way and user
 * on success.
 */
package com.zendevan.func;

import com.zendevan.library1.model.User;

public interface AutoLoginListener {

    void autoLoginFailResult(int tokenInvalidType, String message);

    void autoLoginResultSuccess(int loginType, String openId, String accessToken, String qqExpires,
                                String way, User user);
}
