/*
 * Records a WebView's page-load progress: a page start sets a loading flag, and a page finish
 * clears the flag and stores the url. It also checks whether the WebView can navigate back.
 */
package com.welvalor.sdk.f;

import android.webkit.WebView;

/**
 * Load-state helper of FeedbackWebLayout: keeps the page listener, whether a page is loading and
 * the last finished url, and answers whether the WebView can go back.
 */
public class ContactAppLauncher {
    private WebViewCallback pageLoadListener;
    private boolean loading;
    private String lastFinishedUrl;

    public void setPageLoadListener(WebViewCallback listener) {
        pageLoadListener = listener;
    }

    public boolean canGoBack(WebView webView) {
        // A null WebView counts as unable to go back instead of throwing.
        return webView != null && webView.canGoBack();
    }

    public void onPageStarted() {
        loading = true;
    }

    public void onPageFinished(String url) {
        loading = false;
        lastFinishedUrl = url;
    }
}
