/*
 * Receives calls from a web page over the JS bridge, each as a JSON string plus a
 * CallBackFunction, performs the native action and answers with a status code built by
 * JsBridgeDispatcher. Most handlers parse the input and pick a status: -100 for empty or missing
 * input, 200 on success, and 400 when parsing or the action throws. They then reply exactly once
 * through replyEmptyData or replyWithData. The page holder and the activity are reached only
 * through weak references, so every handler reads them again and treats a cleared reference as
 * failure. Some actions finish later: payment results, login changes and gallery saves arrive
 * through callbacks that either reply afterwards or push a named event back into the page.
 */
package com.lib.webbridge.h5;

import registry.BridgeMethodRegistry;

import bridge.BridgeParams;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.lib.base.callback.ICallback;
import com.lib.base.util.FileUtils;
import com.lib.main_service.IMainService;
import com.lib.service.data.WebConfig;
import com.lib.service.data.WlbEvent;
import com.lib.service_alipay.IAliPayService;
import com.lib.webbridge.data.BUserInfo;

import kotlin.Unit;

import webbridge.WebFragmentHelper;

import app.bridge.BridgeDataFactory;

import app.service.ServiceLocator;

import app.util4.ActivityUtils2;
import app.util4.AppConfig;
import app.util4.AppPackageUtils;
import app.util4.Base64Codec;
import app.util4.BitmapUtils;
import app.util4.PreferenceStore;
import app.util4.CryptoUtils;
import app.util4.GsonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * JS 桥处理器 IBridgeHandler 实现。
 */
public class JsBridgeHandler implements IBridgeHandler {

    /** FragmentActivity 弱引用，用于权限申请和发送广播。 */
    public WeakReference<FragmentActivity> activityRef;
    /** WebFragmentHelper 弱引用，供桥方法内部使用。 */
    public WeakReference<WebFragmentHelper> webViewRef;

    /**
     * 构造 JsBridgeHandler。
     *
     * @param webView WebView 持有者
     * @param activity 宿主 Activity
     */
    public JsBridgeHandler(WebFragmentHelper webView, FragmentActivity activity) {
        // Weak references keep the bridge from holding the page or its activity alive; every
        // handler that needs them calls get() and handles a null result instead of assuming the
        // objects still exist.
        this.webViewRef = new WeakReference<>(webView);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Replies 200 as soon as the payment screen is launched, not when the payment ends; the
     * outcome reaches the page later through onAliPayResult as an event. An empty or absent
     * orderInfo gives -100 without calling the pay service, and any parse or launch exception
     * gives 400.
     */
    @Override
    public void jsxAliPay(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            String orderInfo = GsonUtils.optString(params, "orderInfo", "");
            if (TextUtils.isEmpty(orderInfo)) {
                status = -100;
            } else {
                // getActivity() may return null if the activity has been released; the value is
                // passed on to the pay service unchanged.
                IAliPayService.opt().toPay(getActivity(), orderInfo, JsBridgeHandler.this::onAliPayResult);
                status = 200;
            }
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Tells the page which bridge methods exist by looking up each requested name among the names
     * registered for BridgeConstant.MethodJsCallJava. For example, methodList ["jsxGoBack","foo"]
     * with only jsxGoBack registered returns result {"jsxGoBack":1,"foo":0} with status 200.
     */
    @Override
    public void jsxCanIUse(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String methodStr = "";
                if (obj.has("methodList")) {
                    // optString yields text whether methodList holds a JSON array or a string that
                    // contains one, so parseList receives the same JSON text in both cases.
                    methodStr = obj.optString("methodList");
                }
                List<String> methodList = GsonUtils.parseList(methodStr, String.class);
                BridgeParams result = new BridgeParams();
                // When parseList yields null or an empty list, this is not an error: the reply
                // still carries an empty result object with status 200.
                if (methodList != null && !methodList.isEmpty()) {
                    List<String> supported = BridgeMethodRegistry.getMethodNames(BridgeConstant.MethodJsCallJava.class);
                    for (String name : methodList) {
                        // Blank names are skipped, and a name that appears twice simply writes the
                        // same key again with the same value.
                        if (!TextUtils.isEmpty(name)) {
                            // 1 表示支持该方法，0 表示不支持
                            result.putValue(name, supported.contains(name) ? 1 : 0);
                        }
                    }
                }
                reply.putParams("result", result);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Finishes the host activity through the page holder; a null or cleared reference gives 400
     * and nothing is closed.
     */
    @Override
    public void jsxCloseWindow(String data, CallBackFunction callBack) {
        int status;
        if (webViewRef != null) {
            WebFragmentHelper webFragment = null;
            webFragment = webViewRef.get();
            if (webFragment != null) {
                webFragment.finishActivity();
                status = 200;
            } else {
                status = 400;
            }
        } else {
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Closes the current window and opens a new web activity with the given url and optional
     * WebConfig.
     */
    @Override
    public void jsxCloseAndNewWindow(String data, CallBackFunction callBack) {
        int status;
        WebFragmentHelper webFragment = null;
        if (webViewRef != null) {
            webFragment = webViewRef.get();
        }
        if (TextUtils.isEmpty(data) || webFragment == null) {
            status = -100;
        } else {
            try {
                // The current window is finished before the payload is parsed, so a malformed
                // payload still closes it and then replies 400 without opening a new one.
                webFragment.finishActivity();
                JSONObject obj = new JSONObject(data);
                String url = "";
                if (obj.has("url")) {
                    url = obj.getString("url");
                }
                WebConfig config = null;
                if (obj.has("config")) {
                    config = GsonUtils.fromJson(obj.optString("config", ""), WebConfig.class);
                }
                // Unlike jsxStartCommonWebActivity, an absent url is not rejected here:
                // startWithConfig is called with an empty url, and config stays null when the key
                // is missing.
                BridgeWebActivity.startWithConfig(url, config);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Any exception from CryptoUtils.decrypt, for instance on input it cannot handle, is caught
     * and reported as 400 with an empty reply object.
     */
    @Override
    public void jsxDecryptString(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String encrypt = "";
                if (obj.has("encryptText")) {
                    encrypt = obj.getString("encryptText");
                }
                String decrypt = CryptoUtils.decrypt(encrypt);
                reply.putString("plainText", decrypt);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Counterpart of jsxDecryptString: plainText is passed through CryptoUtils.encrypt and
     * returned as encryptText, with -100 for empty data and 400 when parsing or encryption throws.
     */
    @Override
    public void jsxEncryptString(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String plain = "";
                if (obj.has("plainText")) {
                    plain = obj.getString("plainText");
                }
                String encrypt = CryptoUtils.encrypt(plain);
                reply.putString("encryptText", encrypt);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Reloads the page through refresh(); the input is ignored, and a cleared page reference gives
     * 400.
     */
    @Override
    public void jsxForceLoad(String data, CallBackFunction callBack) {
        int status;
        WebFragmentHelper webFragment = null;
        if (webViewRef != null) {
            webFragment = webViewRef.get();
        }
        if (webFragment != null) {
            try {
                webFragment.refresh();
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        } else {
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * status starts at 200 and only an exception turns it into 400, in which case reply stays null
     * and the response carries no data.
     */
    @Override
    public void jsxGetAppInfo(String data, CallBackFunction callBack) {
        int status = 200;
        BridgeParams reply = null;
        try {
            reply = BridgeDataFactory.getAppInfo().toJsonObject();
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Reads a value stored by jsxSaveData; both use the PreferenceStore group "BridgeH5", so the
     * two handlers share one key space.
     */
    @Override
    public void jsxGetData(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String key = "";
                if (obj.has("key")) {
                    key = obj.getString("key");
                }
                // The key is echoed back so the page can match the answer to its request; an
                // absent key field is treated as the empty key.
                reply.putString("key", key);
                // A key that was never saved returns the default, so the page cannot tell a
                // missing key from a value saved as empty.
                String value = PreferenceStore.getString("BridgeH5", key, "");
                reply.putString("value", value);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Same shape as jsxGetAppInfo, but for device information: 200 with the data, or 400 with null
     * data on an exception.
     */
    @Override
    public void jsxGetDeviceData(String data, CallBackFunction callBack) {
        int status = 200;
        BridgeParams reply = null;
        try {
            reply = BridgeDataFactory.getDeviceInfo().toJsonObject();
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    @Override
    public void jsxGetHeaderInfo(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = null;
        try {
            JSONObject headerObj = ServiceLocator.getStatisticsService().getHeaderInfo();
            if (headerObj != null) {
                // The org.json header object is converted by serialising it to text and parsing
                // that with Gson into BridgeParams; a null header object gives 400 with null data.
                reply = GsonUtils.fromJson(headerObj.toString(), BridgeParams.class);
                status = 200;
            } else {
                status = 400;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Reports only the boolean isLogin from the account service; the input is ignored and only an
     * exception from the service gives 400.
     */
    @Override
    public void jsxGetLoginState(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        try {
            boolean isLogin = ServiceLocator.getAccountService().isLogin();
            reply.putBoolean("isLogin", isLogin);
            status = 200;
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    @Override
    public void jsxGetReportInfo(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        try {
            // activeTime comes from getFirstLaunchTime and notUsed from isFuncUsed; both are read
            // on every call, with nothing cached here.
            long firstPlayTime = IMainService.opt().getFirstLaunchTime();
            reply.putValue("activeTime", firstPlayTime);
            reply.putValue("notUsed", IMainService.opt().isFuncUsed());
            status = 200;
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Returns user info, optionally fetching it from the server first. checkUid defaults to true;
     * when it holds and the local uid is empty, the answer is deferred until getUserInfoFromServer
     * calls back. For example, {"checkUid":false} always answers at once with whatever info is
     * held locally, even without a uid.
     */
    @Override
    public void jsxGetUserInfo(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = null;
        try {
            BUserInfo bUserInfo = BridgeDataFactory.getUserInfo();
            boolean needCheckUid = true;
            // Empty data skips parsing and keeps the default of checking the uid; a payload that
            // is not valid JSON throws here and ends as 400.
            if (!TextUtils.isEmpty(data)) {
                JSONObject o = new JSONObject(data);
                if (o.has("checkUid")) {
                    needCheckUid = o.getBoolean("checkUid");
                }
            }
            if (needCheckUid && TextUtils.isEmpty(bUserInfo.getUid())) {
                String reqId = "";
                // reqId is parsed again from data in its own try, so a failure here only leaves it
                // empty and the server request still goes out.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj.has("reqId")) {
                            reqId = obj.getString("reqId");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 本地无 uid 时先从服务端拉取用户信息，再回调给 H5
                ServiceLocator.getAccountService().getUserInfoFromServer(reqId, new ICallback<Boolean>() {
                    @Override
                    public void onResult(@Nullable Boolean user) {
                        // The callback ignores the Boolean it receives and always answers 200 with
                        // user info read again after the fetch; a null callBack means no answer is
                        // sent at all.
                        if (callBack != null) {
                            BridgeParams r = null;
                            r = BridgeDataFactory.getUserInfo().toJsonObject();
                            callBack.onCallBack(JsBridgeDispatcher.buildResponse(200, r));
                        }
                    }
                }, true);
                // Returning here skips the replyWithData below, so exactly one answer is sent, and
                // it comes from the server callback.
                return;
            }
            reply = BridgeDataFactory.getUserInfo().toJsonObject();
            status = 200;
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Restores the status bar style and answers {"code":200}, built directly rather than through
     * JsBridgeDispatcher. When the page reference is cleared nothing is done and no answer is
     * sent, so the page's callback never fires.
     */
    @Override
    public void jsxGoBack(String data, CallBackFunction callBack) {
        WebFragmentHelper webFragment = null;
        if (webViewRef != null) {
            webFragment = webViewRef.get();
        }
        if (webFragment != null) {
            webFragment.setStatusBarStyle();
            JSONObject jsonObject = new JSONObject();
            try {
                // put cannot fail for a plain int key, but JSONObject.put declares JSONException,
                // so the call must sit in a try block.
                jsonObject.put("code", 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callBack != null) {
                callBack.onCallBack(jsonObject.toString());
            }
        }
    }

    /**
     * Hands router to the main service's deeplink; the reply object is always empty, and an absent
     * or empty router gives -100.
     */
    @Override
    public void jsxGoRouter(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String router = obj.optString("router", "");
                if (!TextUtils.isEmpty(router)) {
                    IMainService.opt().deeplink(router);
                    status = 200;
                } else {
                    status = -100;
                }
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Starts the login flow and answers 200 at once, before login completes; an unreadable payload
     * only leaves reqId empty and the login still starts.
     */
    @Override
    public void jsxGoToLogin(String data, CallBackFunction callBack) {
        String reqId = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("reqId")) {
                    reqId = obj.getString("reqId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ServiceLocator.getAccountService().gotoLogin(reqId);
        replyEmptyData(callBack, 200);
    }

    /**
     * isVisible carries the number returned by getFragmentType rather than a boolean, so the page
     * must interpret that value itself.
     */
    @Override
    public void jsxIsVisible(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        WebFragmentHelper webFragment = null;
        if (webViewRef != null) {
            webFragment = webViewRef.get();
        }
        if (webFragment != null) {
            try {
                int fragmentType = webFragment.getFragmentType();
                reply.putValue("isVisible", fragmentType);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        } else {
            status = 400;
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Answers 200 immediately, then refreshes user info from the server; the result reaches the
     * page later as an event, not through this callBack.
     */
    @Override
    public void jsxNotifyPaySuccess(String data, CallBackFunction callBack) {
        String reqId = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("reqId")) {
                    reqId = obj.getString("reqId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 支付成功后刷新用户信息，并通知 H5 登录状态变化
        ServiceLocator.getAccountService().getUserInfoFromServer(reqId, new ICallback<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean user) {
                // When the fetch completes, the refreshed user info is pushed to the page as the
                // jsx_onLoginChanged event; if the page holder has been released by then, the
                // update is dropped.
                WebFragmentHelper webFragment = webViewRef.get();
                if (webFragment != null) {
                    BridgeParams jsonObject = BridgeDataFactory.getUserInfo().toJsonObject();
                    webFragment.registerJsHandler("jsx_onLoginChanged", jsonObject);
                }
            }
        }, false);
        replyEmptyData(callBack, 200);
    }

    /**
     * Missing data or a released page gives 400 here, not -100 as in most handlers. Only
     * needIntercept equal to 1 enables interception; 0, 2 or an absent field all disable it, so
     * {"needIntercept":2} calls setEnabled(false).
     */
    @Override
    public void jsxOnNeedInterceptBack(String data, CallBackFunction callBack) {
        int status;
        WebFragmentHelper webFragment = null;
        if (webViewRef != null) {
            webFragment = webViewRef.get();
        }
        if (TextUtils.isEmpty(data) || webFragment == null) {
            status = 400;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                int needIntercept = 0;
                if (obj.has("needIntercept")) {
                    needIntercept = obj.getInt("needIntercept");
                }
                webFragment.setEnabled(needIntercept == 1);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    @Override
    public void jsxOpenDeepLink(String data, CallBackFunction callBack) {
        int status;
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String deepLink = "";
                if (obj.has("deepLink")) {
                    deepLink = obj.getString("deepLink");
                }
                if (!TextUtils.isEmpty(deepLink)) {
                    IMainService mainService = IMainService.opt();
                    // Links the main service recognises are routed inside the app; anything else
                    // goes to the system as an ACTION_VIEW intent.
                    if (mainService.isInnerDeeplink(deepLink)) {
                        mainService.deeplink(deepLink);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                        // application context rather than an activity; if no app can handle the
                        // link, the exception is caught and reported as 400.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppConfig.getContext().startActivity(intent);
                    }
                    status = 200;
                } else {
                    status = -100;
                }
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    /**
     * For an installed package the reply holds packageName, installed true, appVersionCode and
     * appVersionName; for one that is not installed it holds only packageName and installed false,
     * still with status 200.
     */
    @Override
    public void jsxQueryApp(String data, CallBackFunction callBack) {
        int status;
        BridgeParams reply = new BridgeParams();
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String packageName = obj.optString("packageName", "");
                if (!TextUtils.isEmpty(packageName)) {
                    reply.putString("packageName", packageName);
                    boolean isAppInstalled = AppPackageUtils.isAppInstalled(AppConfig.getContext(), packageName);
                    reply.putBoolean("installed", isAppInstalled);
                    if (isAppInstalled) {
                        int appVersionCode = AppPackageUtils.getAppVersionCode(AppConfig.getContext(), packageName);
                        reply.putValue("appVersionCode", appVersionCode);
                        String appVersionName = AppPackageUtils.getAppVersionName(AppConfig.getContext(), packageName);
                        reply.putString("appVersionName", appVersionName);
                    }
                    status = 200;
                } else {
                    status = -100;
                }
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyWithData(callBack, status, reply);
    }

    /**
     * Any parse failure, including null or empty data, leaves manualCheck false and still requests
     * an upgrade check, so this handler always answers 200.
     */
    @Override
    public void jsxRequestAppUpgrade(String data, CallBackFunction callBack) {
        boolean manualCheck = false;
        try {
            JSONObject dataJson = new JSONObject(data);
            manualCheck = dataJson.optBoolean("manualCheck", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMainService.opt().requestAppUpgrade(manualCheck);
        replyEmptyData(callBack, 200);
    }

    /**
     * Decodes base64 into a new file in the cache directory's webfile folder and returns its
     * absolute path; an empty parameter object gives -100.
     */
    @Override
    public void jsxSaveBase64ToFile(String data, CallBackFunction callBack) {
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                if (callBack != null) {
                    callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                }
            } else {
                String ext = GsonUtils.optString(params, "ext", "");
                if (ext == null) ext = "";
                String base64 = GsonUtils.optString(params, "base64", "");
                String baseDir = AppConfig.getContext().getCacheDir().getAbsolutePath() + File.separator + "webfile";
                // The file name is a random UUID followed by ext as given; for example ext ".png"
                // gives <cache>/webfile/<uuid>.png. Because ext is joined without filtering, it
                // can carry separators or "..".
                String path = baseDir + File.separator + UUID.randomUUID() + ext;
                // isInsideDir resolves the full path first, so an ext such as "/../../x" resolves
                // to <cache>/x, lies outside webfile and is refused with -100 before anything is
                // written.
                if (!isInsideDir(baseDir, path)) {
                    if (callBack != null) {
                        callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                    }
                    return;
                }
                FileUtils.writeBytesToFile(path, Base64Codec.decodeBase64(base64));
                BridgeParams result = new BridgeParams();
                result.putString("path", path);
                if (callBack != null) {
                    // The returned path lies inside webfile, so the page can pass it on to
                    // jsxSaveImageToGallery or jsxSaveVideoToGallery, whose path check accepts
                    // that folder.
                    callBack.onCallBack(JsBridgeDispatcher.buildResponse(200, result));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(400));
            }
        }
    }

    @Override
    public void jsxSaveData(String data, CallBackFunction callBack) {
        int status;
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String key = "";
                if (obj.has("key")) {
                    key = obj.getString("key");
                }
                String value = "";
                if (obj.has("value")) {
                    value = obj.getString("value");
                }
                PreferenceStore.putString("BridgeH5", key, value);
                status = 200;
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    @Override
    public void jsxSaveImageToGallery(String data, CallBackFunction callBack) {
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                if (callBack != null) {
                    callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                }
            } else {
                String path = GsonUtils.optString(params, "path", "");
                String webFileDir = AppConfig.getContext().getCacheDir().getAbsolutePath() + File.separator + "webfile";
                String dataDir = AppConfig.getContext().getApplicationInfo().dataDir;
                // Empty paths are refused, as are paths inside the app's data directory unless
                // they are also inside the webfile cache folder; paths outside the data directory
                // pass. A path returned by jsxSaveBase64ToFile passes, while another file under
                // dataDir gives -100.
                if (TextUtils.isEmpty(path) || (isInsideDir(dataDir, path) && !isInsideDir(webFileDir, path))) {
                    if (callBack != null) {
                        callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                    }
                } else {
                    // The save runs only after storage permission is granted through the main
                    // service; the 200 or 401 answer then comes from saveImageToAlbum, so nothing
                    // is replied here.
                    IMainService.opt().requestStoragePermission(getActivity(), () -> saveImageToAlbum(path, callBack));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(400));
            }
        }
    }

    /**
     * Same path rule and permission flow as jsxSaveImageToGallery, ending in saveVideoToAlbum
     * instead.
     */
    @Override
    public void jsxSaveVideoToGallery(String data, CallBackFunction callBack) {
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                if (callBack != null) {
                    callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                }
            } else {
                String path = GsonUtils.optString(params, "path", "");
                String webFileDir = AppConfig.getContext().getCacheDir().getAbsolutePath() + File.separator + "webfile";
                String dataDir = AppConfig.getContext().getApplicationInfo().dataDir;
                if (TextUtils.isEmpty(path) || (isInsideDir(dataDir, path) && !isInsideDir(webFileDir, path))) {
                    if (callBack != null) {
                        callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(-100));
                    }
                } else {
                    IMainService.opt().requestStoragePermission(getActivity(), () -> saveVideoToAlbum(path, callBack));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(400));
            }
        }
    }

    /**
     * status starts at 400 and becomes 200 only after the JSON parses; each setting applies only
     * when its keys are present, so {} answers 200 and changes nothing.
     */
    @Override
    public void jsxSetEnableRefresh(String data, CallBackFunction callBack) {
        int status = 400;
        WebFragmentHelper fragment = webViewRef != null ? webViewRef.get() : null;
        if (!TextUtils.isEmpty(data) && fragment != null) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("enableRefresh")) {
                    // Any nonzero enableRefresh counts as true, so {"enableRefresh":0} passes
                    // false to setImmersive and {"enableRefresh":2} passes true.
                    boolean enable = obj.optInt("enableRefresh") != 0;
                    fragment.setImmersive(enable);
                }
                // The two colours are applied together and only when both keys exist; a single
                // colour key is ignored.
                if (obj.has("bgRefreshColor") && obj.has("refreshBallColor")) {
                    String bgColor = obj.optString("bgRefreshColor");
                    String ballColor = obj.optString("refreshBallColor");
                    fragment.setBarColors(bgColor, ballColor);
                }
                status = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        replyEmptyData(callBack, status);
    }

    /**
     * The parameter object is forwarded whole to the main service; an empty object gives -100 and
     * a parse failure 400, and 200 means only that the request was handed on.
     */
    @Override
    public void jsxShareImageToWx(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                status = -100;
            } else {
                IMainService.opt().shareImageToWx(params);
                status = 200;
            }
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Same checks as jsxShareImageToWx, forwarding to shareImageToWxCircle.
     */
    @Override
    public void jsxShareImageToWxCircle(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                status = -100;
            } else {
                IMainService.opt().shareImageToWxCircle(params);
                status = 200;
            }
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Same checks as jsxShareImageToWx, forwarding the web page parameters to shareWebToWx.
     */
    @Override
    public void jsxShareWebToWx(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                status = -100;
            } else {
                IMainService.opt().shareWebToWx(params);
                status = 200;
            }
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Same checks as jsxShareImageToWx, forwarding to shareWebToWxCircle.
     */
    @Override
    public void jsxShareWebToWxCircle(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams params = GsonUtils.fromJson(data, BridgeParams.class);
            if (params.size() == 0) {
                status = -100;
            } else {
                IMainService.opt().shareWebToWxCircle(params);
                status = 200;
            }
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * The launch intent is started only when resolveActivity finds a target; if it does not,
     * nothing starts and the answer is still 200. Any Throwable while building or starting the
     * intent gives 400.
     */
    @Override
    public void jsxStartApp(String data, CallBackFunction callBack) {
        int status;
        try {
            JSONObject dataJson = new JSONObject(data);
            String packageName = dataJson.optString("packageName");
            Intent intent = new Intent(AppConfig.getContext().getPackageManager().getLaunchIntentForPackage(packageName));
            if (AppConfig.getContext().getPackageManager().resolveActivity(intent, 0x00020000) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppConfig.getContext().startActivity(intent);
            }
            status = 200;
        } catch (Throwable err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Unlike jsxCloseAndNewWindow, this keeps the current window open and requires a non-empty
     * url, answering -100 without one; config stays null when absent.
     */
    @Override
    public void jsxStartCommonWebActivity(String data, CallBackFunction callBack) {
        int status;
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                String url = "";
                if (obj.has("url")) {
                    url = obj.getString("url");
                }
                WebConfig config = null;
                if (obj.has("config")) {
                    String configJson = obj.optString("config", "");
                    config = GsonUtils.fromJson(configJson, WebConfig.class);
                }
                if (!TextUtils.isEmpty(url)) {
                    BridgeWebActivity.startWithConfig(url, config);
                    status = 200;
                } else {
                    status = -100;
                }
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    /**
     * The payload is parsed as a WlbEvent and sent only when it has a non-empty actionId;
     * otherwise -100.
     */
    @Override
    public void jsxStatistics(String data, CallBackFunction callBack) {
        int status;
        if (TextUtils.isEmpty(data)) {
            status = -100;
        } else {
            try {
                WlbEvent statisticsData = GsonUtils.fromJson(data, WlbEvent.class);
                if (statisticsData != null && !TextUtils.isEmpty(statisticsData.getActionId())) {
                    ServiceLocator.getStatisticsService().sendEvent(statisticsData);
                    status = 200;
                } else {
                    status = -100;
                }
            } catch (Exception err) {
                err.printStackTrace();
                status = 400;
            }
        }
        replyEmptyData(callBack, status);
    }

    /**
     * There is no content check: any payload that parses is handed to sendWxPayEvent, and 200
     * means only that the event was sent, not that payment finished.
     */
    @Override
    public void jsxWxPay(String data, CallBackFunction callBack) {
        int status;
        try {
            BridgeParams wxInfo = GsonUtils.fromJson(data, BridgeParams.class);
            IMainService.opt().sendWxPayEvent(wxInfo);
            status = 200;
        } catch (Exception err) {
            err.printStackTrace();
            status = 400;
        }
        replyEmptyData(callBack, status);
    }

    /**
     * Called by the Alipay service with its result map, which is converted to BridgeParams and
     * pushed to the page as jsx_onAliPayResponse. A released page drops the result, and null is
     * returned as the Unit value the Kotlin function type expects.
     */
    private Unit onAliPayResult(Map<String, String> resultInfo) {
        WebFragmentHelper webFragment = getWebView();
        if (webFragment != null) {
            BridgeParams params = GsonUtils.mapToParams(resultInfo);
            webFragment.registerJsHandler("jsx_onAliPayResponse", params);
        }
        return null;
    }

    private Unit saveImageToAlbum(String path, CallBackFunction callBack) {
        // The image's width and height are read first so they can be passed into the gallery
        // entry.
        Size imageSize = BitmapUtils.getImageSize(path);
        int status;
        Uri uri = FileUtils.insertImageToGallery(
                AppConfig.getContext(),
                path,
                "image/*",
                AppConfig.getAppKey(),
                imageSize.getWidth(),
                imageSize.getHeight()
        );
        // A null Uri means the gallery insert failed and is answered with 401, a code used only by
        // the two gallery savers.
        if (uri == null) {
            status = 401;
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(status));
            }
        } else {
            // The page is answered with 200 before scanMediaFile runs, so it learns of success
            // without waiting for the scan's 100 ms pause.
            status = 200;
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(status));
            }
            scanMediaFile(uri);
        }
        return null;
    }

    private Unit saveVideoToAlbum(String path, CallBackFunction callBack) {
        int status;
        // Unlike saveImageToAlbum, no dimensions are read for video; 0 is passed for both values.
        Uri uri = FileUtils.insertVideoToGallery(
                AppConfig.getContext(),
                path,
                "video/*",
                AppConfig.getAppKey(),
                0L,
                0L
        );
        if (uri == null) {
            status = 401;
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(status));
            }
        } else {
            status = 200;
            if (callBack != null) {
                callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(status));
            }
            scanMediaFile(uri);
        }
        return null;
    }

    /** 通知系统媒体库扫描新保存的文件。 */
    public final void scanMediaFile(Uri uri) {
        // Sleeps 100 ms on the calling thread before broadcasting; an interrupt only cuts the wait
        // short and the broadcast still follows.
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        FragmentActivity context = getActivity();
        // The broadcast is sent only while the activity is alive, since it goes through the
        // activity's context.
        if (!ActivityUtils2.isActivityDestroyed(context)) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns null when the reference or the activity is gone; callers such as jsxAliPay and the
     * gallery savers pass the result on without checking it.
     */
    public final FragmentActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public final WebFragmentHelper getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the trailing separator
     * stops a sibling like webfile2 from matching webfile. For example, base /c/webfile and path
     * /c/webfile/../a resolve to /c/webfile/ and /c/a, so the result is false. IOException
     * propagates to the callers' catch, which answers 400.
     */
    private static boolean isInsideDir(String baseDir, String path) throws java.io.IOException {
        String base = new File(baseDir).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }

    /**
     * Sends a status-only response; a null callBack means the page gets no answer.
     */
    private void replyEmptyData(CallBackFunction callBack, int status) {
        if (callBack != null) {
            callBack.onCallBack(JsBridgeDispatcher.buildStatusResponse(status));
        }
    }

    /**
     * data may be null, as in jsxGetAppInfo after an exception; the response then carries the
     * status with no data.
     */
    private void replyWithData(CallBackFunction callBack, int status, BridgeParams data) {
        if (callBack != null) {
            callBack.onCallBack(JsBridgeDispatcher.buildResponse(status, data));
        }
    }
}
