package com.github.lzyzsd.jsbridge2;

import android.webkit.WebChromeClient;

/*
 * Stand-in for the JsBridge WebView library (com.github.lzyzsd jsbridge fork, not served): the
 * page gets window.WebViewJavascriptBridge (registerHandler / callHandler) once it has loaded,
 * and messages go both ways as JSON {handlerName, data, callbackId} / {responseId, responseData}.
 */
public class BridgeWebChromeClient extends WebChromeClient {

    protected final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
