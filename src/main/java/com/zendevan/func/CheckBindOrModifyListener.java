/*
 * Routes a check result to failure, changing an existing phone or email, or binding one.
 */
package com.zendevan.func;

public interface CheckBindOrModifyListener {
    void onFail(int errorCode, String message);
    void onChangePhone(String phone);
    void onChangeEmail(String email);
    void onBindPhone();
    void onBindEmail();
}
