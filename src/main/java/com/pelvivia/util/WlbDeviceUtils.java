/*
 * Reports the full size of the default display as text, for example "1080*2340".
 */
package com.pelvivia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WlbDeviceUtils {

    /**
     * The real screen size as "width*height" in pixels, or "" when unknown.
     */
    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }
}
