/*
 * Hosts a bridge-enabled web page inside a fragment and keeps the page and the app in sync.
 * Arguments supplied through newInstance are read in onCreate to build the final URL.
 * onViewCreated then loads that URL with generated headers and subscribes to app events. Lifecycle
 * and visibility callbacks all end in callJsMethod, which sends named notifications into the page.
 * Those calls share lastLoadTime, so the page-exposure notification goes out at most once per
 * REFRESH_INTERVAL_MS. Page calls into native code arrive through one registered handler, and
 * onDestroy must run release so the web view and any pending delayed checks are torn down.
 */
package com.lib.webbridge.h5;

import bridge.BridgeParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge2.BridgeWebView;
import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.lib.base.ui.fragment.BaseFragment;
import com.lib.base.ui.listener.OnPageLoadListener;
import com.lib.base.ui.widget.TitleBarWithClose;
import com.lib.base.ui.widget.TwoBallHeader;
import com.lib.main_service.IMainService;
import com.lib.service.data.WebConfig;
import com.lib.webbridge.R;
import com.lib.webbridge.widget.BridgeWebLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.bridge.BridgeDataFactory;
import app.logging.MagicianLogger;
import app.service.EventBusHelper;
import app.service.ServiceLocator;
import app.util4.AppConfig;
import app.util4.GsonUtils;
import com.zendevan.library1.util.NetworkUtils;
import app.util4.ScreenUtils;
import app.util4.StatusBarHelper;
import app.util4.UrlUtils;

import event.AccountCancelEvent;
import event.LoginChangedEvent;
import com.smart.scan.third.event.WxPayRespEvent;

import webbridge.WebFragmentHelper;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BridgeWebFragment extends BaseFragment {

    public static final String TAG = "BridgeWebFragment";
    public static final String KEY_URL = "url";
    public static final String KEY_WEB_CONFIG = "param_web_config";
    /**
     * Minimum gap between two exposure notifications from exposePageIfNeeded. A visibility change
     * within this window after the last load or exposure sends nothing.
     */
    public static final long REFRESH_INTERVAL_MS = 500L;
    public String mUrl;
    public TitleBarWithClose titleBar;
    public BridgeWebLayout bridgeWebLayout;
    public BridgeWebView bridgeWebView;
    public SmartRefreshLayout refreshLayout;
    public Handler mainHandler;
    /**
     * Time of the last load or exposure, in epoch milliseconds. Zero forces the next
     * exposePageIfNeeded call to fire, and the pull-to-refresh listener relies on that.
     */
    public long lastLoadTime = 0L;
    public TwoBallHeader refreshHeader;
    /**
     * Last visibility value sent to the page: 1 when shown and 0 when hidden.
     */
    public int visibility;
    public WebConfig webConfig;
    public WebFragmentHelper camera;

    /**
     * The config is optional and is only put into the bundle when non-null. initData therefore
     * reads a null config back when none was given.
     */
    public static BridgeWebFragment newInstance(String url, WebConfig webConfig) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        if (webConfig != null) {
            args.putParcelable(KEY_WEB_CONFIG, webConfig);
        }
        BridgeWebFragment fragment = new BridgeWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Destroys the web view and drops every pending callback, including the delayed visibility
     * check posted by updateVisibility, so nothing runs against a destroyed view. Nulling
     * mainHandler also makes later updateVisibility calls skip posting entirely.
     */
    public void release() {
        try {
            if (bridgeWebLayout != null) {
                bridgeWebLayout.destroyWebView();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate, before any view exists. If there are no arguments, mUrl stays null. If
     * the URL key is missing, mUrl becomes an empty string. Common query parameters are appended
     * to the URL only when the config asks for them.
     */
    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(KEY_URL, "");
            webConfig = bundle.getParcelable(KEY_WEB_CONFIG);
            MagicianLogger.debugPlain(TAG, "initData: " + mUrl + ", " + webConfig);
        }
        if ((webConfig != null) && webConfig.getAppendCommonParams()) {
            mUrl = UrlUtils.appendQueryParams(mUrl, buildCommonParams());
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the page the user currently sees is told about login changes. The payload is the
     * current user info plus an isLogin flag. reqId is added only for a non-empty request id, and
     * both event subscribers pass null, so they never add it.
     */
    public final void notifyLoginChanged(String requestId) {
        if (!isVisible() || !getUserVisibleHint()) {
            return;
        }
        BridgeParams param = BridgeDataFactory.getUserInfo().toJsonObject();
        param.putBoolean("isLogin", ServiceLocator.getAccountService().isLogin());
        if (!TextUtils.isEmpty(requestId)) {
            param.putString("reqId", requestId);
        }
        callJsMethod("jsx_onLoginChanged", param);
    }

    /**
     * Returns true when the back action is consumed. When the helper is enabled, the action code
     * goes to the page as "type" and the page decides what to do. While the page is still loading,
     * the back action is swallowed with no notification. Otherwise the caller handles back itself.
     */
    public final boolean handleBackPressed(int action) {
        if (isVisible() && bridgeWebView != null) {
            // The page asked to intercept back actions itself
            if (this.camera != null && this.camera.isEnabled()) {
                BridgeParams parama = new BridgeParams();
                parama.putInt("type", action);
                callJsMethod("jsx_backHandle", parama);
                return true;
            }
            if (bridgeWebLayout.isPageLoading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view counts as visible only when some part of it is on screen, so a web view that is
     * attached but scrolled off, clipped or not yet laid out reports false.
     */
    public boolean isWebViewVisible() {
        if (bridgeWebView != null) {
            return bridgeWebView.getGlobalVisibleRect(new Rect());
        }
        return false;
    }

    /**
     * Requires initView to have set bridgeWebView and bridgeWebLayout first. Every page-to-native
     * call comes through the single "jsCallJavaAllInOne" handler, which is built around the helper
     * stored in camera.
     */
    public final void initWebView() {
        if (bridgeWebView == null) {
            return;
        }
        camera = new WebFragmentHelper(this);
        bridgeWebView.registerHandler("jsCallJavaAllInOne", new JsBridgeDispatcher(new JsBridgeHandler(camera, getActivity())));
        // With no config, or when the config forbids it, the long-click listener returns true and
        // consumes the press, so the system's default long-press handling does not run.
        if ((webConfig == null || webConfig.getForbidSysLongClick())) {
            bridgeWebView.setLongClickable(true);
            bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } else {
            bridgeWebView.setLongClickable(false);
        }
        bridgeWebLayout.setOnPageLoadListener(new OnPageLoadListener() {

            @Override
            public boolean isDeeplinkWhite(Intent intent) {
                return true;
            }

            @Override
            public void onPageStarted(String url) {
                onWebPageStarted();
            }

            @Override
            public void onPageFinished(String url) {
                onWebPageFinished();
            }

            @Override
            public void onReceivedError() {
                onWebReceivedError();
            }

            @Override
            public Map<String, String> getHeaderMap(String url) {
                return buildHeaders();
            }

            @Override
            public void onPageDeepLinkJump(String url) {
            }

            @Override
            public void onDeepLinkAppUninstall(String deepLink) {
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webConfig != null && webConfig.getAutoTitle()) {
                    if ((titleBar != null) && !TextUtils.isEmpty(title)) {
                        String url = view.getOriginalUrl();
                        // Skip titles that only repeat the page address
                        if ((TextUtils.isEmpty(url) || !UrlUtils.stripScheme(url).equals(UrlUtils.stripScheme(title)))) {
                            titleBar.setTitle(title);
                        }
                    }
                }
            }

            @Override
            public void showCloseView() {
                if (titleBar != null) {
                    titleBar.showCloseButton();
                }
            }
        });
    }

    /**
     * This and the next two hooks are empty here. They are called from the page-load listener and
     * can be overridden to react to page start, finish and error.
     */
    public void onWebPageFinished() {
    }

    public void onWebPageStarted() {
    }

    public void onWebReceivedError() {
    }

    /**
     * Starts from the main service's common query parameters and removes "timestamp". It adds the
     * status bar height converted to dp, plus ticket and uid when those are non-empty. Extras from
     * the config come last, so on the same key they overwrite anything set earlier.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = IMainService.opt().getCommonQueryParams();
        params.remove("timestamp");
        params.put("statusBarHeight", String.valueOf(ScreenUtils.pxToDp(AppConfig.getContext(), StatusBarHelper.getStatusBarHeight())));
        String ticket = ServiceLocator.getAccountService().getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String uid = ServiceLocator.getStatisticsService().get50Uid();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // Non-null entries of the config's extras JSON become extra params
        if (webConfig != null && !TextUtils.isEmpty(webConfig.getExtras())) {
            BridgeParams extras = GsonUtils.fromJson(webConfig.getExtras(), BridgeParams.class);
            if (extras != null) {
                for (String key : extras.keys()) {
                    BridgeParams value = extras.get(key);
                    // JSON nulls in the extras are skipped rather than written as a string value.
                    if (value != null && !value.isNull()) {
                        params.put(key, value.getAsString());
                    }
                }
            }
        }
        return params;
    }

    public void forwardActivityResult(int requestCode, Intent data) {
        if (bridgeWebLayout != null) {
            bridgeWebLayout.onActivityResult(requestCode, data);
        }
    }

    /**
     * Stores the value before sending it, so getVisibility reflects the last notification even
     * when the web view is gone and nothing is sent.
     */
    public void notifyVisibilityChanged(int visibility) {
        this.visibility = visibility;
        BridgeParams object = new BridgeParams();
        object.putInt("visibility", visibility);
        callJsMethod("jsx_onVisibilityChanged", object);
    }

    /**
     * The page is re-initialised only when a network connection exists. The spinner is always
     * stopped, so an offline pull does not leave the refresh header stuck.
     */
    public void refreshPage() {
        if (NetworkUtils.isNetworkConnected(AppConfig.getContext())) {
            callJsMethod("jsx_initPage", null);
            callJsMethod("jsx_onPullRefresh", null);
        }
        stopRefresh();
    }

    /**
     * Finishes the host activity only when handleBackPressed does not consume the action.
     */
    public void closePage(int action) {
        if (!handleBackPressed(action)) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void setRefreshBackground(int color) {
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(color);
        }
    }

    /**
     * If the web view is not yet on screen, the check is retried once after 100 ms. If the view is
     * still not visible then, the page is told it is hidden, even when isVisible was true.
     */
    public void updateVisibility(boolean isVisible) {
        if (isWebViewVisible()) {
            setPageVisible(isVisible);
        } else if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isWebViewVisible()) {
                        setPageVisible(isVisible);
                    } else {
                        setPageVisible(false);
                    }
                }
            }, 100L);
        }
    }

    public final void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Pull-to-refresh, load-more and both content translations start disabled. The page can turn
     * refresh on later through setRefreshEnabled.
     */
    public final void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnabled(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);
        if (getActivity() != null) {
            refreshHeader = new TwoBallHeader(getActivity());
            refreshLayout.setRefreshHeader(refreshHeader);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the timestamp makes the next exposePageIfNeeded call fire regardless
                // of the interval.
                lastLoadTime = 0L;
                refreshPage();
            }
        });
    }

    /**
     * Math.abs also lets the call through when the clock has moved backwards. For example, after a
     * load at time T, a call at T+300 sends nothing, a call at T+800 sends both notifications, and
     * lastLoadTime becomes T+800.
     */
    public void exposePageIfNeeded() {
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) > REFRESH_INTERVAL_MS) {
            callJsMethod("jsx_initPage", null);
            callJsMethod("jsx_onPageExposed", null);
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
            refreshLayout.setEnabled(enabled);
            refreshLayout.setEnableHeaderTranslationContent(enabled);
        }
    }

    /**
     * The same handler name is used both as the bridge handler and as the "method" field of the
     * JSON envelope. The "data" field is present only for non-null data. The page's reply is only
     * logged, and nothing is sent while the web view is absent.
     */
    public void callJsMethod(String method, BridgeParams data) {
        if (bridgeWebView == null) {
            return;
        }
        BridgeParams params = new BridgeParams();
        params.putString("method", method);
        if (data != null) {
            params.putObject("data", data);
        }
        String json = GsonUtils.convert2Json(params);
        MagicianLogger.printInfoPlain(TAG, getClass().getSimpleName() + " callJsMethod, method: " + method + ", data: " + json);
        bridgeWebView.callHandler(method, json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                MagicianLogger.printInfoPlain(TAG, getClass().getSimpleName() + " callHandler: " + data);
            }
        });
    }

    public void setHeaderColor(int themeColor) {
        if (refreshHeader != null) {
            refreshHeader.setColor(themeColor);
        }
    }

    /**
     * Entries parsed from the config's header JSON override common parameters with the same key.
     * For example, a config header uid of "7" replaces the uid taken from the statistics service.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> config = (webConfig == null) ? null : GsonUtils.parseMap(webConfig.getHeader());
        Map<String, String> commonParams = buildCommonParams();
        if ((config != null) && config.size() > 0) {
            commonParams.putAll(config);
        }
        return commonParams;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bridge_web;
    }

    @Override
    public void initView() {
        // If there is no root view, every view field stays null, and the null checks in the other
        // methods turn them into no-ops.
        View view = rootView();
        if (view == null) {
            return;
        }
        titleBar = ((TitleBarWithClose) view.findViewById(R.id.title_bar));
        refreshLayout = ((SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout));
        bridgeWebLayout = (view.findViewById(R.id.web_layout));
        bridgeWebView = bridgeWebLayout.getWebView();
        bridgeWebLayout.setActivity(getActivity());
        initWebView();
        initRefreshLayout();
        if (webConfig != null && webConfig.getShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(webConfig.getTitle());
            titleBar.setOnTitleClickListener(view1 -> {
                onTitleClick(view1);
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (WebConfig.isImmersiveStatusBar(webConfig)) {
            StatusBarHelper.setImmersiveStatusBar(titleBar);
        }
        if (WebConfig.isBgTransparent(webConfig)) {
            bridgeWebView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void onTitleClick(View view) {
        // Sends action code 2 through closePage, so the page gets the chance to intercept before
        // the activity finishes.
        closePage(2);
    }

    /**
     * Becoming visible sends visibility 1, a possible exposure and a web view resume. Becoming
     * hidden only sends visibility 0, because pausing happens in onPause.
     */
    public void setPageVisible(boolean isVisible) {
        if (isVisible) {
            notifyVisibilityChanged(1);
            exposePageIfNeeded();
            if (bridgeWebLayout != null) {
                bridgeWebLayout.resumeWebView();
            }
        } else {
            notifyVisibilityChanged(0);
        }
    }

    public void loadUrl() {
        if (bridgeWebView == null) {
            return;
        }
        String webUrl = bridgeWebView.getUrl();
        MagicianLogger.debugPlain(TAG, "loadUrl, url = " + webUrl + ", mUrl = " + mUrl);
        // When the web view already shows mUrl, as after a view recreation, the page is not
        // reloaded and only gets an exposure notification.
        if (TextUtils.equals(mUrl, webUrl)) {
            exposePageIfNeeded();
        } else {
            Map<String, String> map = buildHeaders();
            MagicianLogger.debugPlain(TAG, "loadUrl: " + mUrl + ", headers = " + (map == null ? null : map.keySet()));
            if (map == null) {
                bridgeWebView.loadUrl(mUrl);
            } else {
                bridgeWebView.loadUrl(mUrl, map);
            }
            // Stamping the load time means the setPageVisible(true) that usually follows from
            // onResume does not send an exposure for a page that has only just started loading.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts at 1 when the fragment is user-visible, without notifying the page, since nothing
        // is loaded yet.
        if (getUserVisibleHint()) {
            visibility = 1;
        }
        // Paired with unregister in onDestroy.
        EventBusHelper.register(this);
        loadUrl();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            setPageVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bridgeWebLayout != null) {
            bridgeWebLayout.pauseWebView();
        }
        // Always reports hidden, even when the fragment was not visible. The matching visible
        // notification in onResume is sent only when isVisible holds.
        notifyVisibilityChanged(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(!hidden);
    }

    @Override
    public void onDestroy() {
        // Unregisters before release, so no event can reach callJsMethod after the web view is
        // destroyed.
        EventBusHelper.unregister(this);
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxPayRespEvent(WxPayRespEvent event) {
        // Only the page the user currently sees gets the payment result. A null event still sends
        // an empty payload.
        if (!isVisible() || !getUserVisibleHint()) {
            return;
        }
        BridgeParams object = new BridgeParams();
        if (event != null) {
            object.putInt("respCode", event.getRespCode());
        }
        callJsMethod("jsx_onWxPayResponse", object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAccountCancelEvent(AccountCancelEvent event) {
        notifyLoginChanged(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(LoginChangedEvent event) {
        notifyLoginChanged(null);
    }
}
