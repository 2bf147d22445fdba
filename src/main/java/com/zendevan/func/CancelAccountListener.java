/*
 * Reports account cancellation as success or failure; the constants name the ways pwd, phone and
 * noway.
 */
package com.zendevan.func;

public interface CancelAccountListener {
    String PWD = "pwd";
    String PHONE = "phone";
    String NOWAY = "noway";

    void cancelAccountSuccess();
    void onCancelAccountFailed(int errorCode, String msg);
}
