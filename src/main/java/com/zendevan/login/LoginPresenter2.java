/*
 * Drives the login screen through three routes: account and password behind a captcha, phone
 * number plus an SMS code, and the "qq" and "weixin" third-party logins. Each public entry point
 * checks the context, the view and agreement consent in that order; when consent is missing, the
 * same call is handed to listener and nothing else happens. A successful first step reaches
 * handleLoginResult, which either opens a bind-phone or set-password screen or calls fetchTicket.
 * fetchTicket chains LoginTicketCallback and then LoginUserInfoCallback to fetch the ticket and
 * then the user, and reports to the SDK or to thirdCallback. The view, the shared thirdCallback
 * and the loading flag tie these callbacks together, and removeCallBack detaches them.
 */
package com.zendevan.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.ThirdPartLoginLauncher;
import com.zendevan.activity.BindPhoneActivity;
import com.zendevan.activity.ModifyPasswordActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.callbacks.CallbackManager;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.captcha.CaptchaProvider;
import com.zendevan.dialog.CookieUtils;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ReflectUtil;
import com.zendevan.dialog.ThreadPoolUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.TicketModelV4;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.thirdpart.UcCommonThirdCallback;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.library1.util.TouristDataUtil;
import com.zendevan.library1.util.UcLog;
import com.zendevan.view.login.LoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter2 implements LoginPresenter {

    /**
     * Set to true only by the third-party onStart or by setLoadingFlag, and cleared on cancel,
     * failure or success; handleLoadingMessage reads it to decide whether a delayed dismissal is
     * still needed.
     */
    private boolean loading = false;

    /**
     * Assigned once in the constructor; nested callbacks reach it through getView and check it for
     * null before each use.
     */
    private LoginView view;
    /**
     * One instance serves both "qq" and "weixin"; setLoginType retags it before each launch, and
     * getLoginType later picks the "wx" or "qq" event name. Once removeCallBack nulls it,
     * loginByQq and loginByWeixin return early, and ticket or user-info results for types 4 and 5
     * report nothing.
     */
    private UcCommonThirdCallback thirdCallback;

    /**
     * Launcher handles are kept so removeCallBack can detach them; only qqLogin also receives
     * activity results.
     */
    private ThirdPartLoginInterface qqLogin;
    private ThirdPartLoginInterface weixinLogin;

    /**
     * Built and attached in the constructor; passed to checkAgreement and given the deferred call
     * whenever agreement is not yet accepted.
     */
    private LoginResult listener;

    /**
     * Created with no explicit Looper, so it runs handleLoadingMessage on the looper of the thread
     * that constructs the presenter.
     */
    private Handler handler;

    @Override
    public void removeCallBack() {
        this.listener = null;
        this.thirdCallback = null;
        if (qqLogin != null) {
            qqLogin.removeCallBack();
        }
        if (weixinLogin != null) {
            weixinLogin.removeCallBack();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The returned LoginResult has an empty checkLoading, and sends protocol clicks to the
     * presenter's onProtocolClick, which only compares its title argument.
     */
    private LoginResult createListener() {
        return new LoginResult() {

            @Override
            public void checkLoading() {

            }

            @Override
            public void onProtocolClick(String title, String text) {
                LoginPresenter2.this.onProtocolClick(title, title);
            }

        };
    }

    public LoginPresenter2(LoginView view) {
        // The callback returns false, so Handler's own handleMessage also runs after it.
        handler = new Handler(msg -> handleLoadingMessage(msg));
        // onStart shows the loading dialog and raises loading; onCancel and onFailed both clear it
        // and hide every loading dialog through CallbackManager. onLoginSuccessV4 clears the flag
        // but leaves the dialog to the autoFinish branch.
        thirdCallback = new UcCommonThirdCallback() {

            @Override
            public void onStart() {
                UcLog.i("third login onStart");
                showLoadingFor(LoginPresenter2.this, "登录中...");
                loading = true;
            }

            @Override
            public void onCancel() {
                UcLog.i("third login onCancel");
                dismissLoadingFor(LoginPresenter2.this);
                CallbackManager.getInstance().hideLoadingDialogs();
                loading = false;
                if (getView(LoginPresenter2.this) != null) {
                    // For example, after setLoginType("weixin") a cancel sends ("wx", "cancel");
                    // any other type, including null, maps to "qq".
                    String type = TextUtils.equals(getLoginType(), "weixin") ? "wx" : "qq";
                    getView(LoginPresenter2.this).sendEvent(type, "cancel");
                }
            }

            @Override
            public void onFailed(int code, boolean shouldShowMsg) {
                UcLog.i("third login onFailed");
                dismissLoadingFor(LoginPresenter2.this);
                CallbackManager.getInstance().hideLoadingDialogs();
                loading = false;
                if (getView(LoginPresenter2.this) != null) {
                    String type = TextUtils.equals(getLoginType(), "weixin") ? "wx" : "qq";
                    getView(LoginPresenter2.this).sendEventWithCode(type, "failed", String.valueOf(code));
                    // shouldShowMsg only controls the failure text; the failure event with its
                    // code is sent either way.
                    if (shouldShowMsg) {
                        getView(LoginPresenter2.this).onLoginFailed(-1, "登录失败，请稍后重试!");
                    }
                }
            }

            @Override
            public void onLoginNetSuccess(LoginModelV4 loginModel,int loginType) {
                // Third-party first-step results join the same path that password and phone-code
                // logins take.
                handleLoginResult(loginModel,loginType);
            }

            @Override
            public void onLoginSuccessV4(String uid, String fp, String sync, String ticket, User user, int loginType) {
                UcLog.i("third login onSuccess");
                loading = false;
                // The SDK report and the success event happen only when a login callback is
                // registered; the autoFinish step below does not depend on it.
                if (UserCenterSDK.getInstance().getLoginCallBack() != null) {
                    UserCenterSDK.getInstance().loginSuccessV4(uid, fp, sync, ticket, user, loginType);
                    if (getView(LoginPresenter2.this) != null) {
                        String type = TextUtils.equals(getLoginType(), "weixin") ? "wx" : "qq";
                        getView(LoginPresenter2.this).sendEvent(type, "success");
                    }
                }

                // Without autoFinish this method leaves the loading dialog up and the page open.
                if (UserCenterConfig.autoFinish && getView(LoginPresenter2.this) != null) {
                    dismissLoadingFor(LoginPresenter2.this);
                    getView(LoginPresenter2.this).finishPage();
                }
            }

        };
        this.view = view;
        this.listener = createListener();
        // attach is called after view is set, so the listener is bound to a fully built presenter.
        this.listener.attach(this);
    }

    @Override
    public void handleLoginResult(LoginModelV4 loginModel, int loginType) {
        // When the view's activity fails checkContext, the result is dropped without reporting
        // failure or dismissing loading.
        if (!ContextUtils.checkContext(view.getActivity())) {
            return;
        }
        if (loginModel.processData == null || ReflectUtil.isAllFieldsNull(loginModel.processData)) {
            fetchTicket(loginModel, loginType);
        } else if ("1".equals(loginModel.processData.isPop)) {
            if ("phonebind".equals(loginModel.processData.step)) {
                Intent intent = new Intent(view.getActivity(), BindPhoneActivity.class);
                intent.putExtra("bindType", 1);
                intent.putExtra("isV4",true);
                intent.putExtra("canSkip", "1".equals(loginModel.processData.skip));
                // putExtra only accepts this model because LoginModelV4 is Serializable or
                // Parcelable; the target screen receives the whole first-step result together with
                // loginType.
                intent.putExtra("loginmodelv4", loginModel);
                intent.putExtra("loginType",loginType);
                view.getActivity().startActivityForResult(intent, 105);
            } else if ("pwdset".equals(loginModel.processData.step)) {
                Intent intent = new Intent(view.getActivity(), ModifyPasswordActivity.class);
                intent.putExtra("isV4",true);
                intent.putExtra("canSkip", "1".equals(loginModel.processData.skip));
                intent.putExtra("loginmodelv4", loginModel);
                intent.putExtra("loginType",loginType);
                view.getActivity().startActivityForResult(intent, 100);
            } else {
                fetchTicket(loginModel,loginType);
            }
        } else {
            fetchTicket(loginModel,loginType);
        }
    }

    /**
     * Builds the ticket request from the first-step syncCode and fp plus the ticket already held
     * in UserCenterConfig. When no request is built, failure is reported by login type and the
     * method returns without dismissing loading for types 2 and 3. For example, loginType 3 sends
     * ("mm", "failed"), and loginType 1 sends ("phone", "failed").
     */
    private void fetchTicket(LoginModelV4 loginModelV4,int loginType){
        String syncCode = loginModelV4.syncCode;
        String fp = loginModelV4.fp;
        UserCenterRequest request = UserCenter2345Manager.getInstance().getTicket(syncCode, fp, UserCenterConfig.ticket);
        if (request == null) {
            // login types 5 and 4 report through the third-party callback; 2 is phone code login, 3 is password login
            if (loginType == 5 || loginType == 4){
                IThirdPartCallback thirdPartCallback = thirdCallback;
                if (thirdPartCallback != null) {
                    thirdPartCallback.onFailed(-1, true);
                }
            } else {
                if (loginType == 2){
                    UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed","","");
                } else if (view != null) {
                    view.sendEvent(loginType == 3 ? "mm" : "phone","failed");
                }
            }
            return;
        }
        // fp and syncCode travel with the callback so the final success report can pass them on.
        request.execute(new LoginTicketCallback(this,loginType,fp,syncCode));
    }

    /**
     * Acts only on the what value that sendDismissMessage posts, and only while loading is still
     * true, which it then clears; other messages just log.
     */
    private boolean handleLoadingMessage(Message msg) {
        UcLog.i("checkLoading Handler handle msg");
        if (msg != null && msg.what == 2345) {
            if (loading) {
                UcLog.i("checkLoading Handler dismissLoading");
                dismissLoading();
                CallbackManager.getInstance().hideLoadingDialogs();
                loading = false;
            } else {
                UcLog.i("checkLoading Handler don't need dismissLoading");
            }
        }
        return false;
    }

    /**
     * Posted without delay; the 800 ms wait comes from checkLoading.
     */
    private void sendDismissMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(2345);
        }
    }


    @Override
    public void loginByPassword(Context context, int size) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (view == null || !view.isPasswordInputValid()) {
            return;
        }

        // When agreement is not accepted, the same arguments go to listener and no captcha is
        // started.
        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.loginByPassword(context, size);
            }
            return;
        }

        // The cast requires context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        CaptchaManager.getInstance().validate((FragmentActivity) context, CaptchaParams.forSession("loginByPassword").setSize(size), new CaptchaCallback() {

            @Override
            public void onCaptchaResult(String token, boolean success) {
                // getCaptchaId is called with true here, and the success flag is not read.
                String captchaId = CaptchaManager.getInstance().getCaptchaId(true);
                loginByAccount(context, captchaId, token);
            }

            @Override
            public void onFailed() {
                // The dialog is shown on the main thread, directly if already there and otherwise
                // through runInMainThread.
                if (ThreadPoolUtil.isMainThread()) {
                    DialogUtil.showDialogById(context, R.string.uc_verCode_request_failed);
                } else {
                    UserCenterSDK.getInstance().runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showDialogById(context, R.string.uc_verCode_request_failed);
                        }
                    });
                }
            }

            @Override
            public void onValidateFailed() {
                if (ThreadPoolUtil.isMainThread()) {
                    DialogUtil.showDialogById(context, R.string.uc_vercode_validate_failed);
                } else {
                    UserCenterSDK.getInstance().runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showDialogById(context, R.string.uc_vercode_validate_failed);
                        }
                    });
                }
            }

        });

    }

    @Override
    public void loginByAccount(Context context,String captchaId,String randomCode) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        if (view == null) {
            return;
        }

        // Agreement is checked again because listener can call this method directly, not only the
        // captcha callback.
        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.loginByAccount(context, captchaId, randomCode);
            }
            return;
        }
        view.sendEvent("login", "click");

        String accountName = view.getAccount();
        String pwd = view.getPassword();

        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchLoginUserName(accountName, pwd, captchaId, randomCode);
        // A null request returns before loading is shown, so no dialog is left open.
        if (request == null) {
            return;
        }
        showLoading("登录中...");
        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {

            @Override
            public void onResponse(CommonV4Response<LoginModelV4> response) {
                super.onResponse(response);
                // Loading is dismissed before the response is examined, for every outcome.
                dismissLoadingFor(LoginPresenter2.this);
                if (response == null) {
                    if (getView(LoginPresenter2.this) != null) {
                        getView(LoginPresenter2.this).onLoginFailed(-1, "");
                        getView(LoginPresenter2.this).sendEvent("mm", "failed");
                    }
                } else {
                    if (response.isSuccess()) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "ptdl");
                        UcLoginStatisticsUtils.sendLoginPageEvent("mmlogin", "mm", "ptdl", "","");
                        handleLoginResult(response.data, 3);
                    } else {
                        switch (response.code) {
                            case 400:
                            case 300006:
                                if (getView(LoginPresenter2.this) != null) {
                                    getView(LoginPresenter2.this).showError(response.message);
                                    getView(LoginPresenter2.this).sendEventWithCode("mm", "failed", String.valueOf(response.code));
                                }
                                break;
                            default:
                                if (getView(LoginPresenter2.this) != null) {
                                    getView(LoginPresenter2.this).onLoginFailed(-1, response.message);
                                    getView(LoginPresenter2.this).sendEventWithCode("mm", "failed", String.valueOf(response.code));
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingFor(LoginPresenter2.this);
                UcLoginStatisticsUtils.sendLoginPageEvent("mmlogin","login","unavailable","","");
                if (getView(LoginPresenter2.this) != null) {
                    getView(LoginPresenter2.this).onLoginFailed(-1, "");
                    getView(LoginPresenter2.this).sendEvent("mm", "failed");
                }
                // Closes the "loginByPassword" captcha session on a network error; the response
                // path leaves it as is.
                CaptchaManager.getInstance().dismissCaptcha("loginByPassword");
            }
        });
    }

    /**
     * These static accessors take the presenter explicitly so the nested callback classes can
     * reach its private members through their stored presenter reference.
     */
    public static void dismissLoadingFor(LoginPresenter2 presenter) {
        presenter.dismissLoading();
    }

    public static void showLoadingFor(LoginPresenter2 presenter, String msg) {
        presenter.showLoading(msg);
    }

    public static UcCommonThirdCallback getThirdCallback(LoginPresenter2 presenter) {
        return presenter.thirdCallback;
    }

    public static void saveAccountFor(LoginPresenter2 presenter) {
        presenter.saveAccount();
    }

    public static void savePhoneFor(LoginPresenter2 presenter) {
        presenter.savePhone();
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setLoadingFlag(LoginPresenter2 presenter, boolean loading) {
        presenter.loading = loading;
        return loading;
    }

    /**
     * Second stage after a first-step login: receives the ticket response and then requests user
     * info. It carries loginType, fp and syncCode so later stages can branch and report without
     * the first-step model.
     */
    class LoginTicketCallback extends JsonCallback<CommonV4Response<TicketModelV4>> {

        final LoginPresenter2 presenter;
        final int loginType;
        final String fp;
        final String syncCode;

        LoginTicketCallback(LoginPresenter2 presenter, int loginType, String fp, String syncCode) {
            this.presenter = presenter;
            this.loginType = loginType;
            this.fp = fp;
            this.syncCode = syncCode;
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            UcLog.i("login getUserInfo onError----> " + (e == null ? "" : e.getMessage()));
            if (loginType == 5 || loginType == 4){
                if (LoginPresenter2.getThirdCallback(presenter) != null) {
                    LoginPresenter2.getThirdCallback(presenter).onFailed(-1, true);
                }
            } else {
                dismissLoadingFor(presenter);
                if (getView(presenter) != null) {
                    getView(presenter).onLoginFailed(-1, "");
                    if (loginType == 2){
                        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed","","");
                    } else {
                        getView(presenter).sendEvent(loginType == 3 ? "mm" : "phone","failed");
                    }
                }
            }
        }

        @Override
        public void onResponse(CommonV4Response<TicketModelV4> response) {
            super.onResponse(response);
            // A null response sends the ("hqyzm", "failed") event. Code 200 proceeds only when a
            // view is attached. Any other code goes to onLoginFailed with the server code and
            // message.
            dismissLoadingFor(presenter);
            if (response == null) {
                if (getView(presenter) != null) {
                    getView(presenter).sendEvent("hqyzm", "failed");
                }
            } else {
                if (response.code == 200) {
                    if (getView(presenter) != null) {
                        // handleTicket receives the token status, ticket status and ticket; when
                        // it returns false, an expired-identity dialog is shown and the user-info
                        // request is skipped.
                        boolean handleTicketResult = UserCenterSDK.getInstance()
                                .handleTicket(response.data.tokenStatus, response.data.ticketStatus, response.data.ticket);
                        if (!handleTicketResult) {
                            DialogUtil.showDialog(getView(presenter).getActivity(), "身份验证失效，请重新登录！");
                            return;
                        }
                        String path = response.data.i;
                        String uid;
                        // The uid is parsed from response.data.i; when that is empty, it is parsed
                        // from the cookie held in UserCenterConfig.
                        if (StringUtils.isEmpty(path)) {
                            uid = CookieUtils.getUid(UserCenterConfig.cookie);
                        } else {
                            uid = CookieUtils.getUid(path);
                        }
                        // The user-info callback keeps this ticket callback so it can read the
                        // presenter, loginType, fp and syncCode.
                        UserCenterSDK.getInstance().requestUserInfoV4(new LoginUserInfoCallback(this,uid));
                    }
                } else {
                    if (getView(presenter) != null) {
                        getView(presenter).onLoginFailed(response.code, response.message);
                    }
                }
            }
        }

        /**
         * Third stage: turns the user-info result into the final success or failure report,
         * choosing the path by the stored loginType.
         */
        class LoginUserInfoCallback implements UserInfoRequestCallBack {

            final LoginTicketCallback ticketCallback;
            final String uid;

            public LoginUserInfoCallback(LoginTicketCallback ticketCallback, String uid) {
                this.ticketCallback = ticketCallback;
                this.uid = uid;
            }

            @Override
            public void onFail(int code, String msg) {
                if (ticketCallback.loginType == 5 || ticketCallback.loginType == 4){
                    if (getThirdCallback(ticketCallback.presenter) != null) {
                        getThirdCallback(ticketCallback.presenter).onFailed(code, true);
                    }
                } else {
                    dismissLoadingFor(ticketCallback.presenter);
                    if (getView(ticketCallback.presenter) != null) {
                        getView(ticketCallback.presenter).onLoginFailed(-1, "");
                        if (ticketCallback.loginType == 2){
                            UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed",code + "","");
                        } else {
                            getView(ticketCallback.presenter).sendEvent(ticketCallback.loginType == 3 ? "mm" : "phone",
                                    code + "");
                        }
                    }
                }
            }

            @Override
            public void onSuccess(User user) {
                if (ticketCallback.loginType == 5 || ticketCallback.loginType == 4){
                    if (getThirdCallback(ticketCallback.presenter) != null) {
                        String ticket = UserCenterConfig.ticket;
                        getThirdCallback(ticketCallback.presenter).onLoginSuccessV4(uid, ticketCallback.fp, ticketCallback.syncCode,
                                ticket, user, ticketCallback.loginType);
                    }
                } else {
                    // Saving input, notifying the view and sending events all happen only when a
                    // login callback is registered.
                    if (UserCenterSDK.getInstance().getLoginCallBack() != null) {
                        String ticket = UserCenterConfig.ticket;
                        UserCenterSDK.getInstance().loginSuccessV4(uid, ticketCallback.fp, ticketCallback.syncCode,
                                ticket, user, ticketCallback.loginType);
                        // The saved value is read from the view at success time, so edits made
                        // after submitting would be what gets stored.
                        if (ticketCallback.loginType == 2) {
                            savePhoneFor(ticketCallback.presenter);
                        } else if (ticketCallback.loginType == 3) {
                            saveAccountFor(ticketCallback.presenter);
                        }
                        if (getView(ticketCallback.presenter) != null) {
                            getView(ticketCallback.presenter).onLoginSuccess();
                            if (ticketCallback.loginType == 2){
                                UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","success","","");
                            } else {
                                getView(ticketCallback.presenter).sendEvent(ticketCallback.loginType == 3 ? "mm" : "phone","success");
                            }
                        }
                    }

                    // Runs whether or not a login callback is registered.
                    if (UserCenterConfig.autoFinish && getView(ticketCallback.presenter) != null) {
                        dismissLoadingFor(ticketCallback.presenter);
                        getView(ticketCallback.presenter).finishPage();
                    }
                }
            }

        }
    }

    /**
     * Returns the field directly, so callers receive null once no view was given.
     */
    public static LoginView getView(LoginPresenter2 presenter) {
        return presenter.view;
    }

    private void dismissLoading() {
        if (view != null) {
            view.dismissLoading();
        }
    }

    private void showLoading(String msg) {
        if (view != null) {
            view.showLoading(msg);
        }
    }

    /**
     * Stores the view's account under KEY_LOGIN_ACCOUNTv3 only when the SDK context and view
     * exist; an empty account leaves any earlier stored value unchanged.
     */
    private void saveAccount() {
        Context context = UserCenterSDK.getInstance().getContext();
        if (context != null && view != null) {
            String account = view.getAccount();
            if (!TextUtils.isEmpty(account)) {
                DataUtil.setStringToSharedPre(context, "KEY_LOGIN_ACCOUNTv3", account);
            }
        }
    }

    /**
     * Same rule as saveAccount, using the phone field and KEY_LOGIN_PHONEv3.
     */
    private void savePhone() {
        Context context = UserCenterSDK.getInstance().getContext();
        if (context != null && view != null) {
            String phone = view.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                DataUtil.setStringToSharedPre(context, "KEY_LOGIN_PHONEv3", phone);
            }
        }
    }
    
    @Override
    public void loginByQq(Activity activity) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (view == null || thirdCallback == null) {
            return;
        }

        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.loginByQq(activity);
            }
            return;
        }

        qqLogin = ThirdPartLoginLauncher.login(activity, thirdCallback.setLoginType("qq"));
    }

    @Override
    public void loginByWeixin(Activity activity) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        if (view == null || thirdCallback == null) {
            return;
        }

        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.loginByWeixin(activity);
            }
            return;
        }

        weixinLogin = ThirdPartLoginLauncher.loginSecondary(activity, thirdCallback.setLoginType("weixin"));
    }

    @Override
    public List<String> getLoginTypes() {
        List<String> loginTypes = new ArrayList<>();
        try {
            List loginTypeList = UserCenterConfig.getLoginType();
            if (loginTypeList != null && loginTypeList.size() > 0) {
                for (Object o : loginTypeList) {
                    UcLoginType[] types = UcLoginType.values();
                    for (UcLoginType type : types) {
                        // Matching is by name only, so a constant of another enum with the same
                        // name also counts.
                        if (TextUtils.equals(((Enum) o).name(), type.name())) {
                            loginTypes.add(type.getTypeName());
                        }
                    }
                }
                if (loginTypes.size() == 0) {
                    loginTypes.add(UcLoginType.PHONE.getTypeName());
                }
            } else {
                loginTypes.add(UcLoginType.PHONE.getTypeName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginTypes.clear();
            loginTypes.add(UcLoginType.PHONE.getTypeName());
        }
        return loginTypes;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqLogin != null) {
            qqLogin.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Compares title with the user-protocol title string to raise onProtocolClick, and with the
     * fifth page-protocol string to raise the promotion commitment letter. Any other title falls
     * through to onPrivacyClick. text is not read, and getContext must be non-null for the first
     * getString.
     */
    public void onProtocolClick(String text, String title) {
        Context context = UserCenterSDK.getInstance().getContext();
        String protocols = context.getString(R.string.login_user_protocol_title);
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (loginCallBack != null) {
            if (TextUtils.equals(title, protocols)) {
                loginCallBack.onProtocolClick(UserCenterSDK.getInstance().getContext()
                        .getString(R.string.uc_login_protocol_str));
            } else if(TextUtils.equals(title,UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_page_protocol_5))){
                loginCallBack.onPromotionCommitmentLetterClick(UserCenterSDK.getInstance().getContext()
                        .getString(R.string.uc_login_promotion_commitment_letter_str));
            } else {
                loginCallBack.onPrivacyClick(UserCenterSDK.getInstance().getContext()
                        .getString(R.string.uc_login_privacy_str));
            }
        }
    }


    @Override
    public void sendVerifyCode(final FragmentActivity activity, final String act,String captchaId,String randomCode,String flag) {
        if (view == null || !view.isPhoneInputValid()) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            DialogUtil.showNetworkError(view.getActivity());
            return;
        }

        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.sendVerifyCode(activity, act, captchaId, randomCode, flag);
            }
            return;
        }

        if (TextUtils.isEmpty(captchaId)){
            view.sendEvent("hqyzm","click");
        }

        // The session name "LoginVerifyCodeActivity" must match the ones used by switchSession and
        // dismissCaptcha in sendCodeByPhone, or those calls act on a different session.
        CaptchaManager.getInstance().startValidate(activity, CaptchaParams.forSession("LoginVerifyCodeActivity"), new CaptchaCallback() {

            @Override
            public void onCaptchaResult(String token, boolean success) {
                String captchaId = CaptchaManager.getInstance().getCaptchaId(success);
                sendCodeByPhone(act, captchaId, token);
            }

            @Override
            public void onFailed() {
                DialogUtil.showDialogById(activity, R.string.uc_verCode_request_failed);
            }

            @Override
            public void onValidateFailed() {
                DialogUtil.showDialogById(activity, R.string.uc_vercode_validate_failed);
            }
        });
    }

    /**
     * act is "tourist" when tourist login supports "phone", else "quick". The captcha provider is
     * captured before sending so it can be dismissed after a response. Code 200 shows a toast,
     * calls onSendCodeSuccess and sends a success event; other codes go to onLoginFailed. A null
     * response returns before the provider is dismissed, and a network error closes the session
     * through dismissCaptcha instead.
     */
    private void sendCodeByPhone(String phone, String captchaId, String randomCode) {
        final CaptchaProvider provider = CaptchaManager.getInstance().switchSession("LoginVerifyCodeActivity");
        String act;
        if (TouristDataUtil.isSupportTouristLoginType("phone")) {
            act = "tourist";
        } else {
            act = "quick";
        }
        UcLog.d("sendCodeByPhone act:" + act);
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(phone, act,captchaId,randomCode);
        if (request == null) {
            return;
        }
        showLoading("");
        request.execute(new JsonCallback<CommonV4Response<Void>>() {

            @Override
            public void onResponse(CommonV4Response<Void> response) {
                super.onResponse(response);
                dismissLoadingFor(LoginPresenter2.this);
                if (response == null) {
                    if (getView(LoginPresenter2.this) != null) {
                        DialogUtil.showDialogById(getView(LoginPresenter2.this).getActivity(), R.string.send_failed);
                        getView(LoginPresenter2.this).sendEvent("hqyzm", "failed");
                    }
                    return;
                } else {
                    if (response.code == 200) {
                        if (getView(LoginPresenter2.this) != null) {
                            DialogUtil.showToastById(getView(LoginPresenter2.this).getActivity(), R.string.send_success);
                            getView(LoginPresenter2.this).onSendCodeSuccess();
                            getView(LoginPresenter2.this).sendEvent("hqyzm", "success");
                        }
                    } else {
                        if (getView(LoginPresenter2.this) != null) {
                            getView(LoginPresenter2.this).sendEvent("hqyzm", "failed");
                            getView(LoginPresenter2.this).onLoginFailed(response.code,response.message);
                        }
                    }

                }
                if (provider != null) {
                    provider.dismiss();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin","hqyzm","unavailable","","");
                dismissLoadingFor(LoginPresenter2.this);
                CaptchaManager.getInstance().dismissCaptcha("LoginVerifyCodeActivity");
                if (getView(LoginPresenter2.this) != null) {
                    DialogUtil.showDialogById(getView(LoginPresenter2.this).getActivity(), R.string.send_failed);
                    getView(LoginPresenter2.this).sendEvent("hqyzm", "failed");
                }
            }

        });
    }

    @Override
    public void loginByPhoneCode2(final String phone, String code) {
        if (view == null || !view.isCodeInputValid()) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            DialogUtil.showNetworkError(view.getActivity());
            return;
        }

        if (!view.checkAgreement(true,listener)) {
            if (listener != null) {
                listener.loginByPhoneCode2(phone, code);
            }
            return;
        }

        UserCenterRequest request = UserCenter2345Manager.getInstance().loginByPhoneCode(phone, code);
        if (request == null) {
            return;
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","check","","");
        showLoading("登录中...");
        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {

            @Override
            public void onResponse(CommonV4Response<LoginModelV4> response) {
                super.onResponse(response);
                dismissLoadingFor(LoginPresenter2.this);
                // Once the view is gone, nothing further is reported, including statistics.
                if (getView(LoginPresenter2.this) == null) {
                    return;
                }
                if (response == null) {
                    getView(LoginPresenter2.this).onLoginFailed(-1, "");
                    UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed","","");
                } else {
                    if (response.isSuccess()) {
                        handleLoginResult(response.data,2);
                        UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "ptdl");
                        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","ptdl","","");
                    } else {
                        dismissLoadingFor(LoginPresenter2.this);
                        getView(LoginPresenter2.this).onLoginFailed(response.code, response.message);

                        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed",response.code + "","");

                        if (TouristDataUtil.isSupportTouristLoginType("phone") && response.code == 510) {
                            ToastUtils.showShortToast("游客掉线了");
                            TouristDataUtil.cleanTouristUser(UserCenter2345Manager.getInstance().getApplicationContext());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The "unavailable" event is sent even with no view, while the failure report and
                // "failed" event need one.
                UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin","login","unavailable","","");
                dismissLoadingFor(LoginPresenter2.this);
                if (getView(LoginPresenter2.this) != null) {
                    getView(LoginPresenter2.this).onLoginFailed(-1, "");
                    UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm","yzm","failed","","");
                }

            }
        });
    }

    @Override
    public void checkLoading() {
        UcLog.i("checkLoading");
        if (handler != null) {
            handler.postDelayed(() -> sendDismissMessage(), 800);
        }
    }

}
