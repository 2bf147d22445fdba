/*
 * Static readers of device, app and network fields, grouped in DeviceInfoUtil. The readers of the
 * android id and the carrier check FeedbackManager's switch on each call. The network readers
 * share activeNetwork. GPS fields come from values stored in FeedbackSettings, not from a location
 * lookup. Most system lookups turn a failure into an empty string instead of throwing.
 */
package com.welvalor.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.FeedbackSettings;

import java.util.UUID;

/**
 * The device fields sent with every feedback request. Fields that read the device (android id,
 * operator) are left empty unless FeedbackManager allows reading device info.
 */
public class DeviceInfo {

    public static class DeviceInfoUtil {
        public static final String PLATFORM = "android";
        public static final String SDK_VERSION = "1.0.0";

        /** The android id when allowed, else a random id kept in the SDK's preferences. */
        public static String getMobileId(Context context) {
            // A null context gives an empty id.
            if (context == null) {
                return "";
            }
            // With the switch on, a non-empty android id wins; an empty one falls through to the
            // stored id.
            if (FeedbackManager.isAllowedGetDeviceInfo()) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    return androidId;
                }
            }
            SharedPreferences prefs = context.getSharedPreferences("shared_preferences_feedback", Context.MODE_PRIVATE);
            // The random UUID is made once and saved, so later calls return the same id until the
            // app's data is cleared.
            String id = prefs.getString("feedback_mobile_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("feedback_mobile_id", id).apply();
            }
            return id;
        }

        public static String getPlatform() {
            return PLATFORM;
        }

        public static String getSdkVersion() {
            return SDK_VERSION;
        }

        public static String getAppVersion(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // A missing versionName and a failed lookup both give an empty string.
                return info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                return "";
            }
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getOperator(Context context) {
            // A missing telephony service, a null name or a failure all give an empty string too.
            if (context == null || !FeedbackManager.isAllowedGetDeviceInfo()) {
                return "";
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String name = tm == null ? null : tm.getNetworkOperatorName();
                return name == null ? "" : name;
            } catch (Exception e) {
                return "";
            }
        }

        /** "wifi", "mobile" or "none". */
        public static String getNetwork(Context context) {
            NetworkInfo info = activeNetwork(context);
            // A network that exists but is not connected counts as none. Every type other than
            // wifi, ethernet included, is reported as mobile.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }

        /** The network's subtype name (e.g. "LTE"), or its type name for wifi. */
        public static String getNetworkType(Context context) {
            NetworkInfo info = activeNetwork(context);
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Any connected network with an empty subtype name, not only wifi, falls back to its
            // type name.
            String subtype = info.getSubtypeName();
            return TextUtils.isEmpty(subtype) ? info.getTypeName() : subtype;
        }

        /** "latitude,longitude" as stored through FeedbackSettings.saveLocation, or "". */
        public static String getGps(Context context) {
            FeedbackSettings settings = FeedbackSettings.getInstance();
            // Both parts must be non-empty; one missing value gives an empty string rather than
            // half a pair. The context is not used.
            if (TextUtils.isEmpty(settings.getLatitude()) || TextUtils.isEmpty(settings.getLongitude())) {
                return "";
            }
            return settings.getLatitude() + "," + settings.getLongitude();
        }

        public static String getGpsArea(Context context) {
            // Returned unchanged from FeedbackSettings.
            return FeedbackSettings.getInstance().getGpsArea();
        }

        /**
         * Shared by the two network readers. A null context or a failed lookup gives null, which
         * both callers treat as no network.
         */
        static NetworkInfo activeNetwork(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
