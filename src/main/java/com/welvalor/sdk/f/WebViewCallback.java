/*
 * Receives web view events from page loading, navigation, downloads, errors, titles and closing.
 * Nine methods must be implemented, and four have default no-op bodies that implementers may
 * override.
 */
package com.welvalor.sdk.f;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewCallback {
    void onPageFinished(WebView view, String url);

    void onOpenUrl(String str);

    boolean onIntentRequested(Intent intent);

    void onDownloadRequested(String str);

    void onReload();

    void onHttpError(WebView webview, WebResourceRequest request, WebResourceResponse resp);

    void onReceivedTitle(String title);

    void onClose();

    void onLinkClicked(String url);

    default void onPageStarted(String url) {
    }

    default void onIntentLaunched(String url) {
    }

    default void onIntentLaunchFailed(String url) {
    }

    default void onReceivedError() {
    }

}
