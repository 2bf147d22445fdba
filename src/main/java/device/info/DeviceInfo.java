/*
 * Static helpers that read device facts: CPU core count, display and real screen sizes, network
 * type, model, brand, OAID, resolution, target SDK and identifiers, mostly through the context
 * held by AppConfig. Many values are cached in static fields on first use, so later calls skip the
 * lookup; each getter has its own sentinel for "not yet read". Most lookups catch failures and
 * return a default such as -1, 0 or null. Two preference flags record whether the first uid lookup
 * came back empty; updateFirstUidFlags writes them and getFirstUidEmptyFlag reads them.
 */
package device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbOAIDUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.UUID;

import app.util4.AppConfig;
import app.util4.PreferenceStore;

/**
 * 设备相关
 */
public class DeviceInfo {
    /**
     * Preference keys. The first marks that the first uid lookup has not happened yet (read with
     * default true). The second marks that this lookup returned an empty uid.
     */
    public static final String KEY_FIRST_GET_UID = "key_first_get_uid";
    public static final String KEY_FIRST_GET_UID_IS_EMPTY = "key_first_get_uid_is_empty";
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    public static final String YUNOS_VERSION_PROPERTY = "ro.yunos.version";
    public static final String VM_NAME = "java.vm.name";

    /**
     * -1 means not yet read; getTargetSdkVersion keeps retrying while it stays -1.
     */
    public static int targetSdkVersion = -1;
    /**
     * isYunos caches its answer here, and yunosChecked makes the probe run only once, even if
     * reflection failed.
     */
    public static boolean yunos;
    public static boolean yunosChecked;
    public static String wlbUid;
    public static String wlbUuid;
    public static String model;
    public static String brand;
    /**
     * 0 means not yet counted. A failed count stores -1, which is not 0, so it is never retried.
     */
    public static int cpuCount;
    public static String oaid;
    public static String resolution;

    /**
     * Accepts names that are "cpu" followed only by digits, e.g. cpu0 or cpu12, and rejects
     * entries such as cpufreq. The bare name "cpu" also passes, because the digit loop has nothing
     * to check.
     */
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname == null) {
                return false;
            }
            String fileName = pathname.getName();
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            if (!fileName.startsWith("cpu")) {
                return false;
            }
            // Starts at index 3 to skip the "cpu" prefix.
            for (int i = 3; i < fileName.length(); i++) {
                if (fileName.charAt(i) < '0' || fileName.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }
    };


    /**
     * If listFiles returns null, for example when the directory can't be read, reading its length
     * throws and the method returns -1.
     */
    public static int countCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(cpuDirFilter);
            return files.length;
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Uses the app resources' display metrics, not the real metrics of the default display used by
     * getScreenWidth; 0 on failure.
     */
    public static int getDisplayWidth() {
        int viewWidth = 0;
        try {
            viewWidth = AppConfig.getContext().getApplicationContext().getResources()
                    .getDisplayMetrics().widthPixels;
            return viewWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewWidth;
    }


    public static int getDisplayHeight() {
        int viewHeight = 0;
        try {
            viewHeight = AppConfig.getContext().getApplicationContext().getResources()
                    .getDisplayMetrics().heightPixels;
            return viewHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHeight;
    }


    public static int getCpuCountCached() {
        // Sentinel 0 only; see cpuCount for why -1 sticks.
        if (cpuCount == 0) {
            cpuCount = countCpuCores();
        }
        return cpuCount;
    }

    /**
     * UUID text is 36 characters with four hyphens, so the result is 32 hex characters.
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    public static boolean isYunos() {
        if (yunosChecked) {
            return yunos;
        }
        // Set before probing, so a failed probe is not repeated and yunos stays false.
        yunosChecked = true;
        String vmName = null;
        String version = null;
        try {
            // SystemProperties is not public SDK API, so it is reached through reflection.
            Class<?> systemPropertiesClass = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            version = (String) getMethod.invoke(null, YUNOS_VERSION_PROPERTY);
            vmName = (String) getMethod.invoke(null, VM_NAME);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        // YunOS if the VM name contains "lemur" in any case, or the version property is non-blank;
        // a version of "  " trims to empty and does not count.
        boolean isYunosBit = (vmName != null && vmName.toLowerCase().contains("lemur"))
                || (version != null && version.trim().length() > 0);
        yunos = isYunosBit;
        return isYunosBit;
    }

    public static int getTargetSdkVersion() {
        // Retries on every call until a read succeeds.
        if (targetSdkVersion == -1) {
            try {
                targetSdkVersion = AppConfig.getContext().getApplicationInfo().targetSdkVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetSdkVersion;
    }

    /**
     * @return 移动网络返回 2G/3G/4G/UNKNOWN; wifi 返回WiFi; 其他返回 null
     */
    public static String getNetworkType() {
        String networkType = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) AppConfig.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, leaves null.
            if (info != null && info.isConnected()) {
                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Any subtype not listed below, such as NR, falls to UNKNOWN.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "4G";
                            break;
                        default:
                            networkType = "UNKNOWN";
                            break;
                    }
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WiFi";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

    /**
     * Reads the flag written by updateFirstUidFlags, so it stays 0 until that has run.
     */
    public static int getFirstUidEmptyFlag() {
        boolean isEmpty = PreferenceStore.getBoolean(KEY_FIRST_GET_UID_IS_EMPTY, false);
        return isEmpty ? 1 : 0;// 0 非空 1 空
    }

    public static String getOaid() {
        // A null result is not cached, so the lookup repeats on each call while callers get an
        // empty string.
        if (oaid == null) {
            oaid = WlbOAIDUtils.getOaid();
        }
        if (oaid == null) {
            return "";
        }
        return oaid;
    }

    public static String getResolution() {
        // A null result is not cached and is retried on the next call.
        if (resolution == null) {
            resolution = WlbDeviceUtils.getResolution(AppConfig.getContext());
        }
        return resolution;
    }

    public static String getModel() {
        if (model == null) {
            // Build.MODEL is a fixed constant; caching only avoids reading it again.
            model = Build.MODEL;
        }
        return model;
    }

    public static String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand;
    }

    /**
     * Only the first call ever counts, because KEY_FIRST_GET_UID defaults to true and is cleared
     * after every call. For example, an empty uid on the first call sets the empty flag, and later
     * calls leave it alone. Nothing here ever clears the empty flag.
     */
    public static void updateFirstUidFlags() {
        // Goes through getWlbUid, so this also fills the static wlbUid cache.
        String wlbUid = getWlbUid();
        if (TextUtils.isEmpty(wlbUid) && PreferenceStore.getBoolean(KEY_FIRST_GET_UID, true)) {
            PreferenceStore.putBoolean(KEY_FIRST_GET_UID_IS_EMPTY,true);
        }
        PreferenceStore.putBoolean(KEY_FIRST_GET_UID, false);
    }

    /**
     * Real metrics give the full size of the default display, not reduced by system decorations; 0
     * on any failure.
     */
    public static int getScreenWidth() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(metric);
            return metric.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenHeight() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(metric);
            return metric.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenMaxSize() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(metric);
            // Longer side regardless of orientation; e.g. 1080x2400 gives 2400 here and 1080 from
            // getScreenMinSize.
            return Math.max(metric.widthPixels, metric.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenMinSize() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppConfig.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRealMetrics(metric);
            return Math.min(metric.widthPixels, metric.heightPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getWlbUid() {
        // An empty uid is not kept, so the lookup repeats until it returns a non-empty value.
        if (TextUtils.isEmpty(wlbUid)) {
            wlbUid = WlbInfoUtils.getWlbUid(AppConfig.getContext(), "");
        }
        return wlbUid;
    }

    public static String getWlbUuid() {
        // Only null triggers the lookup, so unlike wlbUid an empty uuid stays cached.
        if (wlbUuid == null) {
            wlbUuid = WlbInfoUtils.getWlbUUid(AppConfig.getContext(), "");
        }
        return wlbUuid;
    }


}
