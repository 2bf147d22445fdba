/*
 * Both lookups ignore the context and return the caller's default unchanged, so callers always get
 * back exactly what they passed in, null included.
 */
package com.pelvivia.util;

import android.content.Context;

/**
 * The "planet" store is an account store shared by the vendor's other apps on the device; none of
 * them is installed beside this app, so it holds no passid or phone and the defaults are answered.
 */
public class WlbPlanetUtils {

    public static String getPlanetPassId(Context context, String defaultVal) {
        return defaultVal;
    }

    public static String getPlanetPhone(Context context, String defaultVal) {
        return defaultVal;
    }
}
