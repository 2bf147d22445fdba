/*
 * Lets the flow drive a login page's loading dialog, its navigation and its input fields.
 */
package com.zendevan.callback;

/**
 * Login pages registered with CallbackManager: told to hide their loading dialog, that the flow
 * moved to the next page, or to clear their input.
 */
public interface UiOptionActionCallBack {
    void hideLoadingDlg();

    void enterNextPage();

    void clearEditText();
}
