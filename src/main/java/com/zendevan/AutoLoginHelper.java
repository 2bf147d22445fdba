/*
 * Drives ticket-based automatic login and reports the outcome through the AutoLoginCallback
 * registered on UserCenterSDK. A 200 response from the ticket request is handed to
 * handleTicketAutoLogin, then user info is fetched, and success is reported with session values
 * read from UserCenterConfig. Non-200 responses, request errors and a failed user-info fetch are
 * reported as failures with AutoLoginCallback codes; with no callback registered, outcomes are
 * dropped.
 */
package com.zendevan;

import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.CookieUtils;
import com.zendevan.dialog.ProtocolUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.TicketModelV4;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.UcLog;

/**
 * 自动登录操作类
 */
public class AutoLoginHelper {
    /**
     * 通知自动登录异常
     */
    public static void notifyAutoLoginFailed(String account, int errorCode) {
        dispatchAutoLoginFailed(account, errorCode);
    }

    /**
     * 自动登录
     */
    public static void autoLoginWithTicket(final String userId, final String cookie,
                                           final String synCode, final String fp) {
        UserCenterRequest autoLoginRequest = UserCenter2345Manager.getInstance().getTicketAutoLogin(userId, cookie, synCode, fp);
        // No request means no callback at all, so the caller hears nothing.
        if (autoLoginRequest == null) {
            UcLog.d("autoLoginRequest is null");
            return;
        }
        autoLoginRequest.execute(new JsonCallback<CommonV4Response<TicketModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<TicketModelV4> response) {
                // A null response is also dropped without any callback.
                if (response == null) {
                    return;
                }
                if (response.code == 200) {
                    TicketModelV4 data = response.data;
                    String tokenStatus = data.tokenStatus;
                    String ticketStatus = data.ticketStatus;
                    UserCenterConfig.ticket = fp;
                    boolean result = UserCenterSDK.getInstance().handleTicketAutoLogin(userId, cookie, synCode, tokenStatus, ticketStatus, response.data.ticket, response.data.syncCode, response.data.fp
                            ,response.data.i );
                    // A rejected ticket stops the flow with AUTO_LOGIN_ERROR only when a callback
                    // is registered; without one, execution falls through to the user-info
                    // request.
                    if(!result){
                        if (UserCenterSDK.getInstance().getAutoLoginCallback() != null) {
                            UserCenterSDK.getInstance().getAutoLoginCallback().autoLoginFailResult(AutoLoginCallback.AUTO_LOGIN_ERROR, userId);
                            return;
                        }
                    }

                    UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
                        @Override
                        public void onFail(int code, String msg) {
                            notifyAutoLoginFailed(userId,AutoLoginCallback.AUTO_LOGIN_REQUEST_USER_FAIL);
                        }

                        @Override
                        public void onSuccess(User userInfo) {
                            AutoLoginCallback autoLoginCallback = UserCenterSDK.getInstance().getAutoLoginCallback();
                            if(autoLoginCallback != null){
                                // Protocol agreement is recorded only when a callback exists to
                                // receive the success.
                                ProtocolUtil.setProtocolAgreed(true);
                                // Cookie, sync code, fp and ticket are read from UserCenterConfig
                                // at this point, not from the ticket response.
                                autoLoginCallback.autoLoginResultSuccess(AutoLoginCallback.AUTO_LOGIN_SUCCESS,
                                        CookieUtils.formatCookie(UserCenterConfig.cookie),UserCenterConfig.syncCode,UserCenterConfig.fp,UserCenterConfig.ticket,userInfo);
                            }
                        }
                    });
                }else{
                    // Non-200 codes share AUTO_LOGIN_ERROR_OTHER with network errors, so callers
                    // can't tell them apart by code.
                    notifyAutoLoginFailed(userId, AutoLoginCallback.AUTO_LOGIN_ERROR_OTHER);
                }
            }
            @Override
            public void onError(Exception error) {
                super.onError(error);
                notifyAutoLoginFailed(userId,AutoLoginCallback.AUTO_LOGIN_ERROR_OTHER);
            }
        });
    }


    /**
     * dispatch auto login failed
     */
    private static void dispatchAutoLoginFailed(String userId, int errorCode) {
        AutoLoginCallback autoLoginCallback = UserCenterSDK.getInstance().getAutoLoginCallback();
        if (autoLoginCallback != null) {
            // The account id goes in the message slot of autoLoginFailResult, not a text message.
            autoLoginCallback.autoLoginFailResult(errorCode, userId);
        }
    }
}
