/*
 * Gives callers a device id and a signature that are never empty, substituting a fixed string of f
 * characters when the stored value or the loaded info is missing or empty. The id is read from
 * DeviceStore on each call, while the signature comes from the DeviceInfo cached by
 * DeviceInfoLoader.
 */
package device.identity;

import android.content.Context;

import app.crypto.TextUtils2;

public class DeviceIdentity {

    @Deprecated
    public static String getDeviceIdCompat(Context context) {
        return getDeviceIdOrFallback(context);
    }

    public static String getDeviceIdOrFallback(Context context) {
        String value = DeviceStore.getInstance(context).readDeviceId();

        // The fallback covers both a null and an empty stored id.
        return (value != null && !TextUtils2.isEmpty(value))
                ? value
                : "ffffffffffffffffffffffff";
    }

    public static String getSignatureOrFallback(Context context) {
        DeviceInfo info = DeviceInfoLoader.getDeviceInfo(context);

        // getDeviceInfo returns null when the context is null or no signature is stored, and that
        // case also yields the fallback.
        if (info != null && !TextUtils2.isEmpty(info.getSignature())) {
            return info.getSignature();
        } else {
            return "ffffffffffffffffffffffff";
        }
    }

    @Deprecated
    public static String getSignatureCompat(Context context) {
        return getSignatureOrFallback(context);
    }
}
