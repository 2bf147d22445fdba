/*
 * Listener the host implements for account edits; email, phone and nickname changes pass the new
 * value, while password and avatar changes pass none.
 */
package com.zendevan;

/**
 * Told when the signed-in account's details change on one of the SDK's pages.
 */
public interface UserInfoChangedCallback {
    void onEmailChanged(String email);

    void onPhoneChanged(String phone);

    void onPasswordChanged();

    void onAvatarChanged();

    void onNicknameChanged(String nickName);
}
