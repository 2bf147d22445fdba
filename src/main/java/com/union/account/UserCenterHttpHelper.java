/*
 * Carries a login to its end away from the login page. fastVerifyLogin turns a one-tap token into
 * a login model, and both it and dealProcessDataEvent hand that model to continueLogin.
 * continueLogin either opens the extra-step page and stops there, or asks for the ticket, stores
 * cookie, syncCode and fp in UserCenterConfig, loads the user and records the login. Success and
 * failure are reported from the JsonCallback answers, not before the methods return. Every failure
 * goes through fail, so a missing callback is simply not told.
 */
package com.union.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevan.UserCenterSDK;
import com.zendevan.activity.BindPhoneActivity;
import com.zendevan.activity.ModifyPasswordActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.ActivityStack;
import com.zendevan.dialog.CookieUtils;
import com.zendevan.fastverify.ali.AliPhoneNumberAuthActivity;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.TicketModelV4;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;

import org.json.JSONObject;

/**
 * The user centre's requests made outside its login page: the carrier one-tap login
 * (login/shanyanLogin), the rest of a login after its extra step (phone bind / password set) was
 * skipped, and a refresh of the cloud login config. A login goes on as the login page's does:
 * the extra step when the server asks for it, then the ticket (sso/verifySsoForSdk), the user
 * info and UserCenterSDK.loginSuccessV4.
 */
public class UserCenterHttpHelper {

    /** The one-tap token (the fetcher's {"accessToken":..} or the bare token) for a login. */
    public static void fastVerifyLogin(String token, final UserInfoRequestCallBack callBack) {
        String accessToken = token;
        // Takes both token shapes. A JSON object with accessToken "abc" gives abc. JSON without
        // that key gives the whole token back through optString's default. Text that is not JSON
        // throws here and leaves accessToken equal to token.
        try {
            accessToken = new JSONObject(token).optString("accessToken", token);
        } catch (Exception ignored) {
            // a bare token
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().fastVerifyLogin(accessToken);
        // A null request ends the login with code -1 before anything is sent.
        if (request == null) {
            fail(callBack, -1, "request is null");
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<LoginModelV4> response) {
                // Only a success answer that carries data goes on, and the login type passed along
                // is the one-tap type LOGIN_TYPE_SY.
                if (response != null && response.isSuccess() && response.data != null) {
                    continueLogin(response.data, ILoginCallBack.LOGIN_TYPE_SY, callBack);
                } else {
                    // A null response is reported as -1 with an empty message; otherwise the
                    // server's own code and message are passed on.
                    fail(callBack, response == null ? -1 : response.code, response == null ? "" : response.message);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Transport errors always map to -1, with the exception's message or an empty one.
                fail(callBack, -1, ex == null ? "" : ex.getMessage());
            }
        });
    }

    /** The login's extra step was skipped (processData cleared): the login goes on. */
    public static void dealProcessDataEvent(LoginModelV4 loginModel, int loginType) {
        // A null model is ignored. The login goes on with no callback, so its result shows only
        // through loginSuccessV4 and the closed activities.
        if (loginModel != null) {
            continueLogin(loginModel, loginType, null);
        }
    }

    /** cloud/query again; the answer is saved as the login config ("loginConfigV3"). */
    public static void fetchLoginConfig(Context context, String mid) {
        // An empty mid keeps the MID already in UserCenterConfig.
        if (!TextUtils.isEmpty(mid)) {
            UserCenterConfig.MID = mid;
        }
        // The stored copy saved under loginConfigV3 is parsed into a LoginCloudConfigEntity and
        // handed to initNetConfig.
        String cached = DataUtil.getString(context, "loginConfigV3");
        UserCenterSDK.getInstance().initNetConfig(JsonUtils.toObj(cached, LoginCloudConfigEntity.class));
    }

    private static void continueLogin(final LoginModelV4 model, final int loginType, final UserInfoRequestCallBack callBack) {
        Activity top = UserCenterSDK.getInstance().getTopActivity();
        // The extra-step page opens only when all of these hold: the server asks to pop it (isPop
        // "1"), the step is phonebind or pwdset, and there is a top activity to start it from. Any
        // other step, or no activity, falls through to the ticket request.
        if (model.processData != null && "1".equals(model.processData.isPop) && top != null
                && ("phonebind".equals(model.processData.step) || "pwdset".equals(model.processData.step))) {
            boolean bind = "phonebind".equals(model.processData.step);
            // phonebind opens BindPhoneActivity and also gets bindType 1; pwdset opens
            // ModifyPasswordActivity. canSkip is true only when skip is "1", and the model and
            // login type travel in the intent.
            Intent intent = new Intent(top, bind ? BindPhoneActivity.class : ModifyPasswordActivity.class);
            if (bind) {
                intent.putExtra("bindType", 1);
            }
            intent.putExtra("isV4", true);
            intent.putExtra("canSkip", "1".equals(model.processData.skip));
            intent.putExtra("loginmodelv4", model);
            intent.putExtra("loginType", loginType);
            // The page reports back to the top activity with request code 105 for binding and 100
            // for the password. callBack is never called on this path.
            top.startActivityForResult(intent, bind ? 105 : 100);
            return;
        }
        // The ticket request combines the model's syncCode and fp with the ticket already held in
        // UserCenterConfig.
        UserCenterRequest request = UserCenter2345Manager.getInstance().getTicket(model.syncCode, model.fp, UserCenterConfig.ticket);
        if (request == null) {
            fail(callBack, -1, "request is null");
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<TicketModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<TicketModelV4> response) {
                if (response == null || !response.isSuccess() || response.data == null) {
                    fail(callBack, response == null ? -1 : response.code, response == null ? "" : response.message);
                    return;
                }
                TicketModelV4 t = response.data;
                // handleTicket judges the token and ticket statuses. A false answer ends the login
                // with code 401 and a fixed message.
                if (!UserCenterSDK.getInstance().handleTicket(t.tokenStatus, t.ticketStatus, t.ticket)) {
                    fail(callBack, 401, "身份验证失效，请重新登录！");
                    return;
                }
                // A cookie in the answer (i) replaces the stored one. Without one, the stored
                // cookie is kept and the uid is read from it instead.
                if (!TextUtils.isEmpty(t.i)) {
                    UserCenterConfig.cookie = t.i;
                }
                final String uid = CookieUtils.getUid(TextUtils.isEmpty(t.i) ? UserCenterConfig.cookie : t.i);
                // syncCode and fp are stored, and the uid is captured, before the user info is
                // requested; the success call uses the captured values.
                UserCenterConfig.syncCode = model.syncCode;
                UserCenterConfig.fp = model.fp;
                UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
                    @Override
                    public void onSuccess(User user) {
                        // Order on success: first the SDK records the login, then the one-tap page
                        // and the login page are closed, and only then is callBack told. A user
                        // info failure passes its own code and message on.
                        UserCenterSDK.getInstance().loginSuccessV4(uid, model.fp, model.syncCode,
                                UserCenterConfig.ticket, user, loginType);
                        ActivityStack.getInstance().finishActivity(AliPhoneNumberAuthActivity.class);
                        UserCenterSDK.getInstance().finishLoginActivity();
                        if (callBack != null) {
                            callBack.onSuccess(user);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        fail(callBack, code, msg);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                fail(callBack, -1, ex == null ? "" : ex.getMessage());
            }
        });
    }

    /**
     * Drops the failure when there is no callback, which is always the case for logins continued
     * through dealProcessDataEvent.
     */
    private static void fail(UserInfoRequestCallBack callBack, int code, String msg) {
        if (callBack != null) {
            callBack.onFail(code, msg);
        }
    }
}
