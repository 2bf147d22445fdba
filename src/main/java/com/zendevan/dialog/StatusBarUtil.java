/*
 * Adjusts status bar appearance through ImmersionBar and the content view's window insets. The
 * dark-font methods configure ImmersionBar for the activity with fitsSystemWindows off and apply
 * it with init. resetStatusBar destroys ImmersionBar for that activity.
 * setContentFitsSystemWindows toggles insets on the first child of the content frame.
 */
package com.zendevan.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.zendevan.library1.util.ContextUtils;

public class StatusBarUtil {
    /**
     * 设置状态栏字体颜色
     *
     * @param darkFont 是否深色字体
     */
    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        if (activity == null) {
            return;
        }
        // Uses 0.2 as the alpha argument for the dark-font setting.
        setStatusBarDarkFontAlpha(activity, darkFont, 0.2f);
    }

    public static void setStatusBarDarkFontAlpha(Activity activity, boolean darkFont, float alpha) {
        if (activity == null) {
            return;
        }
        ImmersionBar.with(activity)
                .statusBarDarkFont(darkFont, alpha)
                .fitsSystemWindows(false)
                .init();
    }

    public static void resetStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        ImmersionBar.with(activity)
                .destroy();
    }

    public static void setContentFitsSystemWindows(Activity activity, boolean fits) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        if (viewGroup != null) {
            // The first child of android.R.id.content is the root of the activity's layout.
            // Without a child, nothing changes.
            View child = viewGroup.getChildAt(0);
            if (child != null) {
                child.setFitsSystemWindows(fits);
            }
        }
    }
}
