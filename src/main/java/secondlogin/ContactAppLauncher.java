/*
 * Runs one WeChat authorization at a time. login checks the SDK handle, the app id and that WeChat
 * is installed. It then registers the app id, sends the SendAuth request and stores this launcher
 * in the static pending slot. The static handleAuthResp is the only way back in: it clears the
 * slot and passes the response to onAuthResp. onAuthResp picks cancel, failure, the raw code, or a
 * server login by the error code and by the callback's type. removeCallBack detaches the callback
 * and frees the slot if it still holds this launcher.
 */
package secondlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.IThirdPartCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

/**
 * The user centre's WeChat login (wechat-sdk-android): sends a SendAuth request; WeChat answers
 * through the app's WXEntryActivity, which hands the response to handleAuthResp. The auth code
 * then goes to passport login/wxLogin (login callback) or back to the caller (auth callback).
 */
public class ContactAppLauncher implements ThirdPartLoginInterface {

    /** Login type of WeChat in the login flow. */
    public static final int WX_LOGIN_TYPE = 4;

    /**
     * Static, so a later login replaces an earlier one here and only the launcher stored last
     * receives the next SendAuth response.
     */
    private static ContactAppLauncher pending;

    private final IWXAPI api;
    private IThirdPartCallback callback;

    public ContactAppLauncher(Context context, IThirdPartCallback callback) {
        this.callback = callback;
        // A null context leaves api null, which login treats the same as WeChat being unavailable.
        this.api = context == null ? null : WXAPIFactory.createWXAPI(context.getApplicationContext(), UserCenterConfig.WECHAT_APP_ID, true);
    }

    @Override
    public void login(Activity activity) {
        if (callback != null) {
            callback.onStart();
        }
        // onStart has already been reported, so every failure here follows an onStart, and all of
        // them are reported with the code -1.
        if (api == null || TextUtils.isEmpty(UserCenterConfig.WECHAT_APP_ID) || !api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onFailed(-1, true);
            }
            return;
        }
        api.registerApp(UserCenterConfig.WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "usercenter_login";
        // pending is set before sendReq so it is already in place when the answer arrives. If the
        // request is refused, the slot is cleared again so a later response is not routed to this
        // launcher.
        pending = this;
        if (!api.sendReq(req)) {
            pending = null;
            if (callback != null) {
                callback.onFailed(-1, true);
            }
        }
    }

    /**
     * The WeChat answer to the last login request (from the app's WXEntryActivity); false when
     * it isn't one.
     */
    public static boolean handleAuthResp(BaseResp resp) {
        ContactAppLauncher launcher = pending;
        // Responses that aren't SendAuth answers, or that arrive with no pending launcher, return
        // false to the caller. Clearing pending before dispatch means each login is answered at
        // most once.
        if (!(resp instanceof SendAuth.Resp) || launcher == null) {
            return false;
        }
        pending = null;
        launcher.onAuthResp((SendAuth.Resp) resp);
        return true;
    }

    private void onAuthResp(SendAuth.Resp resp) {
        // The callback is read once into a local, and the network callback below captures that
        // local. A removeCallBack during the request therefore does not stop the result from
        // reaching it.
        final IThirdPartCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.onCancel();
            return;
        }
        // Any other non-OK code, or an OK answer with an empty code, is reported as a failure
        // carrying WeChat's own error code (0 in the empty-code case).
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(resp.code)) {
            cb.onFailed(resp.errCode, true);
            return;
        }
        // The auth-callback check comes before the login-callback check, so a callback
        // implementing both only gets the code labelled "weixin" and no server login happens.
        if (cb instanceof IThirdPartAuthCallback) {
            ((IThirdPartAuthCallback) cb).onAuthSuccess("weixin", resp.code);
            return;
        }
        if (!(cb instanceof ThirdPartLoginCallback)) {
            cb.onFailed(-1, true);
            return;
        }
        final ThirdPartLoginCallback loginCallback = (ThirdPartLoginCallback) cb;
        // The code is exchanged through the user centre's wxThirdLogin request, and a null request
        // counts as a failure.
        UserCenterRequest request = UserCenter2345Manager.getInstance().wxThirdLogin(resp.code);
        if (request == null) {
            loginCallback.onFailed(-1, true);
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<LoginModelV4>>() {
            @Override
            public void onResponse(CommonV4Response<LoginModelV4> response) {
                // A null response fails with -1 and an unsuccessful one with the server's code.
                // Success passes the login model with WX_LOGIN_TYPE, which is 4.
                if (response != null && response.isSuccess()) {
                    loginCallback.onLoginNetSuccess(response.data, WX_LOGIN_TYPE);
                } else {
                    loginCallback.onFailed(response == null ? -1 : response.code, true);
                }
            }

            @Override
            public void onError(Exception ex) {
                loginCallback.onFailed(-1, true);
            }
        });
    }

    @Override
    public void logout(Context context) {
    }

    @Override
    public void removeCallBack() {
        callback = null;
        if (pending == this) {
            pending = null;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
