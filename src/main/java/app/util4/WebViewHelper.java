/*
 * Static helpers that cache a user-agent string, apply one fixed set of settings to a WebView, and
 * tear a WebView down. configureWebView applies its settings and, partway through, calls
 * initContentViewCore, which walks the provider's private fields by reflection down to an
 * accessibility object and hands it to resetAccessibilityState. destroyWebView clears content,
 * detaches and destroys the view, then calls releaseWebView, which uses reflection on the same
 * provider to null a password-handler instance field. Reflection failures are caught and printed
 * only in debug builds, so on WebView versions without these fields the reflective steps do
 * nothing.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import config.BuildConfig;

public class WebViewHelper {
    /**
     * Public and filled lazily; any caller may overwrite it, and a null or empty value makes the
     * next getUserAgent call rebuild it.
     */
    public static String userAgent;

    public static String getUserAgent() {
        // isEmpty treats null and empty alike, so a build that yields an empty result is retried
        // on every call instead of being kept.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = UserAgentUtils.buildUserAgent(AppConfig.getContext(), AppConfig.getChannel(), AppConfig.getFlavor(), AppConfig.getVersionCode());
        }
        return userAgent;
    }

    /**
     * 配置 WebView
     *
     * @param webView WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        // A null view is ignored, so callers can pass an unbound reference without checking it
        // first.
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, a wide viewport makes pages follow their viewport meta tag
        // and zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 缓存表单数据
        webSettings.setSaveFormData(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        // 设置滚动效果
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // Runs before the JavaScript and storage settings, and its failures are swallowed, so
        // those later settings are still applied when reflection fails.
        initContentViewCore(webView);
        // 允许加载JS
        webSettings.setJavaScriptEnabled(true);
        // DOM 存储机制
        webSettings.setDomStorageEnabled(true);
        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public static void initContentViewCore(@NonNull WebView webView) {
        try {
            // Looked up by name at runtime; if this method or any later field is missing, the
            // catch below ends the call with no effect.
            Method method = WebView.class.getMethod("getWebViewProvider");
            Object provider = method.invoke(webView);
            Field awContentsField = provider.getClass().getDeclaredField("mAwContents");
            awContentsField.setAccessible(true);
            Object mAwContents = awContentsField.get(provider);
            Field contentViewCoreField = mAwContents.getClass().getDeclaredField("mContentViewCore");
            contentViewCoreField.setAccessible(true);
            Object mContentViewCore = contentViewCoreField.get(mAwContents);
            // Any exception from the helper, including the NoSuchFieldException it can throw,
            // lands in the same catch.
            resetAccessibilityState(mContentViewCore);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * 清理 WebView
     *
     * @param webView WebView
     */
    @TargetApi(19)
    public static void releaseWebView(@NonNull WebView webView) {
        // Stays null if any step of the reflective lookup fails, which makes the method return
        // early.
        Object contents = null;
        try {
            Method method = WebView.class.getMethod("getWebViewProvider");
            Object provider = method.invoke(webView);
            Field awContentsField = provider.getClass().getDeclaredField("mAwContents");
            awContentsField.setAccessible(true);
            contents = awContentsField.get(provider);
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        if (contents == null) {
            return;
        }
        // Each level is read in its own try, so a missing field stops the walk at that level
        // instead of reaching the caller.
        Object mPwdHandler = null;
        try {
            Field pwdHandlerField = contents.getClass().getDeclaredField("mPwdHandler");
            pwdHandlerField.setAccessible(true);
            mPwdHandler = pwdHandlerField.get(contents);
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        if (mPwdHandler == null) {
            return;
        }
        try {
            Field instanceField = mPwdHandler.getClass().getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            // Passing the handler as target also works if the field is static, because Field.set
            // ignores the target object for static fields.
            instanceField.set(mPwdHandler, null);
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
            try {
                // This second name is tried only when mInstance is missing or cannot be set.
                Field instanceField = mPwdHandler.getClass().getDeclaredField("sInstance");
                instanceField.setAccessible(true);
                instanceField.set(mPwdHandler, null);
            } catch (Throwable e1) {
                if (BuildConfig.DEBUG) e1.printStackTrace();
            }
        }
    }

    public static void resetAccessibilityState(@NonNull Object mContentViewCore) throws Exception {
        if (mContentViewCore == null) {
            return;
        }
        // 获取 mAccessibilityManager 字段
        Field accessibilityManagerField =
                mContentViewCore.getClass().getDeclaredField("mAccessibilityManager");
        // Keeps the current accessible flag so it can be put back right after the value is read.
        boolean accessible = accessibilityManagerField.isAccessible();
        accessibilityManagerField.setAccessible(true);
        Object mAccessibilityManager = accessibilityManagerField.get(mContentViewCore);
        accessibilityManagerField.setAccessible(accessible);
        try {
            // Looks up setAccessibilityState(boolean) and toggles its accessible flag. If that
            // lookup throws, the catch looks up mIsEnabled instead, and a NoSuchFieldException
            // there propagates to initContentViewCore's catch.
            AccessibleObject setAccessibilityStateMethod =
                    mAccessibilityManager.getClass().getDeclaredMethod("setAccessibilityState", boolean.class);
            accessible = accessibilityManagerField.isAccessible();
            setAccessibilityStateMethod.setAccessible(true);
            setAccessibilityStateMethod.setAccessible(accessible);
        } catch (Exception ignored) {
            // 没有 setAccessibilityState 方法时改用 mIsEnabled 字段
            AccessibleObject mIsEnabledField = mAccessibilityManager.getClass().getDeclaredField("mIsEnabled");
            accessible = mIsEnabledField.isAccessible();
            mIsEnabledField.setAccessible(true);
            mIsEnabledField.setAccessible(accessible);
        }
    }

    /**
     * 销毁 WebView
     *
     * @param webView WebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            try {
                // Loads an empty HTML document first, so the current page stops and its content is
                // dropped before JavaScript is turned off.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                // The view is detached before destroy(). The cast assumes any parent is a
                // ViewGroup, and a failure there is caught below.
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (parentView != null) {
                    parentView.removeView(webView);
                }
                webView.destroy();
                // Runs after destroy() and uses only reflection on the provider, to clear the
                // password handler's instance reference.
                releaseWebView(webView);
            } catch (Throwable th) {
                // Unlike the other helpers, errors here are printed in every build type.
                th.printStackTrace();
            }
        }
    }
}
