/*
 * Defers one login action until the user answers the protocol dialog. Each login method only
 * stores a lambda that calls the same method on the attached presenter; nothing runs until
 * onAgree. Only the latest request is kept, since every call overwrites pending.
 */
package com.zendevan.login;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds a login call that waits for the protocol agreement: the presenter records it here when
 * the agreement is missing, and the protocol dialog runs it (onAgree) or drops it (onCancel).
 */
public abstract class LoginResult {

    private LoginPresenter presenter;
    private Runnable pending;

    /**
     * attach must come before onAgree; otherwise onAgree clears the pending call without running
     * it.
     */
    public void attach(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public abstract void checkLoading();

    public abstract void onProtocolClick(String title, String text);

    /** A protocol link tapped in the dialog. */
    public void openProtocol(String title, String text) {
        onProtocolClick(title, text);
    }

    public void onAgree() {
        Runnable runnable = pending;
        // Cleared before running, so a second onAgree, even one triggered by the call itself,
        // cannot run the same login twice.
        pending = null;
        if (runnable != null && presenter != null) {
            runnable.run();
        }
    }

    public void onCancel() {
        pending = null;
        // Also calls checkLoading, letting the subclass react to the dropped login.
        checkLoading();
    }

    public void loginByPassword(Context context, int size) {
        pending = () -> presenter.loginByPassword(context, size);
    }

    public void loginByAccount(Context context, String captchaId, String randomCode) {
        pending = () -> presenter.loginByAccount(context, captchaId, randomCode);
    }

    public void loginByQq(Activity activity) {
        pending = () -> presenter.loginByQq(activity);
    }

    public void loginByWeixin(Activity activity) {
        pending = () -> presenter.loginByWeixin(activity);
    }

    public void sendVerifyCode(FragmentActivity activity, String phone, String captchaId, String randomCode, String flag) {
        pending = () -> presenter.sendVerifyCode(activity, phone, captchaId, randomCode, flag);
    }

    public void loginByPhoneCode2(String phone, String code) {
        pending = () -> presenter.loginByPhoneCode2(phone, code);
    }
}
