/*
 * Looks up colors and strings, returning 0 or an empty string instead of throwing. The
 * two-suffixed lookups use the SDK's stored context rather than a passed one.
 */
package com.zendevan.dialog;

import android.content.Context;

import com.zendevan.UserCenterSDK;

public class ResourceUtil {

    public static int getColor2(int colorId) {
        Context context = UserCenterSDK.getInstance().getContext();
        return getColor3(context, colorId);
    }

    public static int getColor3(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        int color = 0;
        try {
            // A missing id leaves 0, which as an ARGB color is fully transparent.
            color = context.getResources().getColor(colorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String getFormattedString(Context context, int strId, Object... format) {
        if (context == null) {
            return "";
        }
        // A non-positive id returns the first format argument as text; for example, (ctx, 0, 42)
        // gives "42", and no arguments give "".
        if (strId <= 0) {
            return format != null && format.length > 0 ? String.valueOf(format[0]) : "";
        }
        if (format == null || format.length <= 0) {
            // The string is loaded through the SDK's context; the passed context is only
            // null-checked.
            return getString2(strId);
        }
        try {
            String str = getString2(strId);
            // When the arguments do not match the pattern, the exception leads to an empty string.
            return String.format(str, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getString2(int resId) {
        Context context = UserCenterSDK.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String str = "";
        try {
            str = context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
