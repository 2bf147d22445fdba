/*
 * Answers device and OS questions from Build, system services, Settings, the PATH and reflective
 * reads of android.os.SystemProperties. ROM identification is lazy: getRomName and getRomVersion
 * call detectRom once, which first lets checkQiku and then checkYunos claim the ROM, and otherwise
 * maps the product brand to a ROM name and a version property. Results live in public static
 * fields that detectRom and both check methods write, with ROM_INFO_LOADED marking that detection
 * has run. Other checks look for an su file on the PATH, Xposed classes on the main thread's
 * stack, the adb setting and a display notch.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.logging.MagicianLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class RomUtils {

    public static final String HUAWEI_BRAND = "huawei";
    public static final String XIAOMI_BRAND = "xiaomi";
    public static final String OPPO_BRAND = "oppo";
    public static final String VIVO_BRAND = "vivo";
    public static final String MEIZU_BRAND = "meizu";
    public static final String SMARTISAN_BRAND = "smartisan";
    public static final String HONOR_BRAND = "honor";
    public static final String GIONEE_BRAND = "gionee";
    public static final String YUNOS_BRAND = "yunos";
    public static final String KOOBEE_BRAND = "koobee";

    public static final String EMUI_NAME = "EMUI";
    public static final String EMUI_NAME_ALT = "EMUI";

    public static final String EMUI_VERSION_PROP = "ro.build.version.emui";

    public static final String EMUI_VERSION_PROP_2 = "ro.build.version.emui";

    public static final String MIUI_NAME = "MIUI";

    public static final String MIUI_VERSION_PROP = "ro.build.version.incremental";
    public static final String BRAND_PROP = "ro.product.brand";

    public static final String COLOR_OS_NAME = "Color OS";
    public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";

    public static final String FUNTOUCH_OS_NAME = "Funtouch OS";
    public static final String VIVO_DISPLAY_ID_PROP = "ro.vivo.os.build.display.id";

    public static final String AMIGO_NAME = "Amigo";
    public static final String DISPLAY_ID_PROP = "ro.build.display.id";
    public static final String DISPLAY_ID_PROP_FALLBACK = "ro.build.display.id";

    public static final String FLYME_OS_NAME = "Flyme OS";

    public static final String SMARTISAN_OS_NAME = "smartisan os";
    public static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";

    public static final String DIDO_NAME = "Dido";
    public static final String SYSTEM_VERSION_PROP = "ro.product.system.version";

    public static final String YULONG_VERSION_PROP = "ro.yulong.version.release";
    public static final String QIKU_VERSION_PROP = "ro.qiku.version.release";

    public static final String QIKU_OS_NAME = "360os";
    public static final String YUNOS_VERSION_PROP = "ro.yunos.version";

    /**
     * ROM_INFO_LOADED becomes true after the first detectRom, even a failed one; RELEASE_CACHE
     * uses null and SDK_INT_CACHE uses 0 as "not yet read".
     */
    public static boolean ROM_INFO_LOADED;
    public static String RELEASE_CACHE;
    public static String ROM_NAME = "";
    public static String ROM_VERSION = "";
    public static int SDK_INT_CACHE;

    public static boolean isAtLeastAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Looks for a file named su in every PATH directory; an unset or empty PATH gives false.
     */
    public static boolean hasSuBinary() {
        List<String> paths = getPathDirs();
        if (paths != null) {
            for (String path : paths) {
                File suFile = new File(path + "/su");
                if (suFile.exists()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 0 marks the cache empty; the SDK level is positive, so the first call fills it.
     */
    public static int getSdkInt() {
        if (SDK_INT_CACHE == 0) {
            SDK_INT_CACHE = Build.VERSION.SDK_INT;
        }
        return SDK_INT_CACHE;
    }

    /**
     * Uses the AppConfig context; a missing PowerManager counts as not interactive.
     */
    public static boolean isScreenInteractive() {
        PowerManager pm = (PowerManager) AppConfig.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /**
     * Walks the main thread's current stack from the outermost frame inward and returns true on
     * the first class name containing "XposedBridge" or "xposed"; an exception while reading the
     * stack gives false.
     */
    public static boolean isXposedPresent() {
        try {
            StackTraceElement[] trace = Looper.getMainLooper().getThread().getStackTrace();
            for (int i = trace.length - 1; i >= 0; i--) {
                String className = trace[i].getClassName();
                if (className.contains("XposedBridge") || className.contains("xposed")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The value is read from the Secure settings table on every API level; a positive value means
     * enabled, and any exception, such as a missing setting, gives false.
     */
    @SuppressLint("InlinedApi")
    public static boolean isAdbEnabled() {
        try {
            if (getSdkInt() >= 17) {
                return Settings.Secure.getInt(AppConfig.getContext().getContentResolver(), Settings.Global.ADB_ENABLED) > 0;
            } else {
                return Settings.Secure.getInt(AppConfig.getContext().getContentResolver(), "adb_enabled") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEmulator() {
        return false;

    }

    /**
     * On API 28 and above a notch means at least one DisplayCutout bounding rectangle; insets are
     * null until the decor view is attached, which gives false. Below API 28 only the
     * "ro.miui.notch" property is consulted, where 1 means a notch. The result is logged either
     * way.
     */
    public static boolean hasNotch(Activity activity) {
        boolean notch = false;
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowInsets windowInset = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInset != null) {
                    DisplayCutout displayCutout = windowInset.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        notch = rects != null && rects.size() > 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
                int notchInt = (Integer) getInt.invoke(null, "ro.miui.notch", 0);
                notch = notchInt == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MagicianLogger.debugPlain("OSUtils", "hasNotch: " + notch);

        return notch;
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) AppConfig.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Reads Build.VERSION.RELEASE once and reuses it.
     */
    public static String getReleaseVersion() {
        if (RELEASE_CACHE == null) {
            RELEASE_CACHE = Build.VERSION.RELEASE;
        }
        return RELEASE_CACHE;
    }

    public static String getPlatformName() {
        return "android";
    }

    public static boolean isBelowAndroidQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Strictly greater than: on API 30, isSdkAbove(29) is true and isSdkAbove(30) false; zero or
     * negative arguments give false.
     */
    public static boolean isSdkAbove(int sdkVersion) {
        return sdkVersion > 0 && Build.VERSION.SDK_INT > sdkVersion;
    }

    /**
     * Triggers detectRom on first use; returns "" when no ROM was recognised.
     */
    public static String getRomName() {
        if (!ROM_INFO_LOADED) {
            detectRom();
        }
        return ROM_NAME;
    }

    public static String getRomVersion() {
        if (!ROM_INFO_LOADED) {
            detectRom();
        }
        return ROM_VERSION;
    }

    public static boolean isLowRamDevice() {
        return false;
    }

    /**
     * Splits PATH on ':' into a fixed-size list; null when PATH is unset or empty.
     */
    public static List<String> getPathDirs() {
        String env = System.getenv("PATH");
        if (TextUtils.isEmpty(env)) {
            return null;
        }
        String[] paths = env.split(":");
        return Arrays.asList(paths);
    }

    /**
     * Everything is reached through reflection; any exception leaves name and version as they
     * stood, and ROM_INFO_LOADED is set afterwards regardless, so detection is not retried.
     */
    public static void detectRom() {
        try {
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method methodGet = clsSystemProperties.getMethod("get", String.class);

            String version;
            // checkYunos runs only when checkQiku fails; a hit from either has already filled name
            // and version, so version stays null and nothing more is read.
            if (checkQiku(methodGet) || checkYunos(methodGet)) {
                version = null;
            } else {
                // From here on, version holds the property key to read next, not the version
                // itself.
                String brandProp = (String) methodGet.invoke(null, BRAND_PROP);
                if (!TextUtils.isEmpty(brandProp)) {
                    String brandLower = brandProp.toLowerCase();
                    // Matched in lower case, so "Xiaomi" and "XIAOMI" both reach the MIUI case;
                    // huawei and honor share the EMUI key. An unknown brand clears both fields,
                    // while an empty brand leaves them unchanged.
                    switch (brandLower) {
                        case HUAWEI_BRAND:
                            ROM_NAME = EMUI_NAME;
                            version = EMUI_VERSION_PROP;
                            break;
                        case HONOR_BRAND:
                            ROM_NAME = EMUI_NAME;
                            version = EMUI_VERSION_PROP;
                            break;
                        case XIAOMI_BRAND:
                            ROM_NAME = MIUI_NAME;
                            version = MIUI_VERSION_PROP;
                            break;
                        case OPPO_BRAND:
                            ROM_NAME = COLOR_OS_NAME;
                            version = OPPO_VERSION_PROP;
                            break;
                        case VIVO_BRAND:
                            ROM_NAME = FUNTOUCH_OS_NAME;
                            version = VIVO_DISPLAY_ID_PROP;
                            break;
                        case MEIZU_BRAND:
                            ROM_NAME = FLYME_OS_NAME;
                            version = DISPLAY_ID_PROP;
                            break;
                        case SMARTISAN_BRAND:
                            ROM_NAME = SMARTISAN_OS_NAME;
                            version = SMARTISAN_VERSION_PROP;
                            break;
                        case GIONEE_BRAND:
                            ROM_NAME = AMIGO_NAME;
                            version = DISPLAY_ID_PROP_FALLBACK;
                            break;
                        case KOOBEE_BRAND:
                            ROM_NAME = DIDO_NAME;
                            version = SYSTEM_VERSION_PROP;
                            break;
                        default:
                            version = null;
                            ROM_VERSION = "";
                            ROM_NAME = "";
                            break;
                    }
                } else {
                    version = null;
                }
                if (!TextUtils.isEmpty(version)) {
                    String romVer = (String) methodGet.invoke(null, version);
                    if (!TextUtils.isEmpty(romVer)) {
                        // Drops everything before the first digit: "V12.5.1" gives "12.5.1". A
                        // value with no digit leaves ROM_VERSION unchanged.
                        for (int i = 0; i < romVer.length(); i++) {
                            if (Character.isDigit(romVer.charAt(i))) {
                                ROM_VERSION = romVer.substring(i);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ROM_INFO_LOADED = true;
    }

    /**
     * Tries the qiku property and then the yulong one; whitespace-only counts as absent. A hit
     * stores "360os" and the raw value, with no digit trimming, and returns true.
     */
    public static boolean checkQiku(Method methodGet) {
        if (methodGet == null) {
            return false;
        }
        try {
            String ver = (String) methodGet.invoke(null, QIKU_VERSION_PROP);
            if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(ver.trim())) {
                ROM_NAME = QIKU_OS_NAME;
                ROM_VERSION = ver;
                return true;
            } else {
                ver = (String) methodGet.invoke(null, YULONG_VERSION_PROP);
                if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(ver.trim())) {
                    ROM_NAME = QIKU_OS_NAME;
                    ROM_VERSION = ver;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern with the yunos property; a hit sets ROM_NAME to the brand string "yunos" and
     * stores the raw value.
     */
    public static boolean checkYunos(Method methodGet) {
        if (methodGet == null) {
            return false;
        }
        try {
            String yunosVer = (String) methodGet.invoke(null, YUNOS_VERSION_PROP);
            if (!TextUtils.isEmpty(yunosVer) && !TextUtils.isEmpty(yunosVer.trim())) {
                ROM_NAME = YUNOS_BRAND;
                ROM_VERSION = yunosVer;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getBaseValue() {
        return 1;
    }
}
