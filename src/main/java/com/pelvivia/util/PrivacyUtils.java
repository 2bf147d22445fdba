/*
 * Caches the privacy grant in a static Boolean and mirrors it in the global preferences. A write
 * updates both. A read loads the stored value once and afterwards answers from the cache. Without
 * an app context, a write changes only memory, and a read answers false without caching, so a
 * later read with a context can still load the stored value.
 */
package com.pelvivia.util;

import android.content.Context;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.model.SdkUsages;

/**
 * Whether the user has accepted the privacy policy; kept in the global preferences so it holds
 * across restarts. Device data (location, uid) is collected only with this grant.
 */
public class PrivacyUtils {
    private static final String KEY_PRIVACY_GRANT = "user_privacy_grant";
    /**
     * Null means not loaded yet; the first read that has a context fills it.
     */
    private static Boolean sGrant;

    public static void setUserPrivacyGrant(boolean grant) {
        sGrant = grant;
        Context context = SdkAppState.getContext();
        if (context != null) {
            SdkUsages.getGlobalPref(context).putBoolean(KEY_PRIVACY_GRANT, grant);
        }
    }

    public static boolean getUserPrivacyGrant() {
        if (sGrant == null) {
            Context context = SdkAppState.getContext();
            if (context == null) {
                return false;
            }
            sGrant = SdkUsages.getGlobalPref(context).getBoolean(KEY_PRIVACY_GRANT, false);
        }
        return sGrant;
    }
}
