/*
 * Window tweaks for the status bar: its colour, the shade of its icons and fitting a view below
 * it; a null activity or view is ignored.
 */
package com.jaltetor.commonlib.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void initStatusBar(Activity activity, int color, boolean drawBackground) {
        if (activity == null) {
            return;
        }
        if (drawBackground) {
            // setStatusBarColor only takes effect while the window draws system bar backgrounds,
            // which this flag turns on.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark mode means dark icons on a light bar.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // Sets or clears just this bit and keeps the others, e.g. a fullscreen flag already
            // present survives.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusTranslucent(View view) {
        if (view != null) {
            view.setFitsSystemWindows(true);
        }
    }
}
