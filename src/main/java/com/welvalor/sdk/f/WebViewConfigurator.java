/*
 * Applies one fixed set of WebSettings to a given WebView in place, with nothing returned.
 */
package com.welvalor.sdk.f;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView settings of the feedback pages: JavaScript and DOM storage on, pages fit the
 * screen, no file access.
 */
public class WebViewConfigurator {

    public static void applySettings(WebView webView) {
        // A null WebView is ignored, so callers need no null check of their own.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        // LOAD_DEFAULT leaves caching to the usual HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
