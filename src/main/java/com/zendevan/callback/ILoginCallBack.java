/*
 * Defines the callback a host passes to the login flow. It has abstract hooks for agreement links
 * and login success, an optional finish hook, and int codes for the loginType argument.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

public abstract class ILoginCallBack {
    public abstract void onPrivacyClick(String title);
    public abstract void onProtocolClick(String title);
    public abstract void onPromotionCommitmentLetterClick(String title);
    public abstract void onLoginSuccessV4(String qid, String u, String qt, String openId, User userExt, int loginType);

    public abstract void onOperatorProtocolClick(String operatorTitle, String operatorLink);

    /**
     * Does nothing by default, so subclasses override it only if they need to close the hosting
     * screen.
     */
    public void toFinishHostActivity(){

    }
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_ACCOUNT = 3;
    public static final int LOGIN_TYPE_WX = 4;
    public static final int LOGIN_TYPE_QQ = 5;
    public static final int LOGIN_TYPE_SY = 6;
}
