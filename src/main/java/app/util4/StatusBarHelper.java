/*
 * Controls the status bar for an activity: setTranslucentStatusBar makes it transparent and lets
 * content lay out beneath it, setIconsLight switches the icon tint, and addTopInset pushes a title
 * bar down by the status bar height read from the system dimen. The many public methods are
 * aliases for these three, and the Dark variants invert their flag. Content laid out under the bar
 * stays beneath it unless its top view gets the inset.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.image.StatusBarUtils2;
import appcontext.AppContextHolder;

/**
 * Status bar colour, icon tint and the top inset of title bars drawn under a transparent
 * status bar. "Light" means light (white) status bar icons, for dark page tops.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    // --- icon tint ---

    public static void setLightStatusBar(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBarFontLight(Activity activity, boolean light) {
        setIconsLight(activity, light);
    }

    public static void setStatusBarFontDark(Activity activity, boolean dark) {
        // Dark icons means not light, so the flag is inverted.
        setIconsLight(activity, !dark);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setIconsLight(activity, !dark);
    }

    public static void setStatusBarTransparent(Activity activity, boolean light) {
        // Both steps read and modify the decor view's current flags, so the layout flags from the
        // first survive the second.
        setTranslucentStatusBar(activity);
        setIconsLight(activity, light);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would draw a system scrim and override setStatusBarColor, which
        // also needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept by OR; LAYOUT_FULLSCREEN lets content extend under the bar and
        // LAYOUT_STABLE keeps the insets reported to views fixed.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setIconsLight(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons, so light icons mean clearing
            // it.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        // The two vendor-specific calls take a dark-mode flag, hence the negation.
        StatusBarUtils2.setMiuiStatusBarDarkMode(activity, !light);
        StatusBarUtils2.setMeizuStatusBarDarkMode(activity, !light);
    }

    // --- status bar height ---

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContextHolder.getContext());
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looked up by name in the platform resources; gives 0 when the dimen is absent or the
        // context is null.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // --- top inset for views under the status bar ---

    public static void setStatusBarPadding(View view) {
        addTopInset(view);
    }

    public static void applyStatusBarPadding(View view) {
        addTopInset(view);
    }

    public static void applyTitleBarPadding(View view) {
        addTopInset(view);
    }

    public static void adjustTitleBar(View view) {
        addTopInset(view);
    }

    public static void adjustTitlePadding(View view) {
        addTopInset(view);
    }

    public static void applyTopInset(View view) {
        addTopInset(view);
    }

    public static void addStatusBarPadding(View view) {
        addTopInset(view);
    }

    public static void addStatusBarHeightPadding(View view) {
        addTopInset(view);
    }

    public static void adaptStatusBarHeight(View view) {
        addTopInset(view);
    }

    public static void fitStatusBar(View view) {
        addTopInset(view);
    }

    public static void fitStatusBarHeight(View view) {
        addTopInset(view);
    }

    public static void fitTitleBar(View view) {
        addTopInset(view);
    }

    public static void setTitleBar(View view) {
        addTopInset(view);
    }

    public static void setImmersiveStatusBar(View view) {
        addTopInset(view);
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed,
     * so its content starts below the status bar.
     */
    private static void addTopInset(View view) {
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left alone,
        // since the added padding already enlarges a wrap_content view.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        // A second call adds the inset again: with a 72 px bar, a 144 px title bar becomes 216 px
        // tall with 72 px more top padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
