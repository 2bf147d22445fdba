/*
 * A lazily created singleton that must receive a context through init before any factory method
 * works. The public methods only gather their fields into a map with data or session and hand it
 * to the private post. post signs the map through UserCenterRequest.Builder and attaches a file
 * when one is given. Nothing is sent here; the caller executes the returned request. Session-bound
 * calls add UserCenterConfig.ticket as it stands when the request is built.
 */
package com.zendevan.library1;

import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.UcLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the passport requests (paths in RequestURL). Each factory puts its fields into the
 * signed "data" parameter (see UserCenterRequest.Builder.addCommonParamV3New) and returns a POST,
 * or null when the request can't be built (no context yet, or signing failed); callers treat a
 * null request as "nothing sent".
 */
public class UserCenter2345Manager {
    private static final String TAG = "UserCenter2345Manager";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UserCenter2345Manager instance;

    /**
     * Null until init is given a non-null context; while it is null, every factory returns null.
     */
    private Context applicationContext;

    private UserCenter2345Manager() {
    }

    public static UserCenter2345Manager getInstance() {
        if (instance == null) {
            synchronized (UserCenter2345Manager.class) {
                if (instance == null) {
                    instance = new UserCenter2345Manager();
                }
            }
        }
        return instance;
    }

    /**
     * The timeout is passed to OKHttpClientManager even when context is null. A later init with a
     * new context replaces the stored one.
     */
    public void init(Context context, long timeoutMillis) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        OKHttpClientManager.getInstance().setTimeout(timeoutMillis);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private UserCenterRequest post(String url, Map<String, Object> data) {
        return post(url, data, null);
    }

    private UserCenterRequest post(String url, Map<String, Object> data, File file) {
        // Checked on every build, so calling a factory before init logs an error and yields null
        // instead of throwing.
        if (applicationContext == null) {
            UcLog.e(TAG, "not initialized: " + url);
            return null;
        }
        try {
            // The URL doubles as the request tag, so all requests to one endpoint share a tag.
            UserCenterRequest.Builder builder = new UserCenterRequest.Builder().url(url).tag(url)
                    .addCommonParamV3New(data);
            if (file != null) {
                builder.file(file);
            }
            return builder.buildPost();
        } catch (Exception e) {
            UcLog.e(TAG, "build request failed: " + url, e);
            return null;
        }
    }

    /**
     * Reads alternating key/value arguments. A trailing key without a value is dropped and null
     * values become "", so data("a", null, "b") gives {a=""}. Keys must be Strings or the cast
     * throws. That happens before post's try block, so the exception reaches the caller.
     */
    private static Map<String, Object> data(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Builds a new mutable map from the current UserCenterConfig values on each call, so callers
     * may add fields to it.
     */
    private static Map<String, Object> session() {
        return data("syncCode", UserCenterConfig.syncCode, "fp", UserCenterConfig.fp, "ticket", UserCenterConfig.ticket);
    }

    // ---- session

    /** sso/verifySsoForSdk: trades the login's syncCode and fp (and the ticket held) for a ticket. */
    public UserCenterRequest getTicket(String syncCode, String fp, String ticket) {
        // The caller supplies all three values here, unlike getTicketAutoLogin, which takes the
        // ticket from UserCenterConfig.
        return post(RequestURL.AUTHORIZE_V4, data("syncCode", syncCode, "fp", fp, "ticket", ticket));
    }

    /** sso/verifySsoForSdk for a stored session at start-up. */
    public UserCenterRequest getTicketAutoLogin(String userId, String cookie, String syncCode, String fp) {
        // Same endpoint as getTicket, but the ticket comes from UserCenterConfig, and the request
        // adds the stored cookie and auto=1.
        return post(RequestURL.AUTHORIZE_V4, data("syncCode", syncCode, "fp", fp, "ticket", UserCenterConfig.ticket,
                "cookie", cookie, "auto", "1"));
    }

    /** sso/userInfoForSdk. */
    public UserCenterRequest getUserInfoV4(String syncCode, String fp, String ticket) {
        return post(RequestURL.USER_INFO_V4, data("syncCode", syncCode, "fp", fp, "ticket", ticket));
    }

    /** sso/clearSsoForSdk. */
    public UserCenterRequest loginOutV4(String syncCode, String fp, String ticket) {
        return post(RequestURL.USER_LOGIN_OUT, data("syncCode", syncCode, "fp", fp, "ticket", ticket));
    }

    /** cloud/query: the login page's cloud config. */
    public UserCenterRequest fetchLoginConfig() {
        // Sends only the package name from UserCenterConfig; no session fields are added.
        return post(RequestURL.FETCH_LOGIN_CONFIG, data("packageName", UserCenterConfig.PACKAGE_NAME));
    }

    // ---- login

    public UserCenterRequest sendCodeForPhoneLogin(String phone, String act, String captchaId, String captchaValue) {
        // An empty phone returns null before post, so the caller sees the same null as a build
        // failure.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return post(RequestURL.PHONE_LOGIN_SEND_CODE, data("phone", phone, "act", act,
                "captchaId", captchaId, "captchaValue", captchaValue));
    }

    public UserCenterRequest loginByPhoneCode(String phone, String code) {
        // Both phone and code must be non-empty; if either is missing, the result is null and no
        // request is built.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return null;
        }
        return post(RequestURL.LOGIN_BY_PHONE_CODE, data("phone", phone, "code", code));
    }

    public UserCenterRequest fetchLoginUserName(String username, String password, String captchaId, String captchaValue) {
        // User name and password must be non-empty. The captcha fields may be null and are then
        // sent as empty strings.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return null;
        }
        return post(RequestURL.FETCH_LOGIN_USERNAE, data("username", username, "password", password,
                "captchaId", captchaId, "captchaValue", captchaValue));
    }

    public UserCenterRequest qqThirdLogin(String accessToken) {
        // The app ids come from UserCenterConfig, while the token or code from the third-party
        // side is passed through unchanged.
        return post(RequestURL.THIRD_QQ_LOGIN, data("accessToken", accessToken, "appId", UserCenterConfig.QQ_APP_ID));
    }

    public UserCenterRequest wxThirdLogin(String authCode) {
        return post(RequestURL.THIRD_WX_LOGIN, data("code", authCode, "appId", UserCenterConfig.WECHAT_APP_ID));
    }

    /** login/shanyanLogin: the carrier one-tap token. */
    public UserCenterRequest fastVerifyLogin(String token) {
        // Sends only the token; no session or app id is added.
        return post(RequestURL.THIRD_PART_LOGIN_V4, data("token", token));
    }

    // ---- phone

    public UserCenterRequest bindPhoneV4(String phone, String code, String syncCode, String subType, String fp) {
        // The ticket is read from UserCenterConfig here, while syncCode and fp come from the
        // caller. The same split holds for the other phone, email, password and nickname calls
        // below.
        return post(RequestURL.BIND_PHONE_V4, data("phone", phone, "code", code, "syncCode", syncCode,
                "subType", subType, "fp", fp, "ticket", UserCenterConfig.ticket));
    }

    /**
     * Differs from bindPhoneV4 by sending token instead of subType, and it posts to the modify
     * endpoint.
     */
    public UserCenterRequest editPhoneV4(String phone, String code, String syncCode, String fp, String token) {
        return post(RequestURL.MODIFY_PHONE_V4, data("phone", phone, "code", code, "syncCode", syncCode,
                "fp", fp, "token", token, "ticket", UserCenterConfig.ticket));
    }

    public UserCenterRequest sendBindCodeForSdkV4(String syncCode, String fp, String type, String phone,
                                                  String token, String captchaId, String captchaValue) {
        return post(RequestURL.SEND_CODE_BIND_PHONE_V4, data("syncCode", syncCode, "fp", fp, "type", type,
                "phone", phone, "token", token, "captchaId", captchaId, "captchaValue", captchaValue,
                "ticket", UserCenterConfig.ticket));
    }

    public UserCenterRequest checkOldPhoneV4(String syncCode, String fp, String code) {
        return post(RequestURL.CHECK_OLD_PHONE_V4, data("syncCode", syncCode, "fp", fp, "code", code,
                "ticket", UserCenterConfig.ticket));
    }

    /**
     * Unlike the calls around it, no ticket is added; only the given fields are sent.
     */
    public UserCenterRequest popupCount(String syncCode, String subType, String step, String fp) {
        return post(RequestURL.POPUPCOUNT, data("syncCode", syncCode, "subType", subType, "step", step, "fp", fp));
    }

    // ---- password, nickname, avatar

    public UserCenterRequest setPasswordV4(String password, String syncCode, String subType, String fp) {
        return post(RequestURL.MODIFY_PASSWORD_URL_V4, data("password", password, "syncCode", syncCode,
                "subType", subType, "fp", fp, "ticket", UserCenterConfig.ticket));
    }

    /**
     * Uses the same endpoint that uploadAvatorV4 posts to, here with nickname, avatar and subType
     * as plain fields.
     */
    public UserCenterRequest submitNicknameV4(String nickname, String syncCode, String fp, String avatar, String subType) {
        return post(RequestURL.SUBMIT_NICKNAME_V4, data("nickname", nickname, "syncCode", syncCode, "fp", fp,
                "avatar", avatar, "subType", subType, "ticket", UserCenterConfig.ticket));
    }

    /**
     * A local file is uploaded as "uploadFile"; anything else is sent as the avatar URL.
     */
    public UserCenterRequest uploadAvatorV4(String pathOrUrl, String syncCode, String fp) {
        // An empty path or URL gives null without a request.
        if (TextUtils.isEmpty(pathOrUrl)) {
            return null;
        }
        File file = new File(pathOrUrl);
        Map<String, Object> data = data("syncCode", syncCode, "fp", fp, "ticket", UserCenterConfig.ticket);
        // isFile is true only for an existing regular file. A local image path is therefore
        // uploaded as a file, while a web address, or a path that no longer exists, is sent as
        // avatar text.
        if (file.isFile()) {
            return post(RequestURL.SUBMIT_NICKNAME_V4, data, file);
        }
        // The map is mutable, so the avatar field is added only on this branch.
        data.put("avatar", pathOrUrl);
        return post(RequestURL.SUBMIT_NICKNAME_V4, data);
    }

    // ---- third-party accounts

    public UserCenterRequest bindThirdAccountV4(String loginType, String code) {
        // session() returns a fresh map, so adding type and code does not affect other requests.
        // code is null-checked by hand because direct puts skip data's null handling.
        Map<String, Object> data = session();
        data.put("type", loginType);
        data.put("code", code == null ? "" : code);
        return post(RequestURL.BIND_THIRD_ACCOUNT_V4, data);
    }

    public UserCenterRequest unbindThirdAccountV4(String loginType) {
        Map<String, Object> data = session();
        data.put("type", loginType);
        return post(RequestURL.UNBIND_THIRD_ACCOUNT_V4, data);
    }

    public UserCenterRequest fetchThirdNicknameV4() {
        // Sends only the three session fields.
        return post(RequestURL.GET_THIRD_NICKNAME_V4, session());
    }

    // ---- email

    public UserCenterRequest emailSendVerifyCodeV4(String syncCode, String fp, String token, String type, String email,
                                                   String captchaId, String captchaValue) {
        return post(RequestURL.EMAIL_SEND_VERIFT_CODE_V4, data("syncCode", syncCode, "fp", fp, "token", token,
                "type", type, "email", email, "captchaId", captchaId, "captchaValue", captchaValue,
                "ticket", UserCenterConfig.ticket));
    }

    public UserCenterRequest emailCheckVerifyCodeV4(String syncCode, String fp, String code) {
        return post(RequestURL.EMAIL_CHECK_VERIFY_CODE_V4, data("syncCode", syncCode, "fp", fp, "code", code,
                "ticket", UserCenterConfig.ticket));
    }

    public UserCenterRequest emailEditV4(String syncCode, String fp, String code, String email, String token) {
        return post(RequestURL.EMAIL_EDIT_V4, data("syncCode", syncCode, "fp", fp, "code", code, "email", email,
                "token", token, "ticket", UserCenterConfig.ticket));
    }

    // ---- find password

    public UserCenterRequest findPasswordV4(String account, String captchaId, String captchaValue) {
        // The find-password calls send no ticket or syncCode and identify the account by username
        // alone.
        return post(RequestURL.FIND_PASSWORD_URL_V4, data("username", account, "captchaId", captchaId,
                "captchaValue", captchaValue));
    }

    public UserCenterRequest sendCodeForFindPasswordV4(String username, String type, String captchaId, String captchaValue) {
        return post(RequestURL.SEND_CODE_FOR_FIND_PASSWORD_V4, data("username", username, "type", type,
                "captchaId", captchaId, "captchaValue", captchaValue));
    }

    public UserCenterRequest checkCodeForFindPasswordV4(String username, String type, String code) {
        return post(RequestURL.CHECK_CODE_FOR_FIND_PASSWORD_V4, data("username", username, "type", type, "code", code));
    }

    /** members/findPwdSet: the new password, with the token the code check gave. */
    public UserCenterRequest resetPasswordV4(String username, String token, String password) {
        return post(RequestURL.MODIFY_PASSWORD_V4, data("username", username, "token", token, "password", password));
    }

    // ---- logoff

    public UserCenterRequest logoffGuide(String logoffType, String ticket) {
        // The logoff calls take the ticket as an argument instead of reading UserCenterConfig
        // themselves.
        return post(RequestURL.LOGOOFF_GUIDE, data("logoffType", logoffType, "ticket", ticket));
    }

    public UserCenterRequest cancelAccountPhoneV4(String ticket, String logoffType, String logoffWay, String code,
                                                  String captchaId, String captchaValue) {
        // Phone and password logoff share one endpoint and differ only in sending code or password
        // alongside logoffWay.
        return post(RequestURL.CANEL_ACCOUNT_V4, data("ticket", ticket, "logoffType", logoffType,
                "logoffWay", logoffWay, "code", code, "captchaId", captchaId, "captchaValue", captchaValue));
    }

    public UserCenterRequest cancelAccountPwdV4(String ticket, String logoffType, String logoffWay, String password,
                                                String captchaId, String captchaValue) {
        return post(RequestURL.CANEL_ACCOUNT_V4, data("ticket", ticket, "logoffType", logoffType,
                "logoffWay", logoffWay, "password", password, "captchaId", captchaId, "captchaValue", captchaValue));
    }

    public UserCenterRequest sendLogoOffCodeForSdkV4(String ticket, String captchaId, String captchaValue) {
        return post(RequestURL.SEND_CODE_LOGOOFF_PHONE_V4, data("ticket", ticket, "captchaId", captchaId,
                "captchaValue", captchaValue));
    }
}
