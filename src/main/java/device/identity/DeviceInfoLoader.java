/*
 * Builds a DeviceInfo from the stored signature and the device's IMEI and IMSI. It stamps the
 * object with the current time and an Adler-32 checksum over those fields. getDeviceInfo caches
 * the first successful build for the rest of the process, while buildDeviceInfo creates a fresh
 * object on every call.
 */
package device.identity;

import android.content.Context;

import app.device.DeviceIds;
import app.crypto.TextUtils2;

import java.util.zip.Adler32;

public class DeviceInfoLoader {

    /**
     * Serializes buildDeviceInfo. getDeviceInfo instead synchronizes on the class, so the two
     * paths hold different monitors.
     */
    public static final Object lock = new Object();
    public static DeviceInfo cachedInfo;

    public static long computeChecksum(DeviceInfo info) {
        if (info == null) {
            return 0L;
        }

        // Adler-32 over the concatenated identity fields
        String raw = String.format("%s%s%s%s%s",
                info.getSignature(),
                info.getDeviceId(),
                info.getTimestamp(),
                info.getImsi(),
                info.getImei());
        if (TextUtils2.isEmpty(raw)) {
            return 0L;
        }

        // getBytes uses the platform default charset, so the checksum of non-ASCII text depends on
        // it. For example, an untouched DeviceInfo formats to "0", the timestamp alone.
        Adler32 adler32 = new Adler32();
        adler32.reset();
        adler32.update(raw.getBytes());
        return adler32.getValue();
    }

    /**
     * A non-null result is cached and returned from then on. A null build is not stored, so a
     * later call with a valid context tries again.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (cachedInfo != null) {
            return cachedInfo;
        }

        if (context == null) {
            return null;
        }

        cachedInfo = buildDeviceInfo(context);
        return cachedInfo;
    }

    public static DeviceInfo buildDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }

        synchronized (lock) {
            String rawSignature = DeviceStore.getInstance(context).readSignature();
            if (TextUtils2.isEmpty(rawSignature)) {
                return null;
            }

            // Only one trailing newline is removed, so "abc\n\n" becomes "abc\n".
            String signature = rawSignature.endsWith("\n")
                    ? rawSignature.substring(0, rawSignature.length() - 1)
                    : rawSignature;
            DeviceInfo info = new DeviceInfo();
            long timestamp = System.currentTimeMillis();
            String imei = DeviceIds.getImei(context);
            String imsi = DeviceIds.getImsi(context);
            // deviceId is filled with the IMEI value.
            info.setDeviceId(imei);
            info.setImei(imei);
            info.setTimestamp(timestamp);
            info.setImsi(imsi);
            info.setSignature(signature);
            info.setChecksum(computeChecksum(info));
            return info;
        }
    }
}
