package com.github.lzyzsd.jsbridge2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Stand-in for the JsBridge WebView library (com.github.lzyzsd jsbridge fork, not served): the
 * page gets window.WebViewJavascriptBridge (registerHandler / callHandler) once it has loaded,
 * and messages go both ways as JSON {handlerName, data, callbackId} / {responseId, responseData}.
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // the library's own "yy://" message urls never load a page
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
