/*
 * Provides one shared entry point for the user-center SDK: auto-login, SMS, password and Wx login,
 * profile edits, phone binding and account cancellation. Most operations build a UserCenterRequest
 * from the manager singleton, run it with a JsonCallback and turn the CommonV4Response into calls
 * on a caller-supplied listener; local failures report -1. SMS-code, password and cancellation
 * flows first run a captcha through CaptchaManager under a session tag, pass the captcha id and
 * session into the request, and later dismiss the captcha by that same tag. Phone, password and Wx
 * logins all go through getUseInfo, which fetches a ticket, loads the user, then reports and
 * stores fp, syncCode, ticket and cookie through updateAccountV4. Profile and cancellation calls
 * read syncCode, fp and ticket from static UserCenterConfig fields rather than from parameters, so
 * they act on whatever session those fields hold when called.
 */
package com.zendevan.func;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.AutoLoginCallback;
import com.zendevan.R;
import com.zendevan.ThirdPartLoginLauncher;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.activity.ChangeAvatorActivity;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.captcha.CaptchaProvider;
import com.zendevan.dialog.CookieUtils;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.AvatarModel;
import com.zendevan.library1.model.BindPhoneTicketModel;
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginGuideModel;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.ProcessDataV4Model;
import com.zendevan.library1.model.TicketModelV4;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.thirdpart.UcCommonThirdCallback;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.library1.util.TouristDataUtil;
import com.zendevan.library1.util.UcLog;

/**
 * Declares no instance fields, so one object can serve every caller; session state lives in
 * UserCenterConfig, UserCenterSDK and the values DataUtil stores, and each call's only private
 * state is the listener its anonymous callbacks capture.
 */
public class UserCenterSDKApi {

    /**
     * Code given to listeners when a failure is found on this side (empty input, null request or
     * response, transport exception). The bind, nickname, password and send-code flows also report
     * it in place of the server's own code, passing only the server message.
     */
    private static final int DEFAULT_ERROR_CODE_LOGIN_FAILED = -1;

    /**
     * Returns the instance held by Inner; Java runs a class's static initializer once, on first
     * use, so every call gets the same object and no object exists until the first call.
     */
    public static UserCenterSDKApi get() {
        return Inner.userCenterSDKApi;
    }

    /**
     * Holder for the single instance; it is public, but its field is private, so get() is the only
     * way in from outside.
     */
    public static class Inner {
        private static UserCenterSDKApi userCenterSDKApi = new UserCenterSDKApi();
    }

    /**
     * Registers the result callback on UserCenterSDK before starting auto-login, so the callback
     * is in place by the time autoLogin runs. The context given here is captured by the callback
     * and reused to store the new session on success.
     */
    public void autoLogin(Context context, final AutoLoginListener autoLoginListener) {
        UserCenterSDK.getInstance().setAutoLoginCallback(new AutoLoginCallback() {
            @Override
            public void autoLoginFailResult(int errCode, String msg) {
                // On failure only the listener is told; no stored value is cleared or rewritten
                // here.
                UcLog.d("自动登录失败回调结果： " + errCode);
                if (autoLoginListener != null) {
                    autoLoginListener.autoLoginFailResult(errCode, msg);
                }
            }

            @Override
            public void autoLoginResultSuccess(int errCode, String cookie, String syncCode, String fp, String ticket, User user) {
                UcLog.d("自动登录成功回调结果： " + errCode);
                // Stores the returned fp, syncCode, ticket and cookie before forwarding the
                // result; this write happens even when autoLoginListener is null, so auto-login
                // still refreshes the stored session without a listener.
                updateAccountV4(context, fp, syncCode, ticket, cookie);
                if (autoLoginListener != null) {
                    autoLoginListener.autoLoginResultSuccess(errCode, cookie, syncCode, fp, ticket, user);
                }
            }
        });
        // The four stored values, under the keys "Cookie", "syncCodeV4", "fpV4" and "ticketV4",
        // are passed to autoLogin unchecked; no key is tested for empty here.
        String cookie = DataUtil.getSharePreData(context, "Cookie");
        String syncCode = DataUtil.getSharePreData(context, "syncCodeV4");
        String fp = DataUtil.getSharePreData(context, "fpV4");
        String ticket = DataUtil.getSharePreData(context, "ticketV4");
        UserCenterSDK.getInstance().autoLogin(context, cookie, syncCode, fp, ticket);
    }

    /**
     * 获取短信验证码
     */
    public void sendCodeForPhoneLogin(final FragmentActivity activity, final String phoneNumber, final SmsCaptchaListener smsCaptchaListener) {
        // An empty or null phone number fails right away, before any captcha is shown.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (smsCaptchaListener != null) {
                smsCaptchaListener.onSendFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "sendCodeForPhoneLogin phoneNumber is null");
            }
            return;
        }

        // The captcha session tag "sendCodeForPhoneLogin" must match the tags used by
        // switchSession and dismissCaptcha below, or the wrong captcha view would be looked up.
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("sendCodeForPhoneLogin"), new CaptchaCallback() {
            @Override
            public void onCaptchaResult(String session, boolean success) {
                // The captcha id comes from getCaptchaId(success); the request is built and sent
                // even when success is false, so the server gets whatever id that call returns for
                // a failed check.
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                // The provider for this session is captured now so onResponse can dismiss it
                // directly; onError instead dismisses through the tag.
                CaptchaProvider provider = CaptchaManager.getInstance().switchSession("sendCodeForPhoneLogin");
                // 支持手机号游客登录时使用游客验证码类型
                String codeAct = "quick";
                // The send action is "tourist" when tourist login by phone is supported, and
                // "quick" otherwise; the chosen value is also logged before the request runs.
                if (TouristDataUtil.isSupportTouristLoginType("phone")) {
                    codeAct = "tourist";
                }

                // The number is checked again inside the callback, this time with an error log as
                // well as the listener call.
                if (TextUtils.isEmpty(phoneNumber)) {
                    if (smsCaptchaListener != null) {
                        smsCaptchaListener.onSendFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "sendCodeForPhoneLogin phoneNumber is null");
                    }
                    UcLog.e("sendCodeForPhoneLogin phoneNumber is null");
                    return;
                }

                // The captcha id and session from validation travel with the phone number and
                // action, tying this SMS request to the captcha just solved.
                UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(
                        phoneNumber, codeAct, captId, session);
                // A null request ends the flow after a debug log; the listener is not called and
                // the captcha is not dismissed on this path.
                if (request == null) {
                    UcLog.d("sendCodeForPhoneLogin request is null");
                    return;
                }
                UcLog.d("sendCodeForPhoneLogin act:" + codeAct);
                request.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> commonEntityCommonV4Response) {
                        // Calls the base JsonCallback handling first, then maps the response; a
                        // null response is reported as a failure with -1.
                        super.onResponse(commonEntityCommonV4Response);
                        if (smsCaptchaListener != null) {
                            if (commonEntityCommonV4Response == null) {
                                UcLog.d("sendCodeForPhoneLogin response is null");
                                smsCaptchaListener.onSendFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                                return;
                            }
                            // Success here is a raw code of 200, not isSuccess(); any other code
                            // is passed through with its message, for example code 400 reaches
                            // onSendFail(400, message).
                            if (commonEntityCommonV4Response.code == 200) {
                                UcLog.d("sendCodeForPhoneLogin onSendCodeSuccess");
                                smsCaptchaListener.onSendCodeSuccess();
                            } else {
                                UcLog.e("sendCodeForPhoneLogin onSendCodeSuccess code:" + commonEntityCommonV4Response.code + ",message:" + commonEntityCommonV4Response.message);
                                smsCaptchaListener.onSendFail(commonEntityCommonV4Response.code, commonEntityCommonV4Response.message);
                            }
                        }

                        // Dismissal sits outside the listener check, so the captcha closes after a
                        // non-null response even when no listener was given; a null response
                        // returns before this line and leaves it open.
                        if (provider != null) {
                            provider.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // On a transport error the captcha is closed by tag before the listener
                        // hears about it.
                        CaptchaManager.getInstance().dismissCaptcha("sendCodeForPhoneLogin");
                        if (smsCaptchaListener != null) {
                            UcLog.e("sendCodeForPhoneLogin " + e.getMessage());
                            smsCaptchaListener.onSendFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onValidateFailed() {
                // A failed captcha check shows a dialog on the given activity; the listener is not
                // called, so callers get no failure callback for this case.
                DialogUtil.showDialogById(activity, R.string.uc_vercode_validate_failed);
            }

            @Override
            public void onFailed() {
                // If the captcha itself could not be requested, only a dialog is shown; again the
                // listener is not told.
                DialogUtil.showDialogById(activity, R.string.uc_verCode_request_failed);
            }
        });
    }

    /**
     * 手机号验证码登录，登录成功，返回 LoginModelV4
     *
     * @param phoneNumber 手机号
     * @param verifyCode  验证码
     */
    public void loginByPhone(final String phoneNumber, String verifyCode, final LoginListener loginListener) {
        // Phone login needs a code already sent through sendCodeForPhoneLogin; an empty phone or
        // code is reported as -1 at once.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
            UcLog.e("loginByPhone phoneNumber/verifyCode is null");
            if (loginListener != null) {
                loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "phoneNumber/verifyCode is null");
            }
            return;
        }
        // With no network a short toast is shown and the method returns without calling the
        // listener.
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            ToastUtils.showShortToast("网络出错，请稍后再试");
            return;
        }
        // This login runs no captcha; the SMS code is the only proof sent with the phone number.
        UserCenterRequest request = UserCenter2345Manager.getInstance().loginByPhoneCode(phoneNumber, verifyCode);
        if (request == null) {
            UcLog.e("loginByPhone request is null");
            return;
        }
        // The request runs asynchronously; all results arrive through the JsonCallback below, not
        // through a return value.
        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<LoginModelV4> loginModelCommonV4Response) {
                super.onResponse(loginModelCommonV4Response);
                // With no listener the response is dropped entirely, so even a successful login
                // does not reach getUseInfo and nothing is stored.
                if (loginListener == null) {
                    return;
                }
                if (loginModelCommonV4Response == null) {
                    loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                    return;
                }
                // A success passes loginForm 2 to dealProcessDataEvent; the user is not reported
                // as logged in until getUseInfo finishes its ticket and user-info requests.
                if (loginModelCommonV4Response.isSuccess()) {
                    dealProcessDataEvent(loginModelCommonV4Response.data, 2, loginListener);
                } else {
                    // The listener hears the failure first; tourist data is cleared only for code
                    // 510 and only when tourist login by phone is supported.
                    loginListener.onLoginFailed(loginModelCommonV4Response.code, loginModelCommonV4Response.message);
                    // 游客掉线时清除本地游客信息
                    if (TouristDataUtil.isSupportTouristLoginType("phone")
                            && loginModelCommonV4Response.code == 510) {
                        ToastUtils.showShortToast("游客掉线了");
                        TouristDataUtil.cleanTouristUser(UserCenter2345Manager.getInstance().getApplicationContext());
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                // A transport error always reports -1 with the exception message; no tourist
                // cleanup happens on this path.
                if (loginListener != null) {
                    loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                }
            }
        });
    }


    /**
     * Common step for phone, password and Wx logins; it adds nothing of its own and passes the
     * login model, form number and listener straight to getUseInfo.
     */
    private void dealProcessDataEvent(LoginModelV4 loginModel, int loginForm, final LoginListener loginListener) {
        getUseInfo(loginModel, loginForm, loginListener);
    }


    /**
     * 微信登录
     *
     * @param activity      当前页面，微信登录时传入，调用微信SDK 需要
     */
    public void loginByWx(Activity activity, final LoginListener loginListener) {
        // Passes an empty auth code, which sends the call down the in-app third-party launcher
        // path of the overload below.
        loginByWx(activity, "", loginListener);
    }

    /**
     * 微信登录
     *
     * @param activity      当前页面，微信登录时传入，调用微信SDK 需要
     * @param authCode      自己拿微信授权登录之后的 authCode
     */
    public void loginByWx(Activity activity, String authCode, final LoginListener loginListener) {
        // TextUtils.isEmpty is true for both null and "", so either value starts the third-party
        // flow through ThirdPartLoginLauncher; any other value is sent straight to the server as
        // an auth code.
        if (TextUtils.isEmpty(authCode)) {
            ThirdPartLoginLauncher.loginSecondary(activity, new UcCommonThirdCallback() {

                @Override
                public void onCancel() {
                    // Cancelling only logs; the listener gets no callback, so callers cannot tell
                    // a cancel from a login still in progress.
                    UcLog.d("loginByWx onCancel");
                }

                @Override
                public void onFailed(int code, boolean isAutoLogin) {
                    UcLog.d("loginByWx onFailed");
                    if (loginListener != null) {
                        // The launcher's failure code is passed on with an empty message; the
                        // isAutoLogin flag is ignored.
                        loginListener.onLoginFailed(code, "");
                    }
                }

                @Override
                public void onLoginNetSuccess(LoginModelV4 loginModel, int loginForm) {
                    UcLog.d("loginByWx onLoginNetSuccess");
                    if (loginListener == null) {
                        return;
                    }
                    dealProcessDataEvent(loginModel, loginForm, loginListener);
                }

                @Override
                public void onLoginSuccessV4(String cookie, String fp, String syncCode, String ticket, User user, int form_by) {
                    UcLog.d("loginByWx onLoginSuccessV4");
                }

                @Override
                public void onStart() {
                    UcLog.d("loginByWx onStart");
                }
            });
        } else {
            // The auth code obtained by the caller is exchanged here; a null request is reported
            // to the listener as -1 with "request is null".
            UserCenterRequest request = UserCenter2345Manager.getInstance().wxThirdLogin(authCode);
            if (request == null) {
                UcLog.e("WX登录 request拦截");
                if (loginListener != null) {
                    loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "request is null");
                }
                return;
            }
            UcLog.d("WX登录 request start");
            request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
                @Override
                public void onResponse(CommonV4Response<LoginModelV4> entity) {
                    super.onResponse(entity);
                    // The whole response object is logged before any null check; string
                    // concatenation prints "null" for a null response.
                    UcLog.d("WX登录 onResponse----> " + entity);
                    if (loginListener == null) {
                        return;
                    }

                    if (entity == null) {
                        loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                        return;
                    }

                    // A success passes loginForm 4, which getUseInfo handles together with form 5.
                    if (entity.isSuccess()) {
                        //登录请求成功，处理返回的参数
                        dealProcessDataEvent(entity.data, 4, loginListener);
                    } else {
                        // As in phone login, the failure is reported before tourist data is
                        // cleared, and cleanup needs both Wx tourist support and code 510.
                        loginListener.onLoginFailed(entity.code, entity.message);
                        // 游客掉线时清除本地游客信息
                        if (TouristDataUtil.isSupportTouristLoginType("wx")
                                && entity.code == 510) {
                            ToastUtils.showShortToast("游客掉线了");
                            TouristDataUtil.cleanTouristUser(UserCenter2345Manager.getInstance().getApplicationContext());
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Guards against a null exception so the log and listener get "" instead of
                    // failing on getMessage().
                    String error = e == null ? "" : e.getMessage();
                    UcLog.d("WX登录 onError----> " + error);
                    if (loginListener != null) {
                        loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, error);
                    }
                }
            });
        }
    }

    /**
     * 用户名密码登录，登录成功后，返回 LoginModelV4
     *
     * @param userName      用户名
     * @param password      密码
     * @param loginListener 登录回调
     */
    public void loginByPwd(final FragmentActivity activity, final String userName,
                           final String password, final LoginListener loginListener) {
        // The captcha opens before the credentials are checked, so empty input is only reported
        // after the captcha finishes and its callback runs.
        CaptchaManager.getInstance()
                .startValidate(activity, CaptchaParams.forSession("loginByPwd"), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String session, boolean success) {
                        // The captcha id is read first, so it is available whichever exit the
                        // checks below take.
                        String captId = CaptchaManager.getInstance().getCaptchaId(success);
                        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                            UcLog.e("loginByPwd userName/password is null");
                            if (loginListener != null) {
                                loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "loginByPwd userName/password is null");
                            }
                            return;
                        }
                        // With no network a toast is shown and the listener is not called; the
                        // captcha is not dismissed on this path.
                        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                            ToastUtils.showShortToast("网络出错，请稍后再试");
                            return;
                        }
                        // Username, password, captcha id and session go into one login request; a
                        // null result ends the flow after an error log, with no listener call.
                        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchLoginUserName(
                                userName, password, captId, session);
                        if (request == null) {
                            UcLog.e("loginByPwd request is null");
                            return;
                        }
                        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
                            @Override
                            public void onResponse(CommonV4Response<LoginModelV4> loginModelCommonV4Response) {
                                super.onResponse(loginModelCommonV4Response);
                                // With no listener the method returns before dismissCaptcha, so
                                // the captcha view stays open in that case.
                                if (loginListener == null) {
                                    return;
                                }
                                // Three outcomes: a null response gives -1, isSuccess() hands the
                                // data on with loginForm 3, and anything else passes the server
                                // code and message through.
                                if (loginModelCommonV4Response == null) {
                                    loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                                } else if (loginModelCommonV4Response.isSuccess()) {
                                    // 登录成功，处理返回的参数
                                    dealProcessDataEvent(loginModelCommonV4Response.data, 3, loginListener);
                                } else {
                                    loginListener.onLoginFailed(loginModelCommonV4Response.code, loginModelCommonV4Response.message);
                                }
                                // Closes the captcha after every outcome once a listener exists,
                                // because password login dismisses by tag rather than through a
                                // saved provider.
                                CaptchaManager.getInstance().dismissCaptcha("loginByPwd");
                            }

                            @Override
                            public void onError(Exception e) {
                                if (loginListener != null) {
                                    loginListener.onLoginFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                                }
                                // A transport error also closes the captcha, after the listener
                                // has been told.
                                CaptchaManager.getInstance().dismissCaptcha("loginByPwd");
                            }
                        });
                    }

                    @Override
                    public void onValidateFailed() {
                        // These dialogs use the SDK context rather than the activity passed in,
                        // unlike sendCodeForPhoneLogin.
                        DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
                    }
                });
    }

    /**
     * Finishes every login in two requests: getTicket with the new syncCode and fp plus the ticket
     * now held in UserCenterConfig; then, if UserCenterSDK.handleTicket accepts the statuses, a
     * user-info request. Only after both succeed does the listener get onLoginSuccess and the
     * session get stored. loginModel must be non-null, because its fields are read at once.
     */
    private void getUseInfo(final LoginModelV4 loginModel, final int loginForm, final LoginListener loginListener) {
        // syncCode and fp are copied into final locals because the nested callbacks below use them
        // after this method has returned.
        final String syncCode = loginModel.syncCode;
        final String fp = loginModel.fp;
        UserCenterRequest request = UserCenter2345Manager.getInstance().getTicket(syncCode, fp, UserCenterConfig.ticket);
        if (request == null) {
            // This path and the null-response path below call the listener without a null check,
            // so a non-null listener is assumed here.
            loginListener.onLoginFailed(-1, "request is null");
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<TicketModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<TicketModelV4> entity) {
                super.onResponse(entity);
                if (entity == null) {
                    loginListener.onLoginFailed(-1, "response is null");
                    return;
                }

                // A code of 200 is success; entity.data is then read without a null check, so the
                // server is expected to send data with every 200.
                if (entity.code == 200) {
                    if (loginListener != null) {
                        String tokenStatus = entity.data.tokenStatus;
                        String ticketStatus = entity.data.ticketStatus;
                        // handleTicket gets the token status, ticket status and ticket; if it
                        // returns false the user sees a toast and the flow stops without calling
                        // the listener.
                        if (!UserCenterSDK.getInstance().handleTicket(tokenStatus, ticketStatus, entity.data.ticket)) {
                            ToastUtils.showShortToast(String.format("%s！", "身份验证失效，请重新登录"));
                            return;
                        }
                        // 没有返回 i 时使用本地缓存的 cookie
                        String cookie = entity.data.i;
                        // An empty i falls back to UserCenterConfig.cookie; CookieUtils.getCookieI
                        // then derives cookie_I from whichever value was chosen, and that value is
                        // what the listener and updateAccountV4 receive.
                        if (TextUtils.isEmpty(cookie)) {
                            cookie = UserCenterConfig.cookie;
                        }
                        String cookie_I = CookieUtils.getCookieI(cookie);
                        // No credentials are passed here; UserCenterSDK.requestUserInfoV4 runs the
                        // user-info request, and its result drives the callbacks below.
                        requestUserInfoV4(new UserInfoRequestCallBack() {
                            @Override
                            public void onFail(int code, String msg) {
                                // Both branches make the same call; forms 4 and 5 only add a debug
                                // log.
                                if (loginForm == 5 || loginForm == 4) {
                                    UcLog.d("qq/微信登录");
                                    loginListener.onLoginFailed(code, msg);
                                } else {
                                    loginListener.onLoginFailed(code, msg);
                                }
                            }

                            @Override
                            public void onSuccess(User user) {
                                if (loginForm == 5 || loginForm == 4) {
                                    // QQ/微信登录
                                    String ticket = UserCenterConfig.ticket;
                                    UcLog.d("qq/微信登录");
                                    // The listener is told before updateAccountV4 stores the
                                    // session, so code inside onLoginSuccess runs before that
                                    // store has happened.
                                    loginListener.onLoginSuccess(cookie_I, fp, syncCode, ticket, user, loginForm);
                                    updateAccountV4(UserCenterSDK.getInstance().getContext(), fp, syncCode, ticket, cookie_I);
                                } else {
                                    String ticket = UserCenterConfig.ticket;
                                    loginListener.onLoginSuccess(cookie_I, fp, syncCode, ticket, user, loginForm);
                                    updateAccountV4(UserCenterSDK.getInstance().getContext(), fp, syncCode, ticket, cookie_I);
                                }
                            }
                        });

                    }
                } else {
                    if (loginListener != null) {
                        // A non-200 ticket response passes the server code and message straight
                        // through.
                        loginListener.onLoginFailed(entity.code, entity.message);
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // The log line guards against a null exception the same way the Wx request's
                // onError does.
                UcLog.i("login getUserInfo onError----> " + (e == null ? "" : e.getMessage()));
                // For loginForm 4 or 5 a transport error is also logged; every form gets
                // onLoginFailed with -1.
                if (loginForm == 5 || loginForm == 4) {
                    UcLog.e("qq/微信登录");
                    if (loginListener != null) {
                        loginListener.onLoginFailed(-1, e == null ? "" : e.getMessage());
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onLoginFailed(-1, e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * 更新账号登录状态
     */
    public void updateAccountV4(Context context, String fp, String syncCode, String ticket, String cookie_I) {
        // Thin pass-through to UserCenterSDK.updateAccountV4; every successful login path above
        // stores its session through here.
        UserCenterSDK.getInstance().updateAccountV4(context, fp, syncCode, ticket, cookie_I);
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfoV4(UserInfoRequestCallBack userInfoRequestCallBack) {
        // Thin pass-through; getUseInfo uses it as its second request.
        UserCenterSDK.getInstance().requestUserInfoV4(userInfoRequestCallBack);
    }

    public void toBindPhonePage(Activity activity) {
        // Opens the SDK's bind-phone screen; use toBindPhoneApi to bind without that screen.
        UserCenterSDK.getInstance().toBindPhoneActivity(activity);
    }

    /**
     * Shared runner for bind and edit-phone requests. A null request returns without any callback.
     * bindPhoneListener is used without a null check, so it must be non-null. Every failure uses
     * -1, with the server message when there is one.
     */
    private void bindOrEditPhone(UserCenterRequest request, String phone, final BindPhoneListener bindPhoneListener) {
        if (request == null) {
            return;
        }

        request.execute(new JsonCallback<CommonV4Response<ProcessDataV4Model>>() {
            @Override
            public void onResponse(CommonV4Response<ProcessDataV4Model> processDataModelCommonV4Response) {
                super.onResponse(processDataModelCommonV4Response);
                if (processDataModelCommonV4Response == null) {
                    bindPhoneListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                    return;
                }
                if (processDataModelCommonV4Response.isSuccess()) {
                    // On success the app-wide UserInfoChangedCallback, if one is set, hears the
                    // new phone before the caller's listener does.
                    UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                    if (userInfoChangedCallback != null) {
                        userInfoChangedCallback.onPhoneChanged(phone);
                    }
                    bindPhoneListener.onSuccess(phone);
                } else {
                    bindPhoneListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, processDataModelCommonV4Response.message);
                }
            }

            @Override
            public void onError(final Exception e) {
                super.onError(e);
                bindPhoneListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
            }
        });
    }

    public void toBindPhoneApi(String phone, String code, int bindType, String token, final BindPhoneListener bindPhoneListener) {
        // An empty phone or code returns without calling the listener.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }
        // Both request types read syncCode and fp from UserCenterConfig, so they work on the
        // session held there.
        String syncCode = UserCenterConfig.syncCode;
        String fp = UserCenterConfig.fp;
        // bindType 1 binds a first phone through bindPhoneV4 with an empty fourth argument; any
        // other value, for example 2, edits the phone through editPhoneV4 and uses the token.
        if (bindType == 1) {
            UserCenterRequest bindPhoneRequest = UserCenter2345Manager.getInstance().bindPhoneV4(phone, code, syncCode, "", fp);
            bindOrEditPhone(bindPhoneRequest, phone, bindPhoneListener);
        } else {
            UserCenterRequest bindPhoneRequest = UserCenter2345Manager.getInstance().editPhoneV4(phone, code, syncCode, fp, token);
            bindOrEditPhone(bindPhoneRequest, phone, bindPhoneListener);
        }
    }

    public void toModifyAviatorPage(Activity activity) {
        // Opens the SDK's avatar screen with an empty second argument.
        UserCenterSDK.getInstance().toChangeAvatar(activity, "");
    }

    public void toModifyAviatorApi(String avatarUrl, final UploadAviatorListener uploadAviatorListener) {
        String syncCode = UserCenterConfig.syncCode;
        // An empty syncCode fails before any request is built; this early failure, like the
        // null-request one, calls uploadAviatorListener without a null check, while the response
        // handlers below do check it.
        if (TextUtils.isEmpty(syncCode)) {
            uploadAviatorListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "syncCode is null");
            return;
        }
        // The avatar URL is sent with the syncCode and fp held in UserCenterConfig.
        UserCenterRequest request = UserCenter2345Manager.getInstance().uploadAvatorV4(avatarUrl, UserCenterConfig.syncCode, UserCenterConfig.fp);
        if (request == null) {
            uploadAviatorListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "request is null");
            return;
        }
        UcLog.d("toModifyAviatorApi start");
        request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
            @Override
            public void onResponse(CommonV4Response<CommonEntity> commonEntityCommonV4Response) {
                super.onResponse(commonEntityCommonV4Response);
                if (uploadAviatorListener == null) {
                    return;
                }
                if (commonEntityCommonV4Response == null) {
                    uploadAviatorListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "toModifyAviatorApi response is null");
                    return;
                }
                if (commonEntityCommonV4Response.isSuccess()) {
                    // This local shadows the avatarUrl parameter; the URL returned by the server
                    // is what gets cached and reported, not the one the caller passed in.
                    String avatarUrl = commonEntityCommonV4Response.data.avatarUrl;
                    // The URL is cached through ChangeAvatorActivity before any callback runs.
                    ChangeAvatorActivity.cacheAvatarUrl(avatarUrl);
                    UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                    if (userInfoChangedCallback != null) {
                        // 上传头像成功后通知刷新头像
                        userInfoChangedCallback.onAvatarChanged();
                    }
                    // An empty server message is replaced by a fixed success text before onSuccess
                    // is called.
                    String msg = !TextUtils.isEmpty(commonEntityCommonV4Response.message) ? commonEntityCommonV4Response.message : "上传头像成功";

                    uploadAviatorListener.onSuccess(avatarUrl, msg);
                } else {
                    // A failure folds code and message into the text with -1 as the code; for
                    // example code 403 with message "x" becomes "toModifyAviatorApi
                    // response:403,x".
                    uploadAviatorListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "toModifyAviatorApi response:" + commonEntityCommonV4Response.code + "," + commonEntityCommonV4Response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (uploadAviatorListener != null) {
                    // A transport error reports -1 with the exception message.
                    uploadAviatorListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                }
            }
        });
    }

    public void toModifyNicknamePage() {
        // Opens the SDK's nickname screen; toModifyNicknameApi submits a nickname directly.
        UserCenterSDK.getInstance().toModifyNicknameActivity();
    }

    public void toModifyNicknameApi(final String nickName, final ChangePickNameListener changePickNameListener) {
        // An empty nickname calls changePickNameListener without a null check, so the listener
        // must be non-null when the name is empty.
        if (TextUtils.isEmpty(nickName)) {
            changePickNameListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "nickName is null");
            return;
        }
        // With no network a dialog is shown and the method returns with no listener call.
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            DialogUtil.showDialog(UserCenterSDK.getInstance().getContext(), "请检查网络链接");
            return;
        }

        // The last two arguments are passed as empty strings; syncCode and fp come from
        // UserCenterConfig.
        UserCenterRequest request = UserCenter2345Manager.getInstance().submitNicknameV4(nickName, UserCenterConfig.syncCode, UserCenterConfig.fp, "", "");
        if (request == null) {
            return;
        }
        // The listener is checked only after the request is built, so with a null listener the
        // request is created but never run.
        if (changePickNameListener == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<AvatarModel>>() {
            @Override
            public void onResponse(CommonV4Response<AvatarModel> avatarModelCommonV4Response) {
                super.onResponse(avatarModelCommonV4Response);
                if (avatarModelCommonV4Response == null) {
                    changePickNameListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                    return;
                }
                // On success the app-wide UserInfoChangedCallback hears the new nickname before
                // the caller's listener does; a failure reports -1 with the server message.
                if (avatarModelCommonV4Response.isSuccess()) {
                    UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                    if (userInfoChangedCallback != null) {
                        userInfoChangedCallback.onNicknameChanged(nickName);
                    }
                    changePickNameListener.onSuccess(nickName);
                } else {
                    changePickNameListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, avatarModelCommonV4Response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                changePickNameListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
            }
        });
    }

    /**
     * type 1 checks the email and type 2 checks the phone; for any other type a successful user
     * load calls nothing. A null user leads to the bind callbacks (onBindEmail or onBindPhone),
     * and a bound one to the change callbacks with the current value.
     */
    public void checkBindOrModify(int type, CheckBindOrModifyListener checkBindOrModifyListener) {
        if (checkBindOrModifyListener == null) {
            return;
        }
        // Every check first loads user info from the server, so the answer reflects the server's
        // data rather than a local cache.
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user) {
                if (type == 1) {
                    if (user != null && user.isBindEmail()) {
                        checkBindOrModifyListener.onChangeEmail(user.getEmail());
                    } else {
                        checkBindOrModifyListener.onBindEmail();
                    }
                } else if (type == 2) {
                    if (user != null && user.isBindPhone()) {
                        checkBindOrModifyListener.onChangePhone(user.getPhone());
                    } else {
                        checkBindOrModifyListener.onBindPhone();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                checkBindOrModifyListener.onFail(code, msg);
            }
        });
    }

    /**
     * The password is sent with no emptiness check; a null request returns with no callback.
     */
    public void modifyPassword(String password, final ModifyPasswordListener modifyPasswordListener) {
        UserCenterRequest request = UserCenter2345Manager.getInstance().setPasswordV4(password, UserCenterConfig.syncCode, "", UserCenterConfig.fp);
        if (request == null) {
            return;
        }

        request.execute(new JsonCallback<CommonV4Response<ProcessDataV4Model>>() {
            @Override
            public void onResponse(CommonV4Response<ProcessDataV4Model> processDataModelCommonV4Response) {
                super.onResponse(processDataModelCommonV4Response);
                // A null response or missing listener ends the handler quietly, so the app-wide
                // onPasswordChanged is also skipped when no listener is given.
                if (processDataModelCommonV4Response == null || modifyPasswordListener == null) {
                    return;
                }
                if (processDataModelCommonV4Response.isSuccess()) {
                    // Here the caller's listener is told before the app-wide callback, the reverse
                    // of the bind and nickname flows.
                    modifyPasswordListener.onSuccess();
                    UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                    if (userInfoChangedCallback != null) {
                        userInfoChangedCallback.onPasswordChanged();
                    }
                } else {
                    modifyPasswordListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, processDataModelCommonV4Response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (modifyPasswordListener != null) {
                    modifyPasswordListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                }
            }
        });
    }


    /**
     * A null listener returns before the captcha opens. bindType 1 sends the code with the
     * manager's sendCodeForPhoneLogin and action "bind"; any other value uses sendBindCodeForSdkV4
     * with action "newBind", the stored syncCode and fp, and the caller's token.
     */
    public void toBindPhoneApiSendCode(final FragmentActivity activity, final int bindType,
                                       final String phoneNumber, final String token,
                                       final BindPhoneSendCodeListener bindPhoneSendCodeListener) {
        if (bindPhoneSendCodeListener == null) {
            return;
        }
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("toBindPhoneApiSendCode"), new CaptchaCallback() {

            @Override
            public void onCaptchaResult(String session, boolean success) {
                // Both request variants carry the captcha id and session from this validation.
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                UserCenterRequest bindPhoneRequest;
                if (bindType == 1) {
                    bindPhoneRequest = UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(phoneNumber, "bind", captId, session);
                } else {
                    bindPhoneRequest = UserCenter2345Manager.getInstance().sendBindCodeForSdkV4(UserCenterConfig.syncCode, UserCenterConfig.fp, "newBind", phoneNumber, token, captId, session);
                }
                // A null request ends the flow with no callback and leaves the captcha open.
                if (bindPhoneRequest == null) {
                    return;
                }
                bindPhoneRequest.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> commonEntityCommonV4Response) {
                        super.onResponse(commonEntityCommonV4Response);
                        if (commonEntityCommonV4Response == null) {
                            bindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                            return;
                        }
                        // Success is a raw code of 200; other codes report -1 with the server
                        // message, then the captcha is dismissed by its tag either way.
                        if (commonEntityCommonV4Response.code == 200) {
                            bindPhoneSendCodeListener.onSuccess();
                        } else {
                            bindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, commonEntityCommonV4Response.message);
                        }
                        CaptchaManager.getInstance().dismissCaptcha("toBindPhoneApiSendCode");
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // A transport error reports -1 and then closes the captcha by tag.
                        bindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                        CaptchaManager.getInstance().dismissCaptcha("toBindPhoneApiSendCode");
                    }
                });
            }

            @Override
            public void onValidateFailed() {
                // As in the other captcha flows, a failed or unavailable captcha only shows a
                // dialog and the listener is not called.
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
            }

            @Override
            public void onFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    //<-------------------------------------------------------- 第三方接入无token界面数据获取方式  start ------------------------------------------------->
    public void checkOldPhoneV4(final String oldPhone, final CheckOldBindPhoneForSdkListener checkBindCodeForSdkListener) {
        // Checks the old bound phone using the stored syncCode and fp; a null listener or null
        // request returns with no callback.
        if (checkBindCodeForSdkListener == null) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().checkOldPhoneV4(UserCenterConfig.syncCode, UserCenterConfig.fp, oldPhone);
        if (request == null) {
            return;
        }

        request.execute(new JsonCallback<CommonV4Response<BindPhoneTicketModel>>() {
            @Override
            public void onResponse(CommonV4Response<BindPhoneTicketModel> commonEntityCommonV4Response) {
                super.onResponse(commonEntityCommonV4Response);
                if (commonEntityCommonV4Response == null) {
                    checkBindCodeForSdkListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                    return;
                }
                // On code 200 the listener gets data.token, read without a null check on data;
                // other codes report -1 with the server message.
                if (commonEntityCommonV4Response.code == 200) {
                    checkBindCodeForSdkListener.onSuccess(commonEntityCommonV4Response.data.token);
                } else {
                    checkBindCodeForSdkListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, commonEntityCommonV4Response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                checkBindCodeForSdkListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
            }
        });
    }

    /**
     * Sends a code to the phone already bound, using action "oldBind" with empty phone and token
     * arguments, after a captcha. The session tag "sendCodeByCheckOldPhone" differs from the
     * method name, and dismissal must use that same tag.
     */
    public void checkOldPhoneV4SendCode(final FragmentActivity activity, final CheckOldBindPhoneSendCodeListener checkOldBindPhoneSendCodeListener) {
        if (checkOldBindPhoneSendCodeListener == null) {
            return;
        }
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("sendCodeByCheckOldPhone"), new CaptchaCallback() {

            @Override
            public void onCaptchaResult(String session, boolean success) {
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                // A null request here also returns silently, leaving the captcha open.
                UserCenterRequest request = UserCenter2345Manager.getInstance().sendBindCodeForSdkV4(UserCenterConfig.syncCode, UserCenterConfig.fp, "oldBind", "", "", captId, session);
                if (request == null) {
                    return;
                }
                request.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> commonEntityCommonV4Response) {
                        super.onResponse(commonEntityCommonV4Response);
                        if (commonEntityCommonV4Response == null) {
                            checkOldBindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "response is null");
                            return;
                        }
                        // As in the other send-code flows, only code 200 counts as sent, and the
                        // captcha is dismissed after either outcome.
                        if (commonEntityCommonV4Response.code == 200) {
                            checkOldBindPhoneSendCodeListener.onSuccess();
                        } else {
                            checkOldBindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, commonEntityCommonV4Response.message);
                        }
                        CaptchaManager.getInstance().dismissCaptcha("sendCodeByCheckOldPhone");
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        checkOldBindPhoneSendCodeListener.onFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                        CaptchaManager.getInstance().dismissCaptcha("sendCodeByCheckOldPhone");
                    }
                });
            }

            @Override
            public void onValidateFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
            }

            @Override
            public void onFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }
        });
    }
    //<-------------------------------------------------------- 第三方接入无token界面数据获取方式  end ------------------------------------------------->

    //<-------------------------------------------------------- 注销  start ------------------------------------------------->
    public void logoffGuide(final String logOffType,final CancelAccountGuideListener cancelAccountListener) {
        // Asks the server how the current account may be cancelled, using the ticket held in
        // UserCenterConfig; a null request returns with no callback.
        String ticket = UserCenterConfig.ticket;
        UserCenterRequest request = UserCenter2345Manager.getInstance().logoffGuide(logOffType,ticket);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<LoginGuideModel>>() {
            @Override
            public void onResponse(CommonV4Response<LoginGuideModel> loginGuideModelCommonV4Response) {
                super.onResponse(loginGuideModelCommonV4Response);
                // The listener check comes before data is read, so with no listener the response
                // is ignored.
                if (cancelAccountListener == null) {
                    return;
                }
                LoginGuideModel loginGuideModel = loginGuideModelCommonV4Response.data;
                if (loginGuideModel != null) {
                    // For "pwd" and "phone" the requested logOffType is copied onto the model
                    // before it is passed on; "noway" passes the model unchanged, and any other
                    // logoffWay, or null data, calls nothing.
                    if ("pwd".equals(loginGuideModel.logoffWay)) {
                        loginGuideModel.logoffType = logOffType;
                        cancelAccountListener.pwdCancelAccount(loginGuideModel);
                    } else if ("phone".equals(loginGuideModel.logoffWay)) {
                        loginGuideModel.logoffType = logOffType;
                        cancelAccountListener.phoneCancelAccount(loginGuideModel);
                    } else if ("noway".equals(loginGuideModel.logoffWay)) {
                        cancelAccountListener.otherCancelAccount(loginGuideModel);
                    }
                }
            }

            @Override
            public void onResultFailed(CommonV4Response<LoginGuideModel> response) {
                super.onResultFailed(response);
                if (cancelAccountListener != null) {
                    cancelAccountListener.onResultFailed(response.code, "");
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (cancelAccountListener != null) {
                    // A transport error reports -1 with the exception message.
                    cancelAccountListener.onResultFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                }
            }
        });
    }

    /**
     * An empty verifyCode is only logged; the method returns with no listener call and no captcha.
     */
    public void cancelAccountByPhone(final FragmentActivity activity,final String logOffType,final String verifyCode, final CancelAccountListener cancelAccountListener) {
        if (TextUtils.isEmpty(verifyCode)) {
            UcLog.e("verifyCode is null");
            return;
        }
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("cancelAccountByPhone"), new CaptchaCallback() {
            @Override
            public void onCaptchaResult(String session, boolean success) {
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                // The stored ticket, logOffType, the way "phone", the SMS code and the captcha id
                // and session all go into one request; a null request returns quietly.
                UserCenterRequest request = UserCenter2345Manager.getInstance().cancelAccountPhoneV4(UserCenterConfig.ticket,logOffType,"phone",verifyCode, captId, session);
                if (request == null) {
                    return;
                }
                request.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> voidCommonV4Response) {
                        super.onResponse(voidCommonV4Response);
                        // A null response or missing listener returns before dismissCaptcha, so
                        // the captcha stays open in those cases.
                        if (voidCommonV4Response == null || cancelAccountListener == null) {
                            UcLog.e("response/cancelAccountListener is null");
                            return;
                        }
                        // On code 200 the app-wide account callback, if one is set, hears
                        // onAccountCancel before the caller's listener gets cancelAccountSuccess.
                        if (voidCommonV4Response.code == 200) {
                            if (UserCenterSDK.getInstance().getAccountCallBack() != null) {
                                UserCenterSDK.getInstance().getAccountCallBack().onAccountCancel();
                            }
                            cancelAccountListener.cancelAccountSuccess();
                        } else {
                            cancelAccountListener.onCancelAccountFailed(voidCommonV4Response.code, voidCommonV4Response.message);
                        }
                        CaptchaManager.getInstance().dismissCaptcha("cancelAccountByPhone");
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        UcLog.e("cancelAccountByPhone:" + e.getMessage());
                        // On a transport error the captcha closes before the listener is told.
                        CaptchaManager.getInstance().dismissCaptcha("cancelAccountByPhone");
                        if (cancelAccountListener != null) {
                            cancelAccountListener.onCancelAccountFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onValidateFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
            }

            @Override
            public void onFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    /**
     * Same flow as cancelAccountByPhone, but the way is "pwd" and the password is the proof; an
     * empty pwdCode is only logged.
     */
    public void cancelAccountByPwd(final FragmentActivity activity,final String logOffType,final String pwdCode, final CancelAccountListener cancelAccountListener) {
        if (TextUtils.isEmpty(pwdCode)) {
            UcLog.e("pwdCode is null");
            return;
        }
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("cancelAccountByPwd"), new CaptchaCallback() {
            @Override
            public void onCaptchaResult(String session, boolean success) {
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                // The request differs from the phone variant only in its method, the way "pwd" and
                // the password argument.
                UserCenterRequest request = UserCenter2345Manager.getInstance().cancelAccountPwdV4(UserCenterConfig.ticket,logOffType,"pwd", pwdCode, captId, session);
                if (request == null) {
                    return;
                }
                request.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> voidCommonV4Response) {
                        super.onResponse(voidCommonV4Response);
                        if (voidCommonV4Response == null || cancelAccountListener == null) {
                            UcLog.e("response/cancelAccountListener is null");
                            return;
                        }
                        // Success again notifies the app-wide account callback first; other codes
                        // pass the server code and message to onCancelAccountFailed.
                        if (voidCommonV4Response.code == 200) {
                            if (UserCenterSDK.getInstance().getAccountCallBack() != null) {
                                UserCenterSDK.getInstance().getAccountCallBack().onAccountCancel();
                            }
                            cancelAccountListener.cancelAccountSuccess();
                        } else {
                            cancelAccountListener.onCancelAccountFailed(voidCommonV4Response.code, voidCommonV4Response.message);
                        }
                        CaptchaManager.getInstance().dismissCaptcha("cancelAccountByPwd");
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        CaptchaManager.getInstance().dismissCaptcha("cancelAccountByPwd");
                        UcLog.e("cancelAccountByPwd:" + e.getMessage());
                        if (cancelAccountListener != null) {
                            cancelAccountListener.onCancelAccountFailed(DEFAULT_ERROR_CODE_LOGIN_FAILED, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                // The two captcha-failure handlers are listed in the reverse order here, which
                // changes nothing; each only shows its dialog.
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }

            @Override
            public void onValidateFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void sendLogOffCodeForSdk(final FragmentActivity activity,final SmsCaptchaListener smsCaptchaListener) {
        // Sends the SMS code for account cancellation after a captcha; the work happens in
        // requestLogOffSendCode, which gets the session tag so it can dismiss the same captcha.
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("sendLogOffCodeForSdk"), new CaptchaCallback() {

            @Override
            public void onCaptchaResult(String session, boolean success) {
                String captId = CaptchaManager.getInstance().getCaptchaId(success);
                // The tag passed here is the one given to CaptchaParams.forSession above; if they
                // differed, dismissCaptcha would target another session.
                requestLogOffSendCode("sendLogOffCodeForSdk", captId, session, smsCaptchaListener);
            }

            @Override
            public void onValidateFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_vercode_validate_failed);
            }

            @Override
            public void onFailed() {
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    private void requestLogOffSendCode(final String tag, String captId, String session, final SmsCaptchaListener smsCaptchaListener) {
        // An empty ticket shows a long toast asking the user to log in and stops without calling
        // the listener, so a logged-in session is assumed.
        String ticket = UserCenterConfig.ticket;
        if (TextUtils.isEmpty(ticket)) {
            ToastUtils.showLongToast("请先登录");
            return;
        }
        // The ticket, captcha id and session are sent together; a null request returns with no
        // callback and no dismissal.
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendLogoOffCodeForSdkV4(ticket, captId, session);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<Void>>() {
            @Override
            public void onResponse(CommonV4Response<Void> commonEntityCommonV4Response) {
                super.onResponse(commonEntityCommonV4Response);
                // A null response is ignored entirely: no listener call and no dismissal.
                if (commonEntityCommonV4Response == null) {
                    return;
                }
                // Code 200 shows a success toast, then notifies the listener; any other code shows
                // a failure dialog and reports -1 with a fixed message instead of the server's.
                if (commonEntityCommonV4Response.code == 200) {
                    DialogUtil.showToastById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_success);
                    if (smsCaptchaListener != null) {
                        smsCaptchaListener.onSendCodeSuccess();
                    }
                } else {
                    DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
                    if (smsCaptchaListener != null) {
                        smsCaptchaListener.onSendFail(DEFAULT_ERROR_CODE_LOGIN_FAILED, "获取验证码失败");
                    }
                }
                // The captcha is closed by tag after either outcome of a non-null response.
                CaptchaManager.getInstance().dismissCaptcha(tag);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On a transport error the captcha is closed first, then the listener gets -1,
                // then the failure dialog is shown.
                CaptchaManager.getInstance().dismissCaptcha(tag);
                if (smsCaptchaListener != null) {
                    smsCaptchaListener.onSendFail(-1, e.getMessage());
                }
                DialogUtil.showDialogById(UserCenterSDK.getInstance().getContext(), R.string.uc_verCode_request_failed);
            }
        });
    }
    //<-------------------------------------------------------- 注销  end ------------------------------------------------->
}
