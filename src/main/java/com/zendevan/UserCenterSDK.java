/*
 * Holds the user centre's process-wide state. One lazily created instance keeps the host's config
 * and callbacks, while the session strings and switches live in static UserCenterConfig fields
 * that the requests are built from. init copies the host config into those fields, then starts the
 * network manager, a lifecycle tracker and the async init, and posts the result. The pages report
 * back through loginSuccessV4, handleTicket and onLoginInvalid, and saveSession and clearSession
 * keep memory and preferences in step. User info changes fan out through one dispatcher to the
 * host's callback and the registered inner ones.
 */
package com.zendevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.scan.api.ApiConfig;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.ILoginStatusFailureCallBack;
import com.zendevan.callback.UcBindPhoneCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.callback.UserLoginOutRequestCallBack;
import com.zendevan.callbacks.CallbackManager;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.dialog.ActivityStack;
import com.zendevan.dialog.CookieUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.AesEncrypterV3;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.ImageLoaderListener;
import com.zendevan.module.administration.NickNameCallback;
import com.zendevan.sdk.UserCenter2345Library;
import com.zendevan.theme.ThemeManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user centre's entry point: init, the login page and its callbacks, the session
 * (syncCode / fp / ticket, kept in UserCenterConfig and saved under "syncCodeV4" / "fpV4" /
 * "ticketV4"), auto login, log out and the account pages.
 */
public class UserCenterSDK {
    private static final String TAG = "UserCenterSDK";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserCenterSDK instance;

    private Context context;
    /**
     * Starts as a default config so getUiOption works before init; init replaces it and never
     * stores null.
     */
    private UcDefaultConfig config = new UcDefaultConfig();
    private UcInitCallBack initCallBack;
    private ILoginCallBack loginCallBack;
    private AutoLoginCallback autoLoginCallback;
    private UserInfoChangedCallback userInfoChangedCallback;
    /**
     * Copy-on-write, so adds and removes from any thread do not conflict with the copy taken in
     * callbacks().
     */
    private final List<UserInfoChangedCallback> innerUserInfoChangedCallbacks = new CopyOnWriteArrayList<>();
    private UserAccountCancelCallback accountCallBack;
    private ILoginStatusFailureCallBack loginStatusFailureCallBack;
    private UcBindPhoneCallback bindPhoneCallback;
    private UcCallback pressBackTwiceCallback;
    private boolean userProtocolStatus = true;
    private boolean defaultProtocolStatus = false;
    private Activity topActivity;
    /**
     * Time of the last checkAccount that had a session, compared on each resume against the
     * hot-launch interval; it is 0 before the first check, so the first resume with the option on
     * checks.
     */
    private long lastCheckAccountTime;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands every change to the host's callback and to the SDK's own pages (the admin page).
     */
    private final UserInfoChangedCallback userInfoDispatcher = new UserInfoChangedCallback() {
        @Override
        public void onEmailChanged(String email) {
            // callbacks() builds a fresh list on every change, with the host's callback first, so
            // the host hears each change before the SDK's own pages.
            for (UserInfoChangedCallback callback : callbacks()) {
                callback.onEmailChanged(email);
            }
        }

        @Override
        public void onPhoneChanged(String phone) {
            for (UserInfoChangedCallback callback : callbacks()) {
                callback.onPhoneChanged(phone);
            }
        }

        @Override
        public void onPasswordChanged() {
            for (UserInfoChangedCallback callback : callbacks()) {
                callback.onPasswordChanged();
            }
        }

        @Override
        public void onAvatarChanged() {
            for (UserInfoChangedCallback callback : callbacks()) {
                callback.onAvatarChanged();
            }
        }

        @Override
        public void onNicknameChanged(String nickName) {
            for (UserInfoChangedCallback callback : callbacks()) {
                callback.onNicknameChanged(nickName);
            }
        }
    };

    private UserCenterSDK() {
    }

    public static UserCenterSDK getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check, under the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UserCenterSDK.class) {
                if (instance == null) {
                    instance = new UserCenterSDK();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ init

    public void init(Application application, UcDefaultConfig config, UcInitCallBack callBack) {
        this.context = application;
        // A null config falls back to defaults, so later calls on config never see null.
        this.config = config == null ? new UcDefaultConfig() : config;
        this.initCallBack = callBack;
        UcDefaultConfig c = this.config;
        UcLog.setDebug(c.isLogEnable());
        UserCenterConfig.PACKAGE_NAME = application.getPackageName();
        UserCenterConfig.MID = c.getMid();
        UserCenterConfig.UCSignKey = c.getSignKey();
        UserCenterConfig.UCSignSecretKey = c.getAesKey();
        UserCenterConfig.UCSignSecretIv = c.getAesIv();
        AesEncrypterV3.KEY = c.getAesKey();
        AesEncrypterV3.IV = c.getAesIv();
        UserCenterConfig.CHANNEL = c.getAppChannel();
        UserCenterConfig.SDK_VERSION = UserCenterConfig.REQUEST_VERSION;
        UserCenterConfig.WECHAT_APP_ID = c.getWeChatId();
        UserCenterConfig.QQ_APP_ID = c.getQqId();
        UserCenterConfig.fastVerifyEnable = c.isFastVerifyEnable();
        UserCenterConfig.needPermission = c.isNeedRequestPermission();
        UserCenterConfig.checkAccountAfterInit = c.checkAccountAfterInit();
        // The host's env override: one that is a whole base url is used as it is, as the passport
        // host.
        String env = ApiConfig.getEnvOverride();
        // startsWith("http") accepts both http and https bases; any other override, or none,
        // leaves the domain as it was.
        if (env != null && env.startsWith("http")) {
            UserCenterConfig.domain = env;
        }
        // A null or empty login type keeps the existing UserCenterConfig.loginType.
        if (c.getLoginType() != null && !c.getLoginType().isEmpty()) {
            UserCenterConfig.loginType = c.getLoginType();
        }
        // The saved session, handed over by the host.
        UserCenterConfig.syncCode = nonNull(c.getSyncCode());
        UserCenterConfig.fp = nonNull(c.getFp());
        UserCenterConfig.ticket = nonNull(c.getTicket());
        // Unlike the other three, the cookie comes from the saved preference, not from the host
        // config; nonNull makes all four hold empty strings rather than null.
        UserCenterConfig.cookie = nonNull(DataUtil.getSharePreData(application, UserCenterConfig.KEY_HEADER_COOKIE));
        UserCenter2345Manager.getInstance().init(application, UserCenterConfig.NETWORK_CONNECT_TIMEOUT);
        // The tracker keeps topActivity up to date and drives the hot-launch session check on
        // resume.
        application.registerActivityLifecycleCallbacks(new TopActivityTracker());
        AsyncInitHelper.initAsync(application, c);
        // init always reports code 0 with "success"; the outcome of the async work is not part of
        // this result.
        initResultOnMain(0, "success");
    }

    /**
     * Reports the init result to the host on the main thread, after init has returned.
     */
    public void initResultOnMain(final int code, final String msg) {
        mainHandler.post(() -> {
            if (initCallBack != null) {
                initCallBack.initResult(code, msg);
            }
        });
    }

    /**
     * Third-party login ids: the cloud config may carry them, else the host's config stands.
     */
    public void initThirdLogin(Context context, LoginCloudConfigEntity configEntity) {
        // Each id is filled from the host config only while it is still empty, so an id already
        // set is never overwritten here; the arguments are not read.
        if (TextUtils.isEmpty(UserCenterConfig.WECHAT_APP_ID)) {
            UserCenterConfig.WECHAT_APP_ID = config.getWeChatId();
        }
        if (TextUtils.isEmpty(UserCenterConfig.QQ_APP_ID)) {
            UserCenterConfig.QQ_APP_ID = config.getQqId();
        }
    }

    /**
     * Fetches the cloud login config (cloud/query), saves it as "loginConfigV3" and sets up the
     * captcha from it; without an answer the cached config is used.
     */
    public void initNetConfig(final LoginCloudConfigEntity cachedEntity) {
        final Context appContext = context;
        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchLoginConfig();
        // With no request object, the cached config goes to the captcha at once and nothing is
        // sent.
        if (request == null) {
            CaptchaManager.getInstance().loadConfig(appContext, cachedEntity, false);
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<LoginCloudConfigEntity>>() {
            @Override
            public void onResponse(CommonV4Response<LoginCloudConfigEntity> response) {
                // Only a successful response with data is saved and passed on with true; failure,
                // missing data and errors all hand over the cached entity with false.
                if (response != null && response.isSuccess() && response.data != null) {
                    UserCenterConfig.saveV3LoginConfig(appContext, JsonUtils.toJson(response.data));
                    CaptchaManager.getInstance().loadConfig(appContext, response.data, true);
                } else {
                    CaptchaManager.getInstance().loadConfig(appContext, cachedEntity, false);
                }
            }

            @Override
            public void onError(Exception ex) {
                CaptchaManager.getInstance().loadConfig(appContext, cachedEntity, false);
            }
        });
    }

    /**
     * Checks the saved session with the server (verifySsoForSdk); a rejected one ends in
     * ILoginStatusFailureCallBack. Nothing is sent without a session.
     */
    public void checkAccount() {
        // Both syncCode and fp must be present; without them the method returns before stamping
        // lastCheckAccountTime, so the next resume tries again.
        if (TextUtils.isEmpty(UserCenterConfig.syncCode) || TextUtils.isEmpty(UserCenterConfig.fp)) {
            return;
        }
        // The time is stamped before the request, so a slow or failed check still counts toward
        // the hot-launch interval.
        lastCheckAccountTime = System.currentTimeMillis();
        UserCenterRequest request = UserCenter2345Manager.getInstance()
                .getTicket(UserCenterConfig.syncCode, UserCenterConfig.fp, UserCenterConfig.ticket);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<com.zendevan.library1.model.TicketModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<com.zendevan.library1.model.TicketModelV4> response) {
                // Answers that are not successful change nothing here; only a successful one can
                // drop the session, through handleTicket.
                if (response != null && response.isSuccess() && response.data != null) {
                    handleTicket(response.data.tokenStatus, response.data.ticketStatus, response.data.ticket);
                }
            }
        });
    }

    // ------------------------------------------------------------------ session

    /**
     * A tokenStatus of "0" means the login behind the session is no longer valid: the session is
     * dropped, the host is told through ILoginStatusFailureCallBack and false is returned.
     * Otherwise the ticket the server gives (a new one when ticketStatus is "0") is kept.
     */
    public boolean handleTicket(String tokenStatus, String ticketStatus, String ticket) {
        // The comparison is with the string "0"; null or any other value counts as still logged
        // in.
        if (TextUtils.equals("0", tokenStatus)) {
            onLoginInvalid(401, "登录已失效，请重新登录");
            return false;
        }
        // An empty ticket keeps the one already in memory: with tokenStatus "1" and ticket "", the
        // old ticket stays and true is returned.
        if (!TextUtils.isEmpty(ticket)) {
            UserCenterConfig.ticket = ticket;
        }
        return true;
    }

    /**
     * As handleTicket, for a saved session at start-up: on success the session is refreshed with
     * what the server returned (new syncCode / fp / cookie when given) and saved.
     */
    public boolean handleTicketAutoLogin(String userId, String cookie, String syncCode, String tokenStatus,
                                         String ticketStatus, String ticket, String newSyncCode, String newFp,
                                         String i) {
        // A rejected token has already cleared the session and told the host inside handleTicket,
        // so nothing is saved.
        if (!handleTicket(tokenStatus, ticketStatus, ticket)) {
            return false;
        }
        // The server's values win when present, else the caller's: a newSyncCode of "" keeps
        // syncCode, and a non-empty i replaces the cookie.
        UserCenterConfig.syncCode = TextUtils.isEmpty(newSyncCode) ? syncCode : newSyncCode;
        if (!TextUtils.isEmpty(newFp)) {
            UserCenterConfig.fp = newFp;
        }
        UserCenterConfig.cookie = TextUtils.isEmpty(i) ? nonNull(cookie) : i;
        // Saved after all four fields are set, so the preferences get the merged session,
        // including any ticket handleTicket just replaced.
        saveSession(UserCenterConfig.fp, UserCenterConfig.syncCode, UserCenterConfig.ticket, UserCenterConfig.cookie);
        return true;
    }

    /**
     * Stores the session the host got from a login: memory and the "fpV4" / "syncCodeV4" /
     * "ticketV4" / "Cookie" preferences. The order is (context, fp, syncCode, ticket, cookie).
     */
    public void updateAccountV4(Context context, String fp, String syncCode, String ticket, String cookie) {
        // Nulls are stored as empty strings, but an empty cookie keeps the current one.
        UserCenterConfig.fp = nonNull(fp);
        UserCenterConfig.syncCode = nonNull(syncCode);
        UserCenterConfig.ticket = nonNull(ticket);
        if (!TextUtils.isEmpty(cookie)) {
            UserCenterConfig.cookie = cookie;
        }
        // Login state follows the ticket alone: an empty ticket marks the user as logged out even
        // when fp and syncCode are stored.
        UserCenterConfig.isUserLogin = !TextUtils.isEmpty(ticket);
        // The given context is kept, as its application context, only when none has been set yet.
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext();
        }
        saveSession(UserCenterConfig.fp, UserCenterConfig.syncCode, UserCenterConfig.ticket, UserCenterConfig.cookie);
    }

    private void saveSession(String fp, String syncCode, String ticket, String cookie) {
        // getContext falls back to the manager's application context when none was kept.
        Context c = getContext();
        DataUtil.setStringToSharedPre(c, UserCenterConfig.KEY_FP_V4, fp);
        DataUtil.setStringToSharedPre(c, UserCenterConfig.KEY_SYNCCODE_V4, syncCode);
        DataUtil.setStringToSharedPre(c, UserCenterConfig.KEY_TICKET_V4, ticket);
        DataUtil.setStringToSharedPre(c, UserCenterConfig.KEY_HEADER_COOKIE, cookie);
    }

    private void clearSession() {
        // Memory is cleared first, so requests built afterwards carry empty values even when no
        // context exists to clear the saved data.
        UserCenterConfig.syncCode = "";
        UserCenterConfig.fp = "";
        UserCenterConfig.ticket = "";
        UserCenterConfig.cookie = "";
        UserCenterConfig.isUserLogin = false;
        Context c = getContext();
        if (c != null) {
            UserCenterNavigator.clearLoginData(c);
        }
    }

    /**
     * A request was refused because the session is no longer valid: it is dropped and the host
     * is told.
     */
    public void onLoginInvalid(int code, String msg) {
        // Clears before notifying, so a host that reacts by opening login sees no old session.
        clearSession();
        notifyStatusFailure(code, msg);
    }

    private void notifyStatusFailure(final int code, final String msg) {
        // runInMainThread calls the runnable at once on the UI thread and posts it otherwise; the
        // callback field is read when the runnable runs.
        runInMainThread(() -> {
            if (loginStatusFailureCallBack != null) {
                loginStatusFailureCallBack.onStatusFailure(code, msg);
            }
        });
    }

    /**
     * sso/userInfoForSdk with the current session.
     */
    public void requestUserInfoV4(final UserInfoRequestCallBack callBack) {
        UserCenterRequest request = UserCenter2345Manager.getInstance()
                .getUserInfoV4(UserCenterConfig.syncCode, UserCenterConfig.fp, UserCenterConfig.ticket);
        if (request == null) {
            // A missing request is reported as code -1 with "request is null"; exceptions also use
            // -1, with their message or "".
            if (callBack != null) {
                callBack.onFail(-1, "request is null");
            }
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<User>>() {
            @Override
            public void onResponse(CommonV4Response<User> response) {
                if (callBack == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.data != null) {
                    callBack.onSuccess(response.data);
                } else {
                    // A failed response passes its own code and message; a null response gives -1
                    // and "".
                    callBack.onFail(response == null ? -1 : response.code, response == null ? "" : response.message);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (callBack != null) {
                    callBack.onFail(-1, ex == null ? "" : ex.getMessage());
                }
            }
        });
    }

    /**
     * Saved session at start-up: checked with the server, then the user info is fetched; the
     * result goes to the AutoLoginCallback.
     */
    public void autoLogin(Context context, String cookie, String syncCode, String fp, String ticket) {
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext();
        }
        // The session is put in memory before the helper runs; this method writes nothing to
        // preferences.
        UserCenterConfig.syncCode = nonNull(syncCode);
        UserCenterConfig.fp = nonNull(fp);
        UserCenterConfig.ticket = nonNull(ticket);
        UserCenterConfig.cookie = nonNull(cookie);
        // The helper gets the raw syncCode and fp rather than the null-to-empty versions, and a
        // uid taken from the cookie by CookieUtils.getUid.
        AutoLoginHelper.autoLoginWithTicket(CookieUtils.getUid(cookie), cookie, syncCode, fp);
    }

    /**
     * The page finished a login: the session is kept and the host's login callback gets
     * (uid, fp, syncCode, ticket, user, loginType) in the order the pages pass them.
     */
    public void loginSuccessV4(String uid, String fp, String syncCode, String ticket, User user, int loginType) {
        // Only memory changes here: the cookie is left as it is and nothing is written to
        // preferences.
        UserCenterConfig.fp = nonNull(fp);
        UserCenterConfig.syncCode = nonNull(syncCode);
        UserCenterConfig.ticket = nonNull(ticket);
        UserCenterConfig.isUserLogin = true;
        if (loginCallBack != null) {
            // The host gets the arguments as passed, so a null fp reaches it as null even though
            // memory holds "".
            loginCallBack.onLoginSuccessV4(uid, fp, syncCode, ticket, user, loginType);
        }
    }

    /**
     * The host's own login after the SDK's one (quiet: it ran without the login page): on failure
     * the session is dropped again.
     */
    public void onBusinessLoginResult(boolean quiet, boolean success) {
        // A failed host login drops the session the SDK just set; in both cases the login and
        // verify-code pages are closed.
        if (!success) {
            clearSession();
        }
        finishLoginActivity();
    }

    /**
     * sso/clearSsoForSdk: ends the session on the server; the local session is dropped whatever
     * the answer.
     */
    public void loginOut(final UserLoginOutRequestCallBack callBack) {
        // The request is built before clearSession, so it still carries the session being ended;
        // reversing the two steps would send empty values.
        UserCenterRequest request = UserCenter2345Manager.getInstance()
                .loginOutV4(UserCenterConfig.syncCode, UserCenterConfig.fp, UserCenterConfig.ticket);
        clearSession();
        if (request == null) {
            if (callBack != null) {
                callBack.onFail(-1, "request is null");
            }
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<Void>>() {
            @Override
            public void onResponse(CommonV4Response<Void> response) {
                if (callBack != null) {
                    // true only for a successful response; a null or failed response gives false,
                    // and an exception goes to onFail instead.
                    callBack.onResult(response != null && response.isSuccess());
                }
            }

            @Override
            public void onError(Exception ex) {
                if (callBack != null) {
                    callBack.onFail(-1, ex == null ? "" : ex.getMessage());
                }
            }
        });
    }

    /**
     * Local sign-out: the session and the SDK's open pages go.
     */
    public void signOut() {
        clearSession();
        // Unlike loginOut, nothing is sent to the server.
        ActivityStack.getInstance().finishAll();
    }

    // ------------------------------------------------------------------ pages

    public void toLoginActivity(Context context, boolean useFastVerify, boolean quietLogin, ILoginCallBack callBack) {
        // Replaces any earlier login callback, so only the caller that opened the page last hears
        // the result.
        this.loginCallBack = callBack;
        UserCenterConfig.quietLoginEnable = quietLogin;
        // A null context falls back to the one kept from init, autoLogin or updateAccountV4.
        Context c = context == null ? this.context : context;
        // The page fills in the last phone itself; its extra is a phone to show first, none here.
        UCLoginActivity.startLoginActivity(c, "");
    }

    /**
     * From the one-tap page to the normal login page.
     */
    public void enterOtherLoginPage(Context context) {
        UCLoginActivity.startLoginActivity(context == null ? this.context : context, "");
        // The listeners are told right after the start call for the login page.
        CallbackManager.getInstance().notifyEnterNextPage();
    }

    public void finishLoginActivity() {
        // Both pages are closed, so finishing from the verify-code step leaves neither of them
        // behind.
        ActivityStack.getInstance().finishActivity(UCLoginActivity.class);
        ActivityStack.getInstance().finishActivity(com.zendevan.activity.LoginVerifyCodeActivity.class);
    }

    public void toAdminPageActivity(Context context) {
        UserCenterNavigator.startAdminPage(context);
    }

    public void toBindPhoneActivity(Activity activity) {
        UserCenterNavigator.startBindPhone(activity);
    }

    public void toBindEmailActivity(Activity activity) {
        UserCenterNavigator.startBindEmail(activity);
    }

    public void toChangePasswordActivity() {
        UserCenterNavigator.startModifyPassword(getContext());
    }

    public void toCancelAccountActivity() {
        UserCenterNavigator.startAccountLogoff(getContext());
    }

    public void toModifyNicknameActivity() {
        UserCenterNavigator.startModifyNickname(getContext());
    }

    public void toChangeAvatar(Activity activity, String avatarUrl) {
        // A null activity opens nothing; the avatar url goes under the extra key "avator".
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(activity, com.zendevan.activity.ChangeAvatorActivity.class);
        intent.putExtra("avator", avatarUrl);
        activity.startActivity(intent);
    }

    public void getThirdNickName(NickNameCallback callback) {
        UserCenterNavigator.fetchThirdNickname(callback);
    }

    // ------------------------------------------------------------------ options and callbacks

    public Context getContext() {
        if (context == null) {
            // Until a context is kept, the manager's application context is used.
            return UserCenter2345Manager.getInstance().getApplicationContext();
        }
        return context;
    }

    public UcDefaultConfig.UiOption getUiOption() {
        return config.getUiOption();
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void runInMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the caller sees the effect before
        // returning; otherwise it runs later through the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void setDarkMode(boolean darkMode) {
        ThemeManager.getInstance().setDarkMode(darkMode);
    }

    /**
     * userProtocol: whether the login page keeps the user's own agreement; when it does not,
     * defaultStatus stands for it.
     */
    public void setSaveUserProtocolStatus(boolean userProtocol, boolean defaultStatus) {
        this.userProtocolStatus = userProtocol;
        this.defaultProtocolStatus = defaultStatus;
    }

    public boolean getUserProtocolStatus() {
        return userProtocolStatus;
    }

    public boolean getDefaultProtocolStatus() {
        return defaultProtocolStatus;
    }

    public ILoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setAutoLoginCallback(AutoLoginCallback autoLoginCallback) {
        this.autoLoginCallback = autoLoginCallback;
    }

    public AutoLoginCallback getAutoLoginCallback() {
        return autoLoginCallback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        this.userInfoChangedCallback = callback;
    }

    /**
     * The callback the pages report changes to: it reaches the host's callback and the SDK's
     * inner ones.
     */
    public UserInfoChangedCallback getUserInfoChangedCallback() {
        return userInfoDispatcher;
    }

    public void addInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        // null and an already registered callback are ignored, so a page that registers twice gets
        // each change once.
        if (callback != null && !innerUserInfoChangedCallbacks.contains(callback)) {
            innerUserInfoChangedCallbacks.add(callback);
        }
    }

    public void removeInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        innerUserInfoChangedCallbacks.remove(callback);
    }

    private List<UserInfoChangedCallback> callbacks() {
        // A copy with the host's callback inserted at index 0: for example, inner callbacks [A, B]
        // plus host H give [H, A, B].
        List<UserInfoChangedCallback> list = new java.util.ArrayList<>(innerUserInfoChangedCallbacks);
        if (userInfoChangedCallback != null) {
            list.add(0, userInfoChangedCallback);
        }
        return list;
    }

    public void setAccountCallback(UserAccountCancelCallback callback) {
        this.accountCallBack = callback;
    }

    public UserAccountCancelCallback getAccountCallBack() {
        return accountCallBack;
    }

    public void setLoginStatusFailureCallBack(ILoginStatusFailureCallBack callBack) {
        this.loginStatusFailureCallBack = callBack;
    }

    public UcBindPhoneCallback getBindPhoneCallback() {
        return bindPhoneCallback;
    }

    public void clearBindPhoneCallback() {
        this.bindPhoneCallback = null;
    }

    public UcCallback getPressBackTwiceCallback() {
        return pressBackTwiceCallback;
    }

    public void setImageLoaderListener(ImageLoaderListener listener) {
        UserCenter2345Library.getInstance().setImageLoaderListener(listener);
    }

    private static String nonNull(String s) {
        // null becomes "", and other strings pass through unchanged.
        return s == null ? "" : s;
    }

    /**
     * Keeps the resumed activity for the dialogs that need one; checks the session again on a
     * hot launch when the host asked for it.
     */
    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the kept activity, so it always holds the last one resumed, not
            // a stack.
            topActivity = activity;
            // For example, with an interval of 60000 ms, a resume 30 s after the last check does
            // nothing, while one 90 s after calls checkAccount.
            if (UserCenterConfig.checkAccountOnHotLaunch
                    && System.currentTimeMillis() - lastCheckAccountTime > UserCenterConfig.checkAccountOnHotLaunchInterval) {
                checkAccount();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the kept activity clears the field, so an older activity destroyed after a
            // newer one resumed does not wipe the newer one.
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}
