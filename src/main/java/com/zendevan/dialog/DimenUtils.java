/*
 * Converts dp to pixels by screen density, rounded to nearest (10dp at density 2.75 gives 28); a
 * null context gives 0.
 */
package com.zendevan.dialog;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
