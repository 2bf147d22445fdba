/*
 * Supplies device identifiers. The legacy id and getDeviceId delegate to DeviceIdentity, while
 * getImei and getImsi read TelephonyManager through one permission-checked helper. Every telephony
 * path returns "" instead of null when permission is missing, the manager is absent or the call
 * throws.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.alipay.sdk.m.o0.a_2;

import device.identity.DeviceIdentity;

public class DeviceIds {
    @Deprecated
    public static void initLegacy(String key, String value, Context context, a_2 callback) {
    }

    @Deprecated
    public static String getLegacyValue(String key, String defaultValue, Context context) {
        return "";
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return DeviceIdentity.getDeviceIdCompat(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdentity.getSignatureCompat(context);
    }

    /**
     * The phone's IMEI and the SIM's IMSI, or "" when the app may not read them (READ_PHONE_STATE
     * is not granted, or the system refuses it as Android 10+ does for ordinary apps).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // A null manager comes from the helper's permission check and yields "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Catching Exception also covers the SecurityException that the system can raise even
            // after the permission check passes.
            return "";
        }
    }

    /**
     * Follows the same fallback rules as getImei, but returns the SIM subscriber id (IMSI).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Checking READ_PHONE_STATE first means callers without it get null here, not a
        // SecurityException from the telephony calls.
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
