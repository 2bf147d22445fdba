/*
 * Wraps the gateway auth helper behind the FastVerifyController interface in two stages. preload
 * fetches the masked phone number and opens AliPhoneNumberAuthActivity with it. initialize,
 * triggered from that page, checks the environment, requests a login token and reports it through
 * FastVerifyCallback as a JSON string. Both stages lazily create one shared helper and report
 * failures through the same callback field, which setCallback must fill beforehand for any result
 * to be delivered.
 */
package com.zendevan.fastverify.ali;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.zendevan.fastlogin.FastVerifyCallback;
import com.zendevan.fastlogin.FastVerifyController;
import com.zendevan.fastlogin.FastVerifyManager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

import org.json.JSONObject;

/**
 * 阿里渠道authToken获取控制器
 */
public class AliTokenFetcher implements FastVerifyController {

    /**
     * Created lazily by the first preload or initialize call and reused afterwards; it stays null
     * if creation threw.
     */
    private PhoneNumberAuthHelper authHelper;
    private FastVerifyCallback callback;

    @Override
    public void setCallback(FastVerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Falling back closes the auth page through its static handle, not through any state held
     * here.
     */
    @Override
    public void fallback() {
        AliPhoneNumberAuthActivity.finishCurrent();
    }


    @Override
    public void initialize(Context context) {
        if (context == null) {
            if (callback != null) {
                callback.onUnknownError();
            }
            return;
        }

        if (authHelper == null) {
            initAuthHelper(context);
        }

        // If the helper could not be created, no callback fires on this path.
        if (authHelper != null) {
            if (authHelper.checkEnvAvailable()) {
                // The loading dialog is always shown before the token request, and it is dismissed
                // here only on failure.
                FastVerifyManager.getInstance().showDialogSafely();
                // The timeout is passed as 10 * 1000, that is 10000, in the same unit as the 3000
                // used by preload.
                authHelper.getLoginToken(10 * 1000, new TokenResultListener() {
                    /**
                     * 获取token 请求失败
                     */
                    @Override
                    public void onTokenFailed(String s) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "ali", "unavailable", "", "");
                        FastVerifyManager.getInstance().dismissDialog();
                        UcLog.i("onTokenFailed, result = " + s);
                        if (callback == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(s)) {
                            callback.onUnknownError();
                            return;
                        }

                        // A non-empty failure payload is parsed into a TokenRet, and its code and
                        // message are passed on as they are; an unparseable payload is reported as
                        // an unknown error.
                        TokenRet tokenRet = JsonUtils.toObj(s, TokenRet.class);
                        if (tokenRet == null) {
                            UcLog.i("Result parser error");
                            callback.onUnknownError();
                            return;
                        }

                        callback.onFailed(tokenRet.getCode(), tokenRet.getMsg());
                    }


                    /**
                     * 获取token 请求成功
                     */
                    @Override
                    public void onTokenSuccess(String s) {
                        UcLog.i("onTokenSuccess");
                        if(callback == null){
                            return;
                        }
                        if (TextUtils.isEmpty(s)) {
                            callback.onUnknownError();
                            return;
                        }

                        TokenRet tokenRet = JsonUtils.toObj(s, TokenRet.class);
                        if (tokenRet == null) {
                            UcLog.i("Result parser error");
                            callback.onUnknownError();
                            return;
                        }

                        // Only the exact code "600000" counts as success; any other code in a
                        // success callback is reported as an unknown error, not as onFailed.
                        if (TextUtils.equals("600000", tokenRet.getCode())) {
                            callback.onSuccess(buildTokenJson(tokenRet));
                        } else {
                            UcLog.i("Result code error, code = " + tokenRet.getCode());
                            callback.onUnknownError();
                        }
                    }
                });
            } else {
                UcLog.i("checkEnvAvailable FAILED");
                if (callback != null) {
                    callback.onFailed("-1", "环境检查失败");
                }
            }
        }
    }

    /**
     * Builds {"accessToken": token}. With a null token, org.json's put removes the key, so the
     * result is "{}".
     */
    private String buildTokenJson(TokenRet tokenRet) {
        if (tokenRet == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", tokenRet.getToken());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Any Throwable from creating or configuring the helper is swallowed, which leaves authHelper
     * null for the callers to check.
     */
    private void initAuthHelper(Context context) {
        if (context != null) {
            try {
                authHelper = PhoneNumberAuthHelper.getInstance(context);
                authHelper.setAuthSDKInfo(UserCenterConfig.sAliPhoneAuthSecret);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取脱敏手机号，成功后打开授权登录页面
     */
    @Override
    public void preload(final Context context) {
        if (context == null) {
            if (callback != null) {
                callback.onEnterFailed();
            }
            return;
        }

        if (authHelper == null) {
            initAuthHelper(context);
        }

        if (authHelper != null) {
            // The loading dialog is optional here, but both listener paths dismiss it anyway.
            if (UserCenterConfig.isFastVerifyLoadingShow) {
                FastVerifyManager.getInstance().showDialogSafely();
            }
            authHelper.getLoginMaskPhone(3000, new OnLoginPhoneListener() {
                @Override
                public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                    UcLog.i("onGetLoginPhone, result = " + (loginPhoneInfo == null ? "" : loginPhoneInfo.toString()));
                    FastVerifyManager.getInstance().dismissDialog();
                    // A null phone info is logged as a failure but sends no callback, so the
                    // caller hears neither success nor failure.
                    if (loginPhoneInfo != null) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh","","success");
                        // The page is launched with the caller's context, so a non-Activity
                        // context gets the new-task flag in launch.
                        AliPhoneNumberAuthActivity.launch(context, loginPhoneInfo);
                        if (callback != null) {
                            callback.onEnterSuccess();
                        }
                    } else {
                        UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh","","failed");
                    }
                }

                @Override
                public void onGetFailed(String errMsg) {
                    UcLog.i("onGetFailed, result = " + errMsg);
                    UcLoginStatisticsUtils.sendLoginPageEvent("aliyqh","","failed");
                    UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "ali", "unavailable", "", "");
                    FastVerifyManager.getInstance().dismissDialog();
                    if (callback != null) {
                        callback.onEnterFailed();
                    }
                }
            });
        } else {
            UcLog.i("checkEnvAvailable FAILED");
            if (callback != null) {
                callback.onEnterFailed();
            }
        }
    }
}
