package app.device;

import android.content.Context;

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
}
