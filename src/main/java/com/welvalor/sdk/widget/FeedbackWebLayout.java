/*
 * Hosts a WebView with a thin horizontal progress bar above it and, after a load error, a tappable
 * error view that retries the failed URL. Construction creates the WebView, adds the bar, applies
 * settings and installs both clients, then creates the link helper. A callback set later through
 * setOnPageLoadListener receives page, title, error and intent events. Progress is simulated on a
 * 0–1000 scale: each page start resets the counters and starts a main-thread handler that ticks
 * every 20 ms, easing currentProgress toward the WebView's reported progress until finish.
 * Destroying the WebView nulls the field, which stops the tick loop and turns the null-checked
 * methods into no-ops.
 */
package com.welvalor.sdk.widget;

import com.welvalor.sdk.f.ContactAppLauncher;
import com.welvalor.sdk.f.WebViewConfigurator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.image.DebugLog2;

import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.R;
import com.welvalor.sdk.f.WebViewCallback;

import java.lang.ref.WeakReference;

public class FeedbackWebLayout extends FrameLayout {

    public WebView webView;
    public View errorView;
    public View networkErrorText;
    /**
     * Stays null through construction, because the constructors run initViews before any caller
     * can set it; setOnPageLoadListener attaches it to both this layout and the helper.
     */
    public WebViewCallback pageLoadListener;
    /**
     * When non-null, a retry from the error view re-sends the failed URL as a POST with these
     * bytes instead of a GET.
     */
    public byte[] postData;

    public ContactAppLauncher webViewHelper;

    public FeedbackWebLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FeedbackWebLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedbackWebLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeedbackWebLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Order matters: the WebView is added first so it is child 0, and the progress bar, added
     * second, draws over it. The chrome client setup needs the WebView; if WebView construction
     * threw, that setup returns early and the layout holds just the bar.
     */
    public final void initViews(Context context) {
        addWebView(context);

        addProgressBar(context);
        setupWebChromeClient();

        initHelper();
    }

    /**
     * At construction time pageLoadListener is still null, so this check normally does nothing and
     * the listener reaches the helper later through setOnPageLoadListener.
     */
    public final void initHelper() {
        webViewHelper = new ContactAppLauncher();
        if (pageLoadListener != null) {
            webViewHelper.setPageLoadListener(pageLoadListener);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Removes the WebView from this layout before destroying it, then clears the field; the null
     * field is what stops WebProgressHandler's tick loop. If any step throws, the error is printed
     * and the field keeps its old value.
     */
    public void destroyWebView() {
        if (webView != null) {
            try {
                removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * resumeTimers resumes JavaScript timers for every WebView in the process, not only this one;
     * pauseWebView does not pause them.
     */
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Returns false once the WebView has been destroyed; otherwise the answer comes from the
     * helper rather than directly from the WebView.
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webViewHelper.canGoBack(webView);
        }
        return false;
    }

    public boolean isWebViewReleased() {
        return webView == null;
    }

    /**
     * If WebView construction throws, the error is printed and webView stays null, which the null
     * checks in the other methods rely on.
     */
    public void addWebView(Context context) {
        try {
            webView = new WebView(context);
            addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error view on the first failure and, on later failures, only re-enables its click
     * handling. The click flag doubles as state: true means waiting for the user to retry, false
     * means a retry is loading, and onPageFinished removes the view only in the false case.
     */
    public void showError(String failUrl) {
        if (errorView == null) {
            // Inflated without attaching, then inserted just below the last child; with the
            // WebView and progress bar present (two children) it lands at index 1, covering the
            // WebView while the bar stays on top.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_layout_webview_error, this, false);
            addView(errorView, getChildCount() - 1);
            networkErrorText = errorView.findViewById(R.id.tv_network);
            // Both listeners capture failUrl from this first failure; a later failure reuses the
            // existing view, so a retry reloads this first URL.
            errorView.setOnClickListener(createRetryListener(failUrl));
            networkErrorText.setOnClickListener(createRetryListener(failUrl));
        } else {
            networkErrorText.setClickable(true);
            errorView.setClickable(true);
        }
    }

    @NonNull
    public final OnClickListener createRetryListener(final String failUrl) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing after the WebView is destroyed or when the failing URL is null or
                // empty.
                if (webView == null || TextUtils.isEmpty(failUrl)) {
                    return;
                }
                if (postData != null) {
                    webView.postUrl(failUrl, postData);
                } else {
                    webView.loadUrl(failUrl);
                }
                // Marks the retry as in progress so the next onPageFinished removes the error
                // view; if that load reports an error, showError makes both views clickable again,
                // and a clickable error view is kept.
                errorView.setClickable(false);
                networkErrorText.setClickable(false);
            }
        };
    }

    public void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                } else {
                    return false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isHttpUrl(url)) {
                    return false;
                } else {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);

                        if (pageLoadListener != null) {
                            if (pageLoadListener.onIntentRequested(intent)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FeedbackManager.getApplication().startActivity(intent);
                                pageLoadListener.onIntentLaunched(url);
                            }
                        }
                    } catch (Throwable e) {
                        if (pageLoadListener != null) {
                            pageLoadListener.onIntentLaunchFailed(url);
                        }
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the String-based error callback: it shows the retry view for failingUrl,
                // then notifies the listener.
                DebugLog2.debugLog("FeedbackWebLayout", "failingUrl:" + failingUrl);
                showError(failingUrl);
                if (pageLoadListener != null) {
                    pageLoadListener.onReceivedError();
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are only forwarded to the listener; they do not show the
                // error view.
                if (pageLoadListener != null) {
                    pageLoadListener.onHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handlePageStart(view, url);
                DebugLog2.debugLog("FeedbackWebLayout", "onPageStarted : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DebugLog2.debugLog("FeedbackWebLayout", "onPageFinished");
                // onPageLoaded pushes the progress target to full before the listener hears of the
                // finish. The error view is removed here only when it is not clickable, that is
                // after the user tapped retry, so a page that failed keeps its retry view.
                onPageLoaded(url);
                super.onPageFinished(view, url);
                if (errorView != null && !errorView.isClickable()) {
                    removeView(errorView);
                    errorView = null;
                    networkErrorText = null;
                }
                if (pageLoadListener != null) {
                    pageLoadListener.onPageFinished(view, url);
                }
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Restarts simulated progress at zero with a step of 5, queues the first tick, then reads the
     * WebView's current progress as the target; the helper and the listener are notified even when
     * progress is disabled.
     */
    public void handlePageStart(WebView view, String url) {
        if (progressEnabled) {
            if (progressBar != null) {
                if (progressBar.getVisibility() != VISIBLE) {
                    progressBar.setVisibility(VISIBLE);
                }
            }
            currentProgress = 0;
            targetProgress = 0;
            progressStep = 5;
            progressHandler.sendProgressMessage(view);
            syncProgress(view);
        }
        webViewHelper.onPageStarted();
        if (pageLoadListener != null) {
            pageLoadListener.onPageStarted(url);
        }
    }

    /**
     * Only lower-case http: and https: prefixes count; null returns false.
     */
    public boolean isHttpUrl(String url) {
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            return true;
        }
        return false;
    }

    /**
     * Besides the chrome client, this applies the WebView settings and installs the WebViewClient,
     * so it performs all client setup; it returns early when the WebView could not be created.
     */
    public final void setupWebChromeClient() {
        if (webView == null) {
            return;
        }
        WebViewConfigurator.applySettings(webView);
        setupWebViewClient();
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DebugLog2.log("onReceivedTitle : " + title);
                if (pageLoadListener != null) {
                    pageLoadListener.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle("alert");
                dialog.setMessage(message);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                result.confirm();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the user must pick a button; either choice
                // answers for this origin with retain set to false, so the decision is not
                // remembered for later requests.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle(origin);
                dialog.setMessage("是否允许获取您的位置信息？");
                dialog.setCancelable(false);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    // A new window is only provided when there is an Activity context. The new
                    // WebView is not added to any layout: the page it is sent to opens in this
                    // WebView, and the new one is destroyed.
                    WebView newWebView = new WebView(view.getContext());
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                            view.loadUrl(url);
                            popup.destroy();
                            return true;
                        }
                    });
                    // The transport carried in resultMsg receives the new WebView, and sending the
                    // message lets the WebView finish opening the window.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    public WebProgressHandler progressHandler = new WebProgressHandler(this);

    public boolean progressEnabled = true;
    public ProgressBar progressBar;
    public boolean progressVisible;
    /**
     * Base multiplier for progressStep on each tick: 0.9 with no WebView, 0.8 once syncProgress
     * reads one; below 1 it shrinks the step unless the gap to the target is large.
     */
    public float progressFactor = 0.9f;
    /**
     * currentProgress is what the bar shows, targetProgress is the WebView's progress scaled to
     * 0–1000, and progressStep is the amount added per tick, never below 5.
     */
    public int currentProgress;
    public int targetProgress;
    public int progressStep;

    public void addProgressBar(Context context) {
        if (context == null) {
            return;
        }
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 1000 gives ten bar steps per percentage point of WebView.getProgress, which
        // runs 0–100.
        progressBar.setMax(1000);
        final GradientDrawable drawable_bg = new GradientDrawable();
        drawable_bg.setCornerRadius(8);
        drawable_bg.setColor(Color.parseColor("#E4E7ED"));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor("#409EFF"));
        // The fill is clipped horizontally from the start edge, so the drawable level that
        // ProgressBar sets from the progress controls how much of the width is filled.
        ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);
        progressBar.setBackground(drawable_bg);

        // Full width and 2 dp tall; added after the WebView, so it draws above it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(2));
        addView(progressBar, params);
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.0, so 6 px. Density
     * comes from the application registered with FeedbackManager, not from this view's context.
     */
    public static int dpToPx(float dp) {
        final float scale = FeedbackManager.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * WebView progress 0–100 is scaled by ten, so 45% sets targetProgress to 450. The bar is then
     * redrawn at currentProgress, not at the target; the target only steers the step size in
     * setViewProgress.
     */
    public void syncProgress(WebView view) {
        if (view != null) {
            targetProgress = view.getProgress() * 10;
            progressFactor = 0.8f;
            setWebViewProgress(currentProgress);
        } else {
            progressFactor = 0.9f;
        }
    }

    /**
     * Sets the target to full, redraws the bar and passes the finished URL to the helper. Runs
     * from onPageFinished and again when the handler receives the finish message.
     */
    public void onPageLoaded(String url) {
        targetProgress = 1000;
        setWebViewProgress(currentProgress);
        webViewHelper.onPageFinished(url);
    }

    /**
     * Sets the listener on both this layout and the helper, because the helper was created before
     * any listener existed.
     */
    public void setOnPageLoadListener(WebViewCallback callback) {
        this.pageLoadListener = callback;
        webViewHelper.setPageLoadListener(callback);
    }

    /**
     * The bar is visible only for values strictly between 0 and 1000. At or below 0 it is emptied
     * and hidden; at 1000 or more it is filled, hidden, and a finish message is queued.
     */
    public void setWebViewProgress(int currentProgress) {
        if (progressEnabled) {
            if (progressBar != null) {
                if (currentProgress > 0 && currentProgress < 1000) {
                    if (!progressVisible) {
                        progressVisible = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(currentProgress);
                } else {
                    if (currentProgress <= 0) {
                        progressBar.setProgress(0);
                    } else if (currentProgress >= 1000) {
                        progressBar.setProgress(1000);
                        progressHandler.sendFinishMessage();
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    progressVisible = false;
                }
            }
        }
    }

    // Moves the bar toward the page's reported progress, slowing down near the end.
    private void setViewProgress(WebView view) {
        // The step is scaled by progressFactor plus the remaining gap as a fraction of 1000, and
        // never falls below 5. Example: step 5, factor 0.8, current 0 and target 1000 give 5 × 1.8
        // = 9; with target 300 the multiplier is 1.1 and int(5.5) keeps the step at 5.
        float addProgress = (targetProgress - currentProgress) * 1.0f / 1000;
        progressStep = (int) Math.max(progressStep * (progressFactor + addProgress), 5);
        // A full step is taken while the result stays below 990, does not pass the target, or the
        // target is already complete. Otherwise the bar creeps: half a step if that stays below
        // 990, with the step cut to 80%, else no move. Example: current 980, recomputed step 16,
        // target 950 give 988 and step 12; with step 20 the midpoint 990 is rejected and current
        // stays 980.
        if (currentProgress + progressStep < 990 || currentProgress + progressStep <= targetProgress || targetProgress >= 1000) {
            currentProgress += progressStep;
        } else {
            int midProgress = currentProgress + progressStep / 2;
            if (midProgress < 990) {
                currentProgress = midProgress;
                progressStep = (int) (progressStep * 0.8);
            }
        }
        if (currentProgress > 1000) {
            currentProgress = 1000;
        }
        // Re-reads the target from the WebView and redraws the bar at the new value.
        syncProgress(view);
        // When the target is 0 or at least 990 and the bar has reached 990, a finish message is
        // queued, both counters reset to 0 and the bar is hidden; that message, due before the
        // next 20 ms tick, cancels the tick loop.
        if (targetProgress == 2000 || targetProgress >= 990 || targetProgress == 0) {
            if (currentProgress >= 990) {
                progressHandler.sendFinishMessage();
                currentProgress = 0;
                targetProgress = 0;
                progressBar.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Runs the progress loop on the main looper: message 1 is a tick, message 2 a finish. The
     * layout is held weakly so pending messages do not keep it alive, and messages are dropped
     * once it is collected or its WebView destroyed.
     */
    public static class WebProgressHandler extends Handler {

        public WeakReference<FeedbackWebLayout> layoutRef;
        /**
         * Interval between ticks, giving about 50 progress updates per second.
         */
        public long delayMillis = 20;

        public WebProgressHandler(FeedbackWebLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackWebLayout layout = layoutRef.get();
            if (layout == null || layout.isWebViewReleased()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    WebView view = (WebView) msg.obj;
                    updateProgress(layout, view);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = view;
                    // Clearing pending ticks before re-posting keeps a single tick chain, even
                    // when handlePageStart sends a fresh tick while one is pending.
                    this.removeMessages(1);
                    this.sendMessageDelayed(message, delayMillis);
                    break;
                case 2:
                    // Stops the tick loop, then runs onPageLoaded with the WebView's current URL;
                    // the release check above guarantees the WebView still exists.
                    removeMessages(1);
                    layout.onPageLoaded(layout.getWebView().getUrl());
                    break;
            }
        }

        public void sendProgressMessage(WebView webView) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = webView;
            sendMessage(message);
        }

        public void sendFinishMessage() {
            Message message = Message.obtain();
            message.what = 2;
            sendMessage(message);
        }
    }

    /**
     * One tick of the progress animation, called by the handler every 20 ms while a page loads.
     */
    public static void updateProgress(FeedbackWebLayout layout, WebView view) {
        layout.setViewProgress(view);
    }

}
