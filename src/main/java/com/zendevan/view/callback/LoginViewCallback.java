/*
 * Adapts the SMS-code page to the LoginView contract with a default for each LoginView method.
 * Each default forwards to one of the page's own methods. An implementer supplies the phone,
 * code-readiness, loading, tracking and finish methods. The defaults fill in the rest, with fixed
 * answers where this page has no matching input.
 */
package com.zendevan.view.callback;

import android.app.Activity;

import com.zendevan.login.LoginResult;
import com.zendevan.view.login.LoginView;

/**
 * The SMS-code page as a LoginView: it has the phone number and the typed code, and the
 * agreement was given on the login page before the code was sent.
 */
public interface LoginViewCallback extends LoginView {

    String getPhoneNumber();

    boolean hasPhoneNumber();

    boolean canLogin();

    /**
     * Redeclared without a body, so the page must supply it. Otherwise LoginView's getActivity
     * default and the getHostActivity default below would only call each other.
     */
    @Override
    Activity getActivity();

    boolean onLoginResult(boolean isSuccess, LoginResult result);

    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    void hideErrorTip();

    void trackPageEvent(String position, String eventName);

    void trackPageEventWithParam(String position, String eventName, String column1);

    void finishLoginActivity();

    @Override
    default Activity getHostActivity() {
        return getActivity();
    }

    @Override
    default boolean isBindMode() {
        return false;
    }

    @Override
    default boolean checkPhoneValid() {
        return hasPhoneNumber();
    }

    @Override
    default String getPhone() {
        return getPhoneNumber();
    }

    @Override
    default void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    default void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    default void refreshView() {
    }

    @Override
    default void closePage() {
        finishLoginActivity();
    }

    @Override
    default void showPasswordErrorDialog(String msg) {
        // A password error on this page is reported as a failed login with code -1.
        onLoginFailed(-1, msg);
    }

    /**
     * The page has no account or password fields, so both read as empty text.
     */
    @Override
    default String getAccount() {
        return "";
    }

    @Override
    default String getPassword() {
        return "";
    }

    @Override
    default boolean isAccountInputComplete() {
        return canLogin();
    }

    @Override
    default void sendPageEvent(String position, String eventName) {
        trackPageEvent(position, eventName);
    }

    @Override
    default void sendPageEvent(String position, String eventName, String column1) {
        trackPageEventWithParam(position, eventName, column1);
    }

    /**
     * Always true, so no agreement prompt is ever shown from this page.
     */
    @Override
    default boolean checkProtocol(boolean needToast, LoginResult loginResult) {
        return true;
    }

    @Override
    default boolean isCodeInputValid() {
        return canLogin();
    }

    /**
     * The boolean that onLoginResult returns is dropped, and result is null because nothing is
     * passed on success.
     */
    @Override
    default void onLoginSuccess() {
        onLoginResult(true, null);
    }
}
