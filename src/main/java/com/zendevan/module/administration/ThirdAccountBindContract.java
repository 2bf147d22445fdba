/*
 * Operations that a third-party account binding entry offers: starting authorization, forwarding
 * activity results to the auth flow, tracking a binding flag, and giving platform details and the
 * unbind text.
 */
package com.zendevan.module.administration;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.zendevan.library1.model.UcLoginType;

interface ThirdAccountBindContract {

    String getUnbindText();

    void startAuth(BindCallback callback);

    void setBinding(boolean b);

    void setCallback(BindCallback callback);

    UcLoginType getLoginType();

    String getPlatformName();

    boolean isBinding();

    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
