/*
 * Flag computed once at class load: true on API 30 (Android 11) and later.
 */
package com.zendevan.library1.util;

import android.os.Build;

public class UcDeviceUtils {
    public static final boolean ATLEAST_API_30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
}
