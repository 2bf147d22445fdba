/*
 * Hosts a BridgeWebView in a FrameLayout with a 2dp progress bar on top and an error view with a
 * retry action, and passes page events on to an OnPageLoadListener. Every constructor runs init,
 * which creates the WebView first because both client setups return early while it is null.
 * Progress is shown on a 0 to 1000 scale. onPageStarted resets the counters and starts a
 * ProgressHandler loop on the main thread, which every 20 ms moves the shown value toward ten
 * times the WebView's own progress. The loop ends with a finish message, which calls
 * onPageLoadFinished and the PageLoadTracker.
 */
package com.lib.webbridge.widget;

import app.logging.MagicianLogger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge2.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge2.BridgeWebView;
import com.github.lzyzsd.jsbridge2.BridgeWebViewClient;
import com.lib.base.ui.listener.OnPageLoadListener;
import com.lib.base.ui.widget.NumberProgressBar;
import com.lib.main_service.IMainService;
import com.lib.webbridge.R;

import webbridge.ActivityLifecycleHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import app.util4.PageLoadTracker;
import app.util4.WebSettingsHelper;
import app.util4.ScreenUtils;
import com.zendevan.library1.util.NetworkUtils;
import app.util4.AppConfig;

public class BridgeWebLayout extends FrameLayout {

    public static final String TAG = "BridgeWebLayout";
    public BridgeWebView webView;
    public View retryButton;
    public View errorView;
    public FragmentActivity activity;
    public OnPageLoadListener mPageLoadListener;
    /**
     * Body used by the retry listener: when non-null the failed URL is reloaded with postUrl,
     * otherwise with loadUrl.
     */
    public byte[] postData;
    /**
     * Caches whether setWebViewProgress last made the bar visible, so its visible branch calls
     * setVisibility only on a change.
     */
    public boolean progressVisible;
    public NumberProgressBar progressBar;

    /**
     * Created in init after the clients are set up, so setOnPageLoadListener relies on a
     * constructor having run.
     */
    public PageLoadTracker progressHelper;
    /**
     * Shown progress on the 0 to MAX_PROGRESS scale; reset to 0 at each page start and after a
     * finished animation.
     */
    public int progress;

    /**
     * Added to the gap ratio when the step is rescaled each tick; updateProgressFromView sets 0.8
     * while a WebView is passed and 0.9 when it gets null.
     */
    public float progressFactor = 0.9f;
    /**
     * Increment per tick; starts at 5 on page start, and each rescale floors it at 5.
     */
    public int progressStep;

    public boolean progressEnabled = true;

    /**
     * Ten times WebView.getProgress(), whose range is 0 to 100, so one percent of page progress is
     * ten units here.
     */
    public static final int MAX_PROGRESS = 1000;

    /**
     * Value the animation chases; set to MAX_PROGRESS by onPageLoadFinished and refreshed from the
     * WebView after every tick.
     */
    public int progressTarget;

    public BridgeWebLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BridgeWebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BridgeWebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BridgeWebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    /**
     * progressHelper must already exist, which holds once any constructor has returned.
     */
    public void setOnPageLoadListener(OnPageLoadListener listener) {
        mPageLoadListener = listener;
        progressHelper.setOnPageLoadListener(mPageLoadListener);
    }

    public boolean isWebViewNull() {
        return webView == null;
    }


    /**
     * Order matters: initWebView comes first because setupWebChromeClient, which also installs the
     * WebViewClient, does nothing while webView is null. The progress bar is added after the
     * WebView so the FrameLayout draws it above.
     */
    public final void init(Context context) {
        initWebView(context);
        initProgressBar(context);
        setupWebChromeClient();
        initProgressHelper();
    }

    /**
     * During construction mPageLoadListener is still null, so the listener normally reaches the
     * tracker later through setOnPageLoadListener.
     */
    public final void initProgressHelper() {
        progressHelper = new PageLoadTracker();
        if (mPageLoadListener != null) {
            progressHelper.setOnPageLoadListener(mPageLoadListener);
        }
    }

    public boolean isPageLoading() {
        if (webView != null) {
            return progressHelper.isLoading(webView);
        }
        return false;
    }

    /**
     * Hands results to the ActivityLifecycleHelper singleton, which the file chooser path gives
     * the activity before it opens a chooser.
     */
    public void onActivityResult(int requestCode, Intent data) {
        ActivityLifecycleHelper.getInstance().onActivityResult(requestCode, data);
    }

    /**
     * The error view is inflated once, on the first failure. It goes in at index getChildCount() -
     * 1, which after init is the progress bar's slot, so it covers the WebView while the bar stays
     * on top. Its listeners keep the URL captured at inflation; later failures only restore
     * clickability. Clickability also marks state: a retry makes both views unclickable, and
     * onPageFinished removes the error view only while it is unclickable, so a failure during the
     * retry keeps it shown.
     */
    public void showErrorView(String url) {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_webview_error, this, false);
            addView(errorView, getChildCount() - 1);
            retryButton = errorView.findViewById(R.id.btn_retry);
            errorView.setOnClickListener(createRetryListener(url));
            retryButton.setOnClickListener(createRetryListener(url));
        } else {
            retryButton.setClickable(true);
            errorView.setClickable(true);
        }
    }

    @NonNull
    public final OnClickListener createRetryListener(String url) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(AppConfig.getContext())) {
                    Toast.makeText(AppConfig.getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    if (webView != null && !TextUtils.isEmpty(url)) {
                        if (getPostData() != null) {
                            webView.postUrl(url, getPostData());
                        } else {
                            webView.loadUrl(url);
                        }
                        // Making both views unclickable blocks repeated taps while the retry loads
                        // and tells onPageFinished the error view can be removed.
                        errorView.setClickable(false);
                        retryButton.setClickable(false);
                    }
                }
            }
        };
    }

    /**
     * Drives the progress animation on the main looper. Message 1 is one tick that reschedules
     * itself, and message 2 stops the loop and finishes the page. The layout is held weakly so
     * queued messages do not keep it alive, and a collected layout or destroyed WebView ends the
     * loop.
     */
    public static class ProgressHandler extends Handler {
        public WeakReference<BridgeWebLayout> layoutRef;
        public long delayMillis = 20;

        public ProgressHandler(BridgeWebLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            BridgeWebLayout layout = layoutRef.get();
            if (layout == null || layout.isWebViewNull()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    final WebView webView = (WebView) msg.obj;
                    updateProgress(layout, webView);
                    Message newMsg = Message.obtain();
                    newMsg.what = 1;
                    newMsg.obj = webView;
                    // Clearing pending ticks before posting the next one keeps at most one loop
                    // running, even if a new page start queued another tick.
                    removeMessages(1);
                    sendMessageDelayed(newMsg, delayMillis);
                    break;

                case 2:
                    // Dropping pending ticks ends the animation loop before the finish callbacks
                    // run.
                    removeMessages(1);
                    // getWebView is non-null here because isWebViewNull was checked above.
                    layout.onPageLoadFinished(layout.getWebView().getUrl());
                    break;
            }
        }

        public void sendProgressMessage(WebView webView) {
            Message newMsg = Message.obtain();
            newMsg.what = 1;
            newMsg.obj = webView;
            sendMessage(newMsg);
        }

        public void sendFinishMessage() {
            Message newMsg = Message.obtain();
            newMsg.what = 2;
            sendMessage(newMsg);
        }
    }


    /**
     * Field initializers run after the FrameLayout constructor and before init, so the handler
     * exists when onPageLoadStarted first uses it.
     */
    public ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * The bar spans the full width (-1 is MATCH_PARENT) at 2dp high. Its maximum matches
     * MAX_PROGRESS, and color 0 makes the unreached part transparent.
     */
    public void initProgressBar(Context context) {
        if (context == null) {
            return;
        }
        progressBar = new NumberProgressBar(context);
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgressTextVisibility(1);
        Drawable mProgressDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.progress_bar_transparent2, null);
        progressBar.setGradientDrawable(mProgressDrawable);
        progressBar.setUnreachedBarColor(0);
        addView(progressBar, new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(2)));
    }

    /**
     * Besides hiding the bar, clearing the flag stops onPageLoadStarted from starting the tick
     * loop and makes setWebViewProgress do nothing.
     */
    public void disableProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        progressEnabled = false;
    }

    /**
     * Runs at page start and after every tick, pulling the WebView's progress into progressTarget
     * and pushing the shown value to the bar. For example, WebView progress 45 gives a target of
     * 450.
     */
    public void updateProgressFromView(WebView webView) {
        if (webView != null) {
            progressTarget = webView.getProgress() * 10;
            progressFactor = 0.8f;
            setWebViewProgress(progress);
        } else {
            progressFactor = 0.9f;
        }
    }

    /**
     * Static so the handler reaches the layout only through its weak reference.
     */
    private static void updateProgress(BridgeWebLayout layout, WebView webView) {
        layout.setViewProgress(webView);
    }

    /**
     * One animation tick. The step is scaled by the remaining gap as a fraction of MAX_PROGRESS
     * plus progressFactor. With factor 0.8 it grows when the gap is over 200 and shrinks
     * otherwise. Example: progress 100, target 800 and step 5 give ratio 0.7, step 7 and progress
     * 107. Once progress passes the target the ratio turns negative and the step falls back to 5.
     */
    private void setViewProgress(WebView webView) {
        float ratio = (progressTarget - progress) * 1.0f / MAX_PROGRESS;
        progressStep = (int) Math.max(progressStep * (ratio + progressFactor), 5);
        int next = progress + progressStep;
        // Example with target 600: progress 980 and step 10 give next 990, so progress moves to
        // 985 and the step to 8. From 985, a half step of 5 would reach 990, so progress holds.
        if (next >= 990 && next > progressTarget && progressTarget < MAX_PROGRESS) {
            // near the end while the page is still loading: creep forward with half steps below 990
            if (progress + progressStep / 2 < 990) {
                progress = progress + progressStep / 2;
                progressStep = (int) (progressStep * 0.8);
            }
        } else {
            progress = next;
        }

        // The clamp matters when the target is already MAX_PROGRESS and a full step overshoots it.
        if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        updateProgressFromView(webView);
        // The animation completes once progress reaches 990 and the target is at least 990 (page
        // at 99 or 100 percent) or still 0. It then posts the finish message, resets both counters
        // for the next page and hides the bar.
        if ((progressTarget == (MAX_PROGRESS * 2) || progressTarget >= 990 || progressTarget == 0) && progress >= 990) {
            progressHandler.sendFinishMessage();
            progress = 0;
            progressTarget = 0;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Values strictly between 0 and MAX_PROGRESS show the bar and set it. Zero or less resets it,
     * and MAX_PROGRESS or more fills it and posts a finish message; both out-of-range cases hide
     * the bar.
     */
    public void setWebViewProgress(int progress) {
        if (progressBar != null && progressEnabled) {
            if (progress > 0 && progress < MAX_PROGRESS) {
                if (!progressVisible) {
                    progressVisible = true;
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(progress);
            } else {
                if (progress <= 0) {
                    progressBar.setProgress(0);
                } else if (progress >= MAX_PROGRESS) {
                    progressBar.setProgress(MAX_PROGRESS);
                    progressHandler.sendFinishMessage();
                }
                progressBar.setVisibility(INVISIBLE);
                progressVisible = false;
            }
        }
    }

    private byte[] getPostData() {
        return postData;
    }

    /**
     * Also applies the WebView settings and installs the WebViewClient, all of which need a
     * non-null webView.
     */
    public final void setupWebChromeClient() {
        if (webView == null) {
            return;
        }
        WebSettingsHelper.init(webView);
        setupWebViewClient();
        webView.setWebChromeClient(new BridgeWebChromeClient(webView) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("alert");
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // The result is confirmed as soon as the dialog is shown, so the page's alert call
                // returns without waiting for the user's tap.
                result.confirm();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(origin + " 请求获取您的位置信息");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both refusal and cancelling the dialog deny the origin without asking
                        // the WebView to remember the choice.
                        callback.invoke(origin, false, false);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.create().show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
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
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A popup window gets a bare WebView only when the context is an Activity; the
                // page it is sent to opens in this WebView, and the bare one is destroyed.
                // Otherwise the default handling applies.
                if (view.getContext() instanceof Activity) {
                    WebView newView = new WebView(view.getContext());
                    newView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                            view.loadUrl(url);
                            popup.destroy();
                            return true;
                        }
                    });
                    // The WebView passes a WebViewTransport in resultMsg.obj; setting the new view
                    // on it and sending the message hands the popup over.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newView);
                    resultMsg.sendToTarget();
                    return true;
                } else {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                MagicianLogger.printInfoPlain(TAG, "onReceivedTitle : " + title);
                if (mPageLoadListener != null) {
                    mPageLoadListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                try {
                    // With no accept types no chooser opens, and false lets the WebView end the
                    // request itself.
                    if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) {
                        return false;
                    }
                    // The chooser opens only once storage and camera permission has been granted,
                    // and only the first accept type is passed on. A denial hands the page no file.
                    IMainService.opt().requestStorageCameraPermission(activity, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ActivityLifecycleHelper.getInstance().setActivity(activity);
                            String acceptTypes = fileChooserParams.getAcceptTypes()[0];
                            ActivityLifecycleHelper.getInstance().openFileChooser(filePathCallback, acceptTypes, null);
                            return null;
                        }
                    }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            filePathCallback.onReceiveValue(null);
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If anything above throws, the superclass handling takes over.
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Returning true claims the request, so filePathCallback is answered later by one
                // of the two permission callbacks.
                return true;
            }
        });
    }

    /**
     * pauseTimers is not called, so JavaScript timers are not paused here.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * resumeTimers acts on all WebViews in the process, not just this one.
     */
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * The view is detached before it is destroyed, and webView is then set to null. The null
     * checks elsewhere turn later calls into no-ops, and the progress handler stops its loop.
     */
    public void destroyWebView() {
        if (webView != null) {
            try {
                removeView(webView);
                webView.removeAllViews();
                webView.freeMemory();
                webView.clearCache(false);
                webView.destroy();
                webView = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    /**
     * If the constructor throws, webView stays null and every later setup step skips its work.
     */
    public void initWebView(Context context) {
        try {
            webView = new BridgeWebView(context);
            addView(webView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Case-sensitive prefix test; URLs with other schemes go to the deep-link path.
     */
    public boolean isHttpUrl(String url) {
        return (url != null) && (url.startsWith("http:") || url.startsWith("https:"));
    }

    /**
     * Returns true when at least one activity handles the intent, and a NullPointerException
     * counts as not resolvable. The final expression is just the negation of isEmpty.
     */
    public boolean canResolveIntent(Context context, Intent intent) {
        boolean isEmpty;
        try {
            isEmpty = context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e2) {
            return false;
        }
        return true ^ isEmpty;
    }

    public void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        BridgeWebViewClient client = new BridgeWebViewClient(webView) {
            // Last Referer header seen on a request; recorded in shouldInterceptRequest and added
            // when a navigation is re-issued with custom headers.
            public String lastReferer;

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Reduces the request to its URL string and reuses the string overload; a null
                // request or URL is left to the WebView.
                if (request != null && request.getUrl() != null) {
                    return shouldOverrideUrlLoading(webView, request.getUrl().toString());
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url != null && url.startsWith("yy://")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                // http / https links: reload with the listener's headers if it supplies any
                if (isHttpUrl(url)) {
                    // With no listener, or no headers, false lets the WebView load the link
                    // itself. headerMap is changed in place when a Referer is added.
                    if (mPageLoadListener != null) {
                        Map<String, String> headerMap = mPageLoadListener.getHeaderMap(url);
                        if (headerMap != null && !headerMap.isEmpty()) {
                            if (!TextUtils.isEmpty(lastReferer)) {
                                headerMap.put("Referer", lastReferer);
                            }
                            webView.loadUrl(url, headerMap);
                            return true;
                        }
                    }
                    return false;
                }
                // deep links
                try {
                    // The URL is parsed as an intent URI and limited to browsable activities. It
                    // starts only if it resolves and the listener allows it, with NEW_TASK because
                    // it launches from AppConfig's context. An intent that does not resolve is
                    // reported as an uninstalled app, and parse or launch failures are swallowed.
                    Intent deepLinkIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    deepLinkIntent.addCategory("android.intent.category.BROWSABLE");
                    if (canResolveIntent(AppConfig.getContext(), deepLinkIntent)) {
                        if (mPageLoadListener != null && mPageLoadListener.isDeeplinkWhite(deepLinkIntent)) {
                            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppConfig.getContext().startActivity(deepLinkIntent);
                            mPageLoadListener.onPageDeepLinkJump(url);
                        }
                    } else {
                        if (mPageLoadListener != null) {
                            mPageLoadListener.onDeepLinkAppUninstall(url);
                        }
                    }
                } catch (Throwable th) {
                }
                // Every non-http URL is consumed, so the WebView never loads such a scheme itself,
                // whether or not an app was opened.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Starts the progress animation and notifies the tracker and the listener.
                onPageLoadStarted(webView, url);
                MagicianLogger.printInfoPlain(TAG, "onPageStarted : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                MagicianLogger.printInfoPlain(TAG, "onPageFinished");
                // Progress is completed before the superclass callback and before the error view
                // check.
                onPageLoadFinished(url);
                super.onPageFinished(view, url);
                // An unclickable error view means a retry was issued and no new error followed, so
                // it can go.
                if (errorView != null && !errorView.isClickable()) {
                    removeView(errorView);
                    errorView = null;
                    retryButton = null;
                }
                if (mPageLoadListener != null) {
                    mPageLoadListener.onPageFinished(url);
                }
            }

            /**
             * 报告错误信息
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MagicianLogger.printInfoPlain(TAG, "failingUrl:" + failingUrl);
                // Each error shows the error view or makes it clickable again; an existing view
                // keeps the URL it was first built with.
                showErrorView(failingUrl);
                if (mPageLoadListener != null) {
                    mPageLoadListener.onReceivedError();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(
                    WebView webView,
                    WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                if (mPageLoadListener != null) {
                    mPageLoadListener.onReceivedHttpError(webView, request, errorResponse);
                }
            }


            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // Runs for every resource request; it only records the Referer and leaves loading
                // to the superclass.
                Map<String, String> headerMap = request.getRequestHeaders();
                if (headerMap != null && headerMap.containsKey("Referer")) {
                    lastReferer = headerMap.get("Referer");
                }
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load, so such pages never display.
                sslErrorHandler.cancel();
            }


        };
        webView.setWebViewClient(client);
    }

    /**
     * Sets the target to the maximum and pushes the current progress to the bar before telling the
     * tracker. The handler's finish message also ends here.
     */
    public void onPageLoadFinished(String url) {
        progressTarget = MAX_PROGRESS;
        setWebViewProgress(progress);
        progressHelper.onPageFinished(url);
    }

    /**
     * Resets progress, target and step before queueing the first tick. The tick runs later on the
     * main looper, after updateProgressFromView has fetched the starting target. The tracker and
     * the listener are notified whether or not the bar is enabled.
     */
    public void onPageLoadStarted(WebView webView, String url) {
        if (progressEnabled) {
            if (progressBar != null && progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }

            progress = 0;
            progressTarget = 0;
            progressStep = 5;
            progressHandler.sendProgressMessage(webView);

            updateProgressFromView(webView);
        }

        progressHelper.onPageStarted();

        if (mPageLoadListener != null) {
            mPageLoadListener.onPageStarted(url);
        }
    }

}
