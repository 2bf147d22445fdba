/*
 * Applies one fixed set of WebView settings in a single call; a null view is ignored and settings
 * already applied are overwritten.
 */
package app.util4;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view settings a bridge page needs: JavaScript, DOM storage, file access, mixed content.
 */
public class WebSettingsHelper {

    public static void init(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Together with overview mode, lays the page out at its viewport width and then zooms out
        // so the whole width fits.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
