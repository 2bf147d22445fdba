/*
 * The host implements this interface. The dialogs report the final agreement through
 * onPrivacyAndProtocolAgreed, and report each button or link the user taps through its own method.
 */
package com.galdetix.permissionsdk.listener;

/**
 * Host callback of the privacy dialogs: the agree/disagree result and the link clicks.
 */
public interface OnPrivacyCallback {
    /**
     * The user agreed, or had agreed before and no dialog was needed.
     */
    void onPrivacyAndProtocolAgreed();

    void onAgreeClick();

    void onDisagreeClick();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();

    /**
     * The dialog could not be shown.
     */
    void onError();
}
