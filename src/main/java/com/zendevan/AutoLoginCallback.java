/*
 * Result callback for automatic login: one failure hook taking an error code and message, and one
 * success hook carrying the session values and the user.
 */
package com.zendevan;

import com.zendevan.library1.model.User;

public interface AutoLoginCallback {

    int AUTO_LOGIN_SUCCESS = 0;              // 账户自动登录成功
    int AUTO_LOGIN_ERROR = 1;                // 账户自动登录失败
    int AUTO_LOGIN_ERROR_OTHER = 2;                // 账户自动登录失败
    int AUTO_LOGIN_REQUEST_USER_FAIL = 3;                // 账户自动登录失败

    /**
     * auto login failed
     */
    void autoLoginFailResult(int errCode, String msg);

    void autoLoginResultSuccess(int statusCode, String cookie, String synCode, String fp, String ticket, User userModel);
}
