/*
 * Receives bridge calls from a web page as JSON text and forwards the named business method, its
 * parameter string and the reply callback to a held IBridgeHandler. handler parses the message and
 * hands off to dispatchMethod. dispatchMethod compares the name against a fixed list of "jsx_"
 * names and calls the matching IBridgeHandler method. Names outside that list go to the
 * overridable onUnhandledMethod, and anything unparseable, empty or unclaimed ends in
 * sendNotFound. Replies are JSON built by buildResponse: an object with a "code" field and an
 * optional "data" field.
 */
package com.lib.webbridge.h5;

import bridge.BridgeParams;

import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge2.BridgeHandler;
import com.github.lzyzsd.jsbridge2.CallBackFunction;

import app.util4.GsonUtils;

import org.json.JSONObject;

public class JsBridgeDispatcher implements BridgeHandler {

    public static final String TAG = "BridgeDispatcher";

    /**
     * Target for every name in the dispatch list; when it is null, handler answers each message
     * with 404 without looking at its contents. The field is public and not final, so it can be
     * swapped after construction.
     */
    public IBridgeHandler bridgeHandler;

    public JsBridgeDispatcher(IBridgeHandler bridgeHandler) {
        this.bridgeHandler = bridgeHandler;
    }

    /**
     * 构建仅含状态码的响应 JSON，如 {"code":404}
     */
    public static String buildStatusResponse(int status) {
        return buildResponse(status, null);
    }

    /**
     * Wraps the status and optional payload in a BridgeParams and serializes it with GsonUtils.
     * For example, buildResponse(200, p) yields an object whose "code" is 200 and whose "data" is
     * p serialized; with null data the "data" key is left out entirely rather than written as
     * null.
     */
    public static String buildResponse(int status, BridgeParams data) {
        BridgeParams params = new BridgeParams();
        params.putInt("code", status);
        if (data != null) {
            params.putObject("data", data);
        }
        return GsonUtils.convert2Json(params);
    }

    /**
     * 处理分发表外的业务 method。
     * 子类可重写以匹配自己的方法。
     * return true 表示本方法已消费回调，dispatcher 不再发 404；
     * return false 表示未识别，dispatcher 将回 404。
     *
     * @param method          业务方法名
     * @param params          业务参数字符串（可为空串）
     * @param callBackFunction 回调对象
     */
    public boolean onUnhandledMethod(String method, String params, CallBackFunction callBackFunction) {
        // The default claims nothing, so every unlisted name gets a 404 unless a subclass
        // overrides this.
        return false;
    }

    /**
     * Entry point from the jsbridge library. The expected input is a JSON object such as
     * {"method":"jsx_goBack","params":"..."}; any other shape ends in a 404 reply.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        // An empty or null message and a missing handler both skip parsing and go straight to the
        // 404 reply.
        if (!TextUtils.isEmpty(data) && bridgeHandler != null) {
            try {
                JSONObject jobj = new JSONObject(data);
                // getString throws when "method" is absent, so a message without it lands in the
                // catch block and gets a 404.
                String method = jobj.getString("method");
                // A missing "params" becomes the empty string, so every IBridgeHandler method and
                // onUnhandledMethod receive a non-null string.
                String nativeParams = jobj.has("params") ? jobj.getString("params") : "";
                dispatchMethod(method, nativeParams, function);
            } catch (Exception e) {
                // The try block also covers dispatchMethod and the IBridgeHandler call it makes,
                // so an exception thrown inside a business method is printed here and answered
                // with 404.
                e.printStackTrace();
                sendNotFound(function);
            }
        } else {
            sendNotFound(function);
        }
    }

    /**
     * 先查分发表，所有方法未命中后回 404。
     */
    public final void dispatchMethod(String method, String nativeParams, CallBackFunction function) {
        // This logs only the method name; the params are not written to the log.
        Log.d("BridgeDispatcher", "handleMethod: " + method);
        // An empty name such as {"method":""} never reaches the list or onUnhandledMethod.
        if (TextUtils.isEmpty(method)) {
            sendNotFound(function);
            return;
        }

        // Matching is exact and case-sensitive. The first equal name wins and no later branch
        // runs, so each call reaches at most one IBridgeHandler method.
        if (TextUtils.equals(method, "jsx_encryptString")) {
            bridgeHandler.jsxEncryptString(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_decryptString")) {
            bridgeHandler.jsxDecryptString(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getLoginState")) {
            bridgeHandler.jsxGetLoginState(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getDeviceData")) {
            bridgeHandler.jsxGetDeviceData(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_isVisible")) {
            bridgeHandler.jsxIsVisible(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_goToLogin")) {
            bridgeHandler.jsxGoToLogin(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_closeWindow")) {
            bridgeHandler.jsxCloseWindow(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_goBack")) {
            bridgeHandler.jsxGoBack(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getUserInfo")) {
            bridgeHandler.jsxGetUserInfo(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_setEnableRefresh")) {
            bridgeHandler.jsxSetEnableRefresh(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_onNeedInterceptBack")) {
            bridgeHandler.jsxOnNeedInterceptBack(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getAppInfo")) {
            bridgeHandler.jsxGetAppInfo(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_saveData")) {
            bridgeHandler.jsxSaveData(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getData")) {
            bridgeHandler.jsxGetData(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_forceLoad")) {
            bridgeHandler.jsxForceLoad(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_startCommonWebActivity")) {
            bridgeHandler.jsxStartCommonWebActivity(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_closeAndNewWindow")) {
            bridgeHandler.jsxCloseAndNewWindow(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_startApp")) {
            bridgeHandler.jsxStartApp(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_canIUse")) {
            bridgeHandler.jsxCanIUse(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_openDeepLink")) {
            bridgeHandler.jsxOpenDeepLink(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_notifyPaySuccess")) {
            bridgeHandler.jsxNotifyPaySuccess(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_statistics")) {
            bridgeHandler.jsxStatistics(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_queryApp")) {
            bridgeHandler.jsxQueryApp(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_goRouter")) {
            bridgeHandler.jsxGoRouter(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getHeaderInfo")) {
            bridgeHandler.jsxGetHeaderInfo(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_getReportInfo")) {
            bridgeHandler.jsxGetReportInfo(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_wxPay")) {
            bridgeHandler.jsxWxPay(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_requestAppUpgrade")) {
            bridgeHandler.jsxRequestAppUpgrade(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_aliPay")) {
            bridgeHandler.jsxAliPay(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_shareImageToWx")) {
            bridgeHandler.jsxShareImageToWx(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_shareImageToWxCircle")) {
            bridgeHandler.jsxShareImageToWxCircle(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_shareWebToWx")) {
            bridgeHandler.jsxShareWebToWx(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_shareWebToWxCircle")) {
            bridgeHandler.jsxShareWebToWxCircle(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_saveBase64ToFile")) {
            bridgeHandler.jsxSaveBase64ToFile(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_saveImageToGallery")) {
            bridgeHandler.jsxSaveImageToGallery(nativeParams, function);
        } else if (TextUtils.equals(method, "jsx_saveVideoToGallery")) {
            bridgeHandler.jsxSaveVideoToGallery(nativeParams, function);
        } else if (!onUnhandledMethod(method, nativeParams, function)) {
            sendNotFound(function);
        }
    }

    /**
     * Sends {"code":404} through the callback. The method is final, so subclasses cannot change
     * the not-found reply.
     */
    public final void sendNotFound(CallBackFunction function) {
        // With a null callback no reply is sent and the call returns silently.
        if (function != null) {
            function.onCallBack(buildStatusResponse(404));
        }
    }
}
