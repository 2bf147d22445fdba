package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: the status-bar
 * font colour and fitsSystemWindows of the activity's content, applied by init().
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * The alpha is ignored; in ImmersionBar it sets the status-bar transparency used where dark
     * font is unsupported, below API 23.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
        }
    }

    public void destroy() {
    }
}
