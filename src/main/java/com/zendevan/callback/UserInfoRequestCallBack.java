/*
 * Callback that reports a user-info request as a User, or an error code and message.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

public interface UserInfoRequestCallBack {
    void onSuccess(User user);

    void onFail(int errorCode, String errorMessage);
}
