/*
 * Switches the status bar's dark-icon mode on two vendor builds of Android by reflecting on fields
 * and methods the platform itself lacks; on any other device the reflection throws and the call
 * silently does nothing.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {

    public static void setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi")
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read from the vendor class, not hard-coded; setExtraFlags takes it
            // as the mask, so only that bit changes, set when darkmode is true and cleared when 0
            // is passed.
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable ignore) {

        }


    }

    public static void setMeizuStatusBarDarkMode(final Activity activity, final boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The bit is edited on the attributes object; setAttributes hands it back to the
            // window so the change takes effect.
            activity.getWindow().setAttributes(lp);
        } catch (Throwable ignore) {

        }
    }
}
