/*
 * Static helpers that configure a WebView: file URL access, mixed content, plugins, smooth
 * transitions and cookies, each gated by an SDK range from RomUtils, with a null check on the
 * settings in all but enableCookies. disableAccessibility walks by reflection from the WebView
 * provider through mAwContents to mContentViewCore and passes that object to
 * disableAccessibilityState, which switches the accessibility manager's state off. Any failure
 * along that path is swallowed, so the call then has no effect.
 */
package app.util4;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewUtils {
    public static void initWebView(Context context){
    }
    public static void evaluateJavascript(final WebView webView, final String script) {
        // A null callback discards the script's result.
        webView.evaluateJavascript(script,null);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void disableFileAccessFromFileUrls(final WebSettings settings) {
        // Both file-URL switches are set false only on API 16 and up with non-null settings.
        if (RomUtils.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN && settings != null) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @TargetApi(21)
    public static void allowMixedContent(final WebSettings settings) {
        if (RomUtils.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP && settings != null) {
            // Compatibility mode lets a secure page load some insecure content, as the platform
            // decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    @SuppressWarnings("deprecation")
    public static void enablePlugins(final WebSettings settings) {
        if (settings == null) {
            return;
        }
        // Plugin state is set only from API 8 through API 18 inclusive.
        if (RomUtils.getSdkInt() >= Build.VERSION_CODES.FROYO && RomUtils.getSdkInt() <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
    }

    public static void disableAccessibility(@NonNull final WebView webView) {
        try {
            // Each lookup in this chain throws if the method or field is absent in the WebView
            // implementation at hand, and the empty catch turns that into a no-op.
            Method m1 = WebView.class.getMethod("getWebViewProvider");
            Object o = m1.invoke(webView);
            Field mAwContents = o.getClass().getDeclaredField("mAwContents");
            mAwContents.setAccessible(true);
            Object mAwContentsO = mAwContents.get(o);
            Field mContentViewCore = mAwContentsO.getClass().getDeclaredField("mContentViewCore");
            mContentViewCore.setAccessible(true);
            Object content = mContentViewCore.get(mAwContentsO);
            disableAccessibilityState(content);
        }catch (Exception e){

        }
    }
    // 通过反射关闭无障碍状态，方法不可用时改写 mIsEnabled 字段
    public static void disableAccessibilityState(@NonNull final Object content) throws Exception {
        Field mAccessibilityManagerO = content.getClass().getDeclaredField("mAccessibilityManager");
        // The field's accessible flag is saved and restored around the read.
        boolean oAccess = mAccessibilityManagerO.isAccessible();
        mAccessibilityManagerO.setAccessible(true);
        Object mAccessibilityManager = mAccessibilityManagerO.get(content);
        mAccessibilityManagerO.setAccessible(oAccess);
        try {
            // The first path calls setAccessibilityState(false); if it is missing or the call
            // throws, the catch writes mIsEnabled directly instead.
            Method setAccessibilityState = mAccessibilityManager.getClass().getDeclaredMethod("setAccessibilityState", boolean.class);
            boolean oAccess1 = mAccessibilityManagerO.isAccessible();
            setAccessibilityState.setAccessible(true);
            // The state is changed only while RomUtils.isSdkAbove(LOLLIPOP_MR1) is false.
            if (!RomUtils.isSdkAbove(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                setAccessibilityState.invoke(mAccessibilityManager, false);
            }
            setAccessibilityState.setAccessible(oAccess1);
        } catch (Exception e) {
            Field mIsEnabled = mAccessibilityManager.getClass().getDeclaredField("mIsEnabled");
            boolean isEnabled = mIsEnabled.isAccessible();
            mIsEnabled.setAccessible(true);
            if (!RomUtils.isSdkAbove(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                mIsEnabled.set(mAccessibilityManager, false);
            }
            mIsEnabled.setAccessible(isEnabled);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void enableSmoothTransition(final WebSettings settings) {
        // Applied only above HONEYCOMB and up to JELLY_BEAN_MR1 inclusive.
        if (RomUtils.getSdkInt() > Build.VERSION_CODES.HONEYCOMB && RomUtils.getSdkInt() <= Build.VERSION_CODES.JELLY_BEAN_MR1 && settings != null) {
            //noinspection deprecation
            settings.setEnableSmoothTransition(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void enableCookies(@NonNull final WebView webView) {
        final CookieManager cookieManager = CookieManager.getInstance();
        // The CookieManager is a single instance, so this accepts cookies for every WebView in the
        // app.
        cookieManager.setAcceptCookie(true);
        if (RomUtils.getSdkInt() >= 21) {
            // Third-party cookies are enabled per WebView, only on API 21 and up.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }
}
