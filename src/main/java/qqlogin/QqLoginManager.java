/*
 * Implements QQ sign-in through the Tencent SDK and hands the result to the user center. login
 * reports onStart, checks the SDK instance, app id and activity, then starts the SDK login with
 * qqListener. The host activity must forward its result through handleActivityResult so the SDK
 * can invoke that listener. On completion the listener either exchanges the access_token for an
 * account through loginWithAccessToken or passes the raw token to an auth-only callback. The
 * callback field is shared by every path and can be cleared by removeCallBack at any time.
 */
package qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginManager implements ThirdPartLoginInterface {

    /**
     * QQ登录类型
     */
    public static final int QQ_LOGIN_TYPE = 5;

    public Tencent tencent;
    public IThirdPartCallback callback;

    /**
     * With a null context neither field is set, so a later login returns without starting the SDK
     * or notifying anyone.
     */
    public QqLoginManager(Context context, IThirdPartCallback callback) {
        if (context == null) {
            return;
        }
        tencent = Tencent.createInstance(UserCenterConfig.QQ_APP_ID, context.getApplicationContext());
        this.callback = callback;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so the host can forward all of its
        // activity results here.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * qq授权监听
     */
    public final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            UcLog.i("QQ授权 onComplete----> " + response.toString());
            // Only a JSONObject response is usable; anything else is logged as unavailable and
            // reported as onFailed(-1, true).
            if (response instanceof JSONObject) {
                final JSONObject qqJsonObject = (JSONObject) response;
                // The callback's runtime type selects the path, checked in this order: a
                // ThirdPartLoginCallback gets a full server login, an IThirdPartAuthCallback gets
                // only the token labelled "qq", and any other callback is told of failure.
                if (callback instanceof ThirdPartLoginCallback) {
                    loginWithAccessToken(qqJsonObject, (ThirdPartLoginCallback) callback);
                } else if (callback instanceof IThirdPartAuthCallback) {
                    try {
                        // A missing access_token makes getString throw JSONException, which is
                        // reported as onFailed(-1, true).
                        String accessToken = qqJsonObject.getString("access_token");
                        ((IThirdPartAuthCallback) callback).onAuthSuccess("qq", accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(-1, true);
                    }
                } else if (callback != null) {
                    // A null callback at this point is skipped silently.
                    callback.onFailed(-1, true);
                }
            } else if (callback != null) {
                UcLoginStatisticsUtils.sendLoginPageEvent("qqlogin", "qq", "unavailable");
                callback.onFailed(-1, true);
            }
        }

        @Override
        public void onError(UiError e) {
            UcLoginStatisticsUtils.sendLoginPageEvent("qqlogin", "qq", "unavailable");
            UcLog.i("QQ授权 onError----> " + e.errorDetail);
            if (callback != null) {
                callback.onFailed(-1, true);
            }
        }

        @Override
        public void onCancel() {
            UcLog.i("QQ授权 onCancel----> " + "onCancel");
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    /**
     * 通过第三方返回数据进行登录
     */
    public final void loginWithAccessToken(JSONObject qqJsonObject, final ThirdPartLoginCallback loginCallback) {
        // A null JSON object, a missing access_token, a null request or any exception while
        // building or sending the request all end in onFailed(-1, true).
        if (qqJsonObject == null) {
            if (loginCallback != null) {
                loginCallback.onFailed(-1, true);
            }
            return;
        }

        try {
            String accessToken = qqJsonObject.getString("access_token");
            UserCenterRequest qqRequest = UserCenter2345Manager.getInstance().qqThirdLogin(accessToken);
            if (qqRequest == null) {
                if (loginCallback != null) {
                    loginCallback.onFailed(-1, true);
                }
                return;
            }
            qqRequest.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
                @Override
                public void onResponse(CommonV4Response<LoginModelV4> response) {
                    super.onResponse(response);
                    UcLog.i("QQ登录 onResponse----> " + response);
                    if (loginCallback != null) {
                        // A null response fails with -1, an unsuccessful one passes the server's
                        // own code, and success hands the login data on with login type 5.
                        if (response == null) {
                            loginCallback.onFailed(-1, true);
                        } else if (response.isSuccess()) {
                            loginCallback.onLoginNetSuccess(response.data, QQ_LOGIN_TYPE);
                        } else {
                            loginCallback.onFailed(response.code, true);
                        }
                    }
                }

                @Override
                public void onError(Exception error) {
                    // Network errors are logged with the "usercenter" label, kept apart from the
                    // "qq" label used when the QQ side itself fails.
                    UcLoginStatisticsUtils.sendLoginPageEvent("qqlogin", "usercenter", "unavailable");
                    UcLog.i("QQ登录 onError----> " + (error == null ? "" : error.getMessage()));
                    if (loginCallback != null) {
                        loginCallback.onFailed(-1, true);
                    }
                }
            });
        } catch (Exception e) {
            UcLog.i("JsonResult parse failed, " + e.getMessage());
            if (loginCallback != null) {
                loginCallback.onFailed(-1, true);
            }
        }
    }

    @Override
    public void login(Activity activity) {
        if (callback != null) {
            callback.onStart();
        }
        // onStart was already sent, so a callback receives onStart followed by onFailed when the
        // SDK instance, app id or activity is unusable.
        if (tencent == null || TextUtils.isEmpty(UserCenterConfig.QQ_APP_ID) || !ContextUtils.checkContext(activity)) {
            if (callback != null) {
                callback.onFailed(-1, true);
            }
            return;
        }
        // The outcome arrives later at qqListener, by way of handleActivityResult.
        tencent.login(activity, "all", qqListener);
    }

    @Override
    public void logout(final Context context) {
        if (tencent != null && context != null) {
            tencent.logout(context);
        }
    }

    @Override
    public void removeCallBack() {
        // Later SDK results are dropped silently once the callback is cleared.
        callback = null;
    }
}
