/*
 * Lets the nickname presenter report a saved nickname.
 */
package com.zendevan.nickname;

import com.zendevan.ui.base.IMvpView;

public interface ModifyNicknameView extends IMvpView {
    void onNicknameSaved(String nickname);
}
