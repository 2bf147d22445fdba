package jalvavex;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for pages drawn under a transparent status bar.
 */
public class StatusBarUtils {

    /**
     * Adds the status bar height to the view's top margin, so a title bar is not covered.
     */
    public static void addStatusBarMarginTop(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getStatusBarHeight(view);
        view.setLayoutParams(params);
    }

    public static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
