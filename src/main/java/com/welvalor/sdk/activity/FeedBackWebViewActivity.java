/*
 * Shows one web page inside the feedback UI, with a title bar, a back control and a close button.
 * launch packs the URL and title into the intent. onCreate sets the layout, applies the
 * translucent status bar when FeedbackSettings enables it, and then initViews wires the buttons,
 * sets the title and loads the URL. The title bar and the system back key share handleBack, and
 * pause, resume and destroy are passed on to the web layout.
 */
package com.welvalor.sdk.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvalor.sdk.FeedbackSettings;
import com.welvalor.sdk.R;
import com.welvalor.sdk.f.WebViewCallback;
import com.welvalor.sdk.ui.FeedbackActivity;
import com.welvalor.sdk.widget.FeedbackWebLayout;

// 显示网页内容
public class FeedBackWebViewActivity extends FeedbackActivity {
    public FeedbackWebLayout webLayout;
    public WebView webView;
    public ImageView closeButton;

    /**
     * Extras "url" and "keytitle" are read back in initViews. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context, so the flag
     * is added for an Application context.
     */
    public  static void launch(Context context, String title,String url){
        Intent intent = new Intent(context, FeedBackWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("keytitle",title);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public int getLayoutId() {
        return R.layout.feedback_activity_webview;
    }

    /**
     * Closes the page only when the web layout cannot step back. Otherwise the WebView steps back.
     */
    private void handleBack(){
        if(webLayout==null || !webLayout.canGoBack()){
            finish();
        } else {
            webView.goBack();
        }
    }

    public void onViewsReady() {

    }

    public void initViews() {
        webLayout = (FeedbackWebLayout) findViewById(R.id.web_layout);
        webView = webLayout.getWebView();
        // Without a WebView the page closes at once and returns, so no listener is attached, no
        // title is set and no URL is loaded.
        if(webView==null) {
            finish();
            return;
        }
        TextView  mTitle = (TextView) findViewById(R.id.feedback_top_tv_title_center);
        closeButton=findViewById(R.id.feedback_back_close);
        // The title bar steps back through handleBack. The close button below finishes the page
        // outright, whatever the history.
        findViewById(R.id.feedback_top_title_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                 handleBack();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { finish();
            }
        });
        onViewsReady();

        String url=getIntent().getStringExtra("url");
        String title=getIntent().getStringExtra("keytitle");
        // An empty or missing title leaves the title view unchanged, and an empty or missing URL
        // means nothing is loaded.
        if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }

        // Every callback here is empty except onIntentRequested, which returns true for each
        // intent.
        webLayout.setOnPageLoadListener(new WebViewCallback() {
            @Override
            public void onClose() { }

            @Override
            public void onLinkClicked(final String url) { }

            @Override
            public void onDownloadRequested(final String url) {

            }

            @Override
            public boolean onIntentRequested(final Intent intent) {
                return true;
            }

            @Override
            public void onOpenUrl(final String url) { }

            @Override
            public void onReceivedTitle(final String title) { }

            @Override
            public void onPageFinished(final WebView view, final String url) { }

            @Override
            public void onHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) { }

            @Override
            public void onReload() { }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (FeedbackSettings.getInstance().isTransStatusBarEnabled()) {
            setTransparentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_title_top_layout));
            setStatusBarLightMode(FeedbackSettings.getInstance().isDarkMode());
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        webLayout.destroyWebView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On both pause and resume, super runs first and then the web layout is paused or resumed.
        webLayout.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webLayout.resumeWebView();
    }
}
