/*
 * Shows a single web page under a title bar. onCreate reads the URL and an optional left title
 * from the extras extra_url and extra_left_title, then builds a WebView in code, configures it,
 * adds it to the content frame and loads the URL. Back presses walk the page history before
 * closing, and onDestroy detaches and destroys the WebView.
 */
package com.zendevan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zendevan.library1.util.UcLog;
import com.zendevan.ui.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private TitleBarView titleBar;
    private FrameLayout contentLayout;
    private WebView webView;
    private String url;
    private String leftTitle;

    /**
     * Bound to the title bar's left button, so that button closes the page.
     */
    private void onLeftClick(View v) {
        finish();
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void onViewInitialized() {
    }

    @Override
    public void performDataRequest() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript(WebView webView, String url) {
        // JavaScript stays off when there is no URL, and any exception from the settings is
        // printed and ignored.
        if (webView == null || TextUtils.isEmpty(url))
            return;
        try {
            WebSettings webSettings = webView.getSettings();

            if (webSettings == null)
                return;
            webSettings.setJavaScriptEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addDarkGuide2() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        UcLog.i("initWebView");
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        // If settings are unavailable, the WebView is neither attached nor loaded, though the
        // field still holds it for onDestroy.
        if (webSettings == null) {
            return;
        }
        enableJavaScript(webView, url);
        addDarkGuide2();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false); // 水平滚动条
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Without a content frame, the page is still loaded but never shown.
        if (contentLayout != null) {
            contentLayout.addView(webView);
        }
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.titleBar);
        // This must be found before initWebView runs, since the WebView is attached to it there.
        contentLayout = findViewById(R.id.content);

        Intent intent = getIntent();
        if (intent != null) {
            leftTitle = intent.getStringExtra("extra_left_title");
            url = intent.getStringExtra("extra_url");
        }
        // Runs after the extras are read because both enableJavaScript and loadUrl use url; a
        // missing intent or extra leaves it null, and nothing loads.
        initWebView();

        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(this::onLeftClick);

        // An empty title leaves the title bar text as the layout defines it.
        if(!TextUtils.isEmpty(leftTitle)){
            titleBar.setTitle(leftTitle);
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy, so the hierarchy doesn't keep
            // holding a destroyed view.
            contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
