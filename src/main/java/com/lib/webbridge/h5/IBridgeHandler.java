/*
 * Declares the native operations that page scripts can invoke through the bridge. Every operation
 * has the same shape: the raw data string sent by the page comes in, and the result is returned
 * asynchronously through the supplied CallBackFunction. Implementations decide themselves how to
 * parse data and when to call the callback.
 */
package com.lib.webbridge.h5;

import com.github.lzyzsd.jsbridge2.CallBackFunction;

public interface IBridgeHandler {

    /**
     * Each method receives the page's payload as an unparsed string and must reply through
     * function, since the page waits on that callback for its result.
     */
    void jsxGetHeaderInfo(String data, CallBackFunction function);

    void jsxGetUserInfo(String data, CallBackFunction function);

    void jsxGetDeviceData(String data, CallBackFunction function);

    void jsxGetAppInfo(String data, CallBackFunction function);

    void jsxCanIUse(String data, CallBackFunction function);

    void jsxSaveBase64ToFile(String data, CallBackFunction function);

    void jsxStartCommonWebActivity(String data, CallBackFunction function);

    void jsxStartApp(String data, CallBackFunction function);

    void jsxRequestAppUpgrade(String data, CallBackFunction function);

    void jsxSaveVideoToGallery(String data, CallBackFunction function);

    void jsxSetEnableRefresh(String data, CallBackFunction function);

    void jsxOnNeedInterceptBack(String data, CallBackFunction function);

    void jsxForceLoad(String data, CallBackFunction function);

    void jsxCloseWindow(String data, CallBackFunction function);

    void jsxQueryApp(String data, CallBackFunction function);

    void jsxGoRouter(String data, CallBackFunction function);

    void jsxOpenDeepLink(String data, CallBackFunction function);

    void jsxGetReportInfo(String data, CallBackFunction function);

    void jsxGetData(String data, CallBackFunction function);

    void jsxSaveData(String data, CallBackFunction function);

    void jsxGetLoginState(String data, CallBackFunction function);

    void jsxGoToLogin(String data, CallBackFunction function);

    void jsxStatistics(String data, CallBackFunction function);

    void jsxSaveImageToGallery(String data, CallBackFunction function);

    void jsxIsVisible(String data, CallBackFunction function);

    void jsxEncryptString(String data, CallBackFunction function);

    void jsxDecryptString(String data, CallBackFunction function);

    void jsxWxPay(String data, CallBackFunction function);

    void jsxAliPay(String data, CallBackFunction function);

    void jsxShareImageToWx(String data, CallBackFunction function);

    void jsxShareImageToWxCircle(String data, CallBackFunction function);

    void jsxShareWebToWxCircle(String data, CallBackFunction function);

    void jsxShareWebToWx(String data, CallBackFunction function);

    void jsxCloseAndNewWindow(String data, CallBackFunction function);

    void jsxNotifyPaySuccess(String data, CallBackFunction function);

    void jsxGoBack(String data, CallBackFunction function);
}
