/*
 * Receives the result of an account-cancellation guide request: a failure, or the verification
 * route to take (phone, password or other), each with its guide model. The string constants name
 * the single, union and all logoff types.
 */
package com.zendevan.func;

import com.zendevan.library1.model.LoginGuideModel;

public interface CancelAccountGuideListener {
    String LOGOFF_TYPE_SINGLE = "single";
    String LOGOFF_TYPE_UNION = "union";
    String LOGOFF_TYPE_ALL = "all";

    void onResultFailed(int errorCode, String msg);

    void phoneCancelAccount(LoginGuideModel loginGuideModel);

    void pwdCancelAccount(LoginGuideModel loginGuideModel);
    void otherCancelAccount(LoginGuideModel loginGuideModel);
}
