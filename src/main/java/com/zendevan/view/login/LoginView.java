/*
 * Defines what a login page must offer its presenter, then maps the presenter's method names onto
 * those page methods. Each default in the second group is a one-line forward. Changing a page
 * method therefore changes every presenter call that reaches it.
 */
package com.zendevan.view.login;

import android.app.Activity;

import com.zendevan.login.LoginResult;

/**
 * The login page as LoginPresenter2 sees it. The page implements the first group; the presenter
 * calls the second group, whose defaults hand each call to the page's method of the same job.
 */
public interface LoginView {

    Activity getHostActivity();

    boolean isBindMode();

    boolean checkPhoneValid();

    String getPhone();

    void showLoading(String msg);

    void dismissLoading();

    void refreshView();

    void closePage();

    void showPasswordErrorDialog(String msg);

    String getAccount();

    String getPassword();

    boolean isAccountInputComplete();

    void sendPageEvent(String position, String eventName);

    void sendPageEvent(String position, String eventName, String column1);

    /**
     * Receives the failure code as well as the message; LoginViewCallback passes -1 for password
     * errors.
     */
    void onLoginFailed(int code, String msg);

    /**
     * True when the user has agreed to the protocols; with needToast a dialog asks for it and
     * runs loginResult's pending call on agreement.
     */
    boolean checkProtocol(boolean needToast, LoginResult loginResult);

    void onSendCodeSuccess();

    // ---- as the presenter calls them

    default Activity getActivity() {
        return getHostActivity();
    }

    default boolean checkAgreement(boolean needToast, LoginResult loginResult) {
        return checkProtocol(needToast, loginResult);
    }

    default void sendEvent(String position, String eventName) {
        sendPageEvent(position, eventName);
    }

    default void sendEventWithCode(String position, String eventName, String code) {
        sendPageEvent(position, eventName, code);
    }

    default void finishPage() {
        closePage();
    }

    default boolean isPasswordInputValid() {
        return isAccountInputComplete();
    }

    default boolean isPhoneInputValid() {
        return checkPhoneValid();
    }

    /**
     * True unless a page overrides it, so a page without a code field is never blocked by this
     * check.
     */
    default boolean isCodeInputValid() {
        return true;
    }

    default void showError(String msg) {
        showPasswordErrorDialog(msg);
    }

    /**
     * Empty by default; a page that must react to success overrides it.
     */
    default void onLoginSuccess() {
    }
}
