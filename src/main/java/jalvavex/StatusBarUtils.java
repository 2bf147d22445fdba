/*
 * setTransparentStatusBar lets a page draw under the bar, addStatusBarMarginTop pushes a view back
 * below the bar by the height getStatusBarHeight reads, and setStatusBarDarkMode picks the icon
 * colour. setTransparentStatusBar replaces all system UI flags, so dark mode must be set after it
 * or the setting is lost.
 */
package jalvavex;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers for pages drawn under a transparent status bar, and the styling of that bar.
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
        // The height is added to the existing margin on each call, so calling twice on one view
        // shifts it twice.
        params.topMargin += getStatusBarHeight(view);
        view.setLayoutParams(params);
    }

    public static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform's own dimension resource; it is 0 when the lookup
        // finds none, which leaves margins unchanged.
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent flag would draw its own scrim; clearing it and adding the bar-background
        // flag lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark mode means dark icons on a light bar.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // This reads the flags, changes them and writes them back, so the layout flags set
        // elsewhere are kept and only the light-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
