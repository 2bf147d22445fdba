/*
 * Combines a started/finished flag, set by the page callbacks, with the WebView's own progress to
 * report whether a page is still loading.
 */
package app.util4;

import android.webkit.WebView;

import com.lib.base.ui.listener.OnPageLoadListener;

/**
 * Tracks whether the web page is loading: from onPageStarted until onPageFinished.
 */
public class PageLoadTracker {

    private boolean loading = false;
    private OnPageLoadListener listener;

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.listener = listener;
    }

    public void onPageStarted() {
        loading = true;
    }

    public void onPageFinished(String url) {
        loading = false;
    }

    /** Loading until the page reports finished and the view has reached full progress. */
    public boolean isLoading(WebView webView) {
        // Either signal keeps it loading: after onPageFinished, a progress of 80 still counts;
        // with a null view only the flag decides.
        return loading || (webView != null && webView.getProgress() < 100);
    }
}
