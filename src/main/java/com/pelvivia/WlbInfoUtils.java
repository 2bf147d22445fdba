/*
 * Gathers identifiers for the host app: uid and uuid from WlbIdentifier, the first install
 * channel, and the SIM subscriber id. Each one falls back to a value the caller passes when it is
 * not available.
 */
package com.pelvivia;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbPermissionUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * Identifiers the SDK shares with its host.
 */
public class WlbInfoUtils {

    /**
     * The device uid; empty (defaultVal) until the privacy policy is granted.
     */
    public static String getWlbUid(Context context, String defaultVal) {
        return WlbIdentifier.getUID(context, defaultVal);
    }

    /**
     * The install's random uuid, made on first use.
     */
    public static String getWlbUUid(Context context, String defaultVal) {
        return WlbIdentifier.getUUID(context, defaultVal);
    }

    public static String getFirstInstallChannel(Context context) {
        // An empty string is the fallback when no channel is known.
        return WlbProjectInfoUtils.getFirstInstallChannel(context, "");
    }

    /**
     * The SIM's subscriber id; defaultVal without READ_PHONE_STATE or when the system refuses it.
     */
    public static String getIMSI(Context context, String defaultVal) {
        // A null context also answers the fallback, before any system call.
        if (context == null || !WlbPermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return defaultVal;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or an empty id gives the fallback instead of null.
            String imsi = manager == null ? null : manager.getSubscriberId();
            return TextUtils.isEmpty(imsi) ? defaultVal : imsi;
        } catch (Throwable e) {
            return defaultVal;
        }
    }
}
