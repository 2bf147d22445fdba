/*
 * Identifies the device's system build by running the getprop shell command for vendor-specific
 * properties, and caches the answer in static fields. On its first call, isRom fills romType and
 * romVersion together; after that it only tests romType for a substring. Every is... helper,
 * getRomType and getRomVersion go through isRom. isUiVersion caches a separate UI-version property
 * on its own.
 */
package renbenia;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RomUtil {

    public static final String TAG = "RomUtil";
    // 小米手机类型 MIUI
    public static final String XIAOMI = "XIAOMI";
    // 华为手机类型 EMUI
    public static final String HUAWEI = "HUAWEI";
    // OPPO手机类型
    public static final String OPPO = "OPPO";
    // VIVO手机类型
    public static final String VIVO = "VIVO";
    // 锤子手机类型
    public static final String SMARTISAN = "SMARTISAN";
    // 360手机类型
    public static final String QIKU = "QIKU";
    // 酷派手机类型
    public static final String YULONG = "YULONG";
    // 魅族手机类型
    public static final String MEIZU = "MEIZU";
    // 索尼手机类型
    public static final String SONY = "SONY";
    // 三星手机类型
    public static final String SAMSUNG = "SAMSUNG";
    // LG手机
    public static final String LG = "LG";
    // 金立手机
    public static final String GIONEE = "GIONEE";
    // 中兴手机
    public static final String ZTE = "ZTE";
    // 乐视手机
    public static final String LETV = "LETV";
    // 联想手机
    public static final String LENOVO = "LENOVO";
    // 一加手机
    public static final String ONEPLUS = "ONEPLUS";
    // 小米手机标志
    public static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    // UI版本
    public static final String UI_VERSION_PROP = "ro.build.uiversion";
    // 华为手机标志
    public static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    // OPPO手机标志
    public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    // VIVO手机标志
    public static final String VIVO_VERSION_PROP = "ro.vivo.os.version";
    // 锤子手机
    public static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";
    // 乐视手机
    public static final String LETV_VERSION_PROP = "ro.letv.release.version";
    // 联想
    public static final String LENOVO_VERSION_PROP = "ro.lenovo.lvp.version";
    // 金立
    public static final String GIONEE_SV_VERSION_PROP = "ro.gn.sv.version";
    // 金立
    public static final String GIONEE_ROM_VERSION_PROP = "ro.gn.gnromvernumber";

    public static final String DISPLAY_ID_PROP = "ro.build.display.id";

    /**
     * Both are filled by the first isRom call. A null romType is the sign, for isRom and
     * getRomType, that probing has not happened yet.
     */
    public static String romType;
    public static String romVersion;

    /**
     * Filled by isUiVersion. A null or empty value counts as unread and is fetched again.
     */
    public static String cachedUiVersion;

    /**
     * 获取系统属性
     */
    public static String getProp(String propName) {
        String line = null;
        BufferedReader input = null;
        try {
            // Reads only the first line of the command's output. On any exception the stack trace
            // is printed and null is returned, so callers treat failure and an unset property the
            // same way through TextUtils.isEmpty.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * 判断当前Rom类型是否包含指定名字
     */
    public static boolean isRom(String rom) {
        // Once set, romType is reused, so later calls skip getprop entirely.
        if (romType != null) {
            return romType.contains(rom);
        }
        // Properties are probed in a fixed order and probing stops at the first non-empty one,
        // whose value each assignment also keeps as romVersion. If only the third property is set,
        // two empty probes run first and romType becomes the third constant.
        if (!TextUtils.isEmpty(romVersion = getProp(MIUI_VERSION_PROP))) {
            romType = XIAOMI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(EMUI_VERSION_PROP))) {
            romType = HUAWEI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(OPPO_VERSION_PROP))) {
            romType = OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(VIVO_VERSION_PROP))) {
            romType = VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(SMARTISAN_VERSION_PROP))) {
            romType = SMARTISAN;
        } else if ((
                romVersion = Build.DISPLAY).toUpperCase().contains(MEIZU)) {
            romType = MEIZU;
        } else {
            // Otherwise the uppercased manufacturer becomes the type and the version is "unknown".
            // Constants that have no property probe can only ever match through this branch.
            romType = Build.MANUFACTURER.toUpperCase();
            romVersion = "unknown";
        }
        // A substring test, not equality, so an empty argument always matches; getRomType and
        // getRomVersion rely on that to trigger the probe.
        return romType.contains(rom);
    }

    /**
     * 是否为锤子手机
     */
    public static boolean isSmartisan() {
        return isRom(SMARTISAN);
    }

    /**
     * 是否为乐视手机
     */
    public static boolean isLetv() {
        return isRom(LETV);
    }

    /**
     * 是否为华为手机
     */
    public static boolean isHuawei() {
        return isRom(HUAWEI);
    }

    /**
     * 是否为魅族手机
     */
    public static boolean isMeizu() {
        return isRom(MEIZU);
    }

    /**
     * 是否为小米手机
     */
    public static boolean isXiaomi() {
        return isRom(XIAOMI);
    }

    /**
     * 是否为VIVO手机
     */
    public static boolean isVivo() {
        return isRom(VIVO);
    }

    /**
     * 是否为一加手机
     */
    public static boolean isOnePlus() {
        return isRom(ONEPLUS);
    }

    /**
     * 是否为三星手机
     */
    public static boolean isSamsung() {
        return isRom(SAMSUNG);
    }

    /**
     * 是否为索尼手机
     */
    public static boolean isSony() {
        return isRom(SONY);
    }

    /**
     * 是否为OPPO手机
     */
    public static boolean isOppo() {
        return isRom(OPPO);
    }

    /**
     * 是否为LG手机
     */
    public static boolean isLg() {
        return isRom(LG);
    }

    /**
     * 是否为金立手机
     */
    public static boolean isGionee() {
        return isRom(GIONEE);
    }

    /**
     * 是否为中兴手机
     */
    public static boolean isZte() {
        return isRom(ZTE);
    }

    /**
     * 是否为联想手机
     */
    public static boolean isLenovo() {
        return isRom(LENOVO);
    }

    /**
     * 是否为360手机
     */
    public static boolean isQiku() {
        // Two substrings are tried and either one found in romType counts; neither is among the
        // probed types, so both can only come from the manufacturer fallback.
        return isRom(QIKU) || isRom("360");
    }

    /**
     * 是否为酷派手机
     */
    public static boolean isYulong() {
        return isRom(YULONG);
    }

    /**
     * 是否为360手机UI
     */
    public static boolean is360Ui() {
        return isUiVersion("360UI");
    }

    /**
     * UI版本
     *
     * @param u 例如:360UI
     * @return false：不是该类型 true：是该类型
     */
    public static boolean isUiVersion(String u) {
        // A device without the property runs getprop again on every call, because an empty cached
        // value is never kept as an answer.
        if (TextUtils.isEmpty(cachedUiVersion)) {
            cachedUiVersion = getProp(UI_VERSION_PROP);
        }
        // Also a substring test: any property value that contains "360UI" anywhere makes is360Ui
        // true.
        return !TextUtils.isEmpty(cachedUiVersion) && cachedUiVersion.contains(u);
    }

    /**
     * 获取Rom的类型 例如:XIAOMI、HUAWEI、MEIZU
     */
    public static String getRomType() {
        if (romType == null) {
            // Called only so that the cache gets filled; its boolean result is ignored.
            isRom("");
        }
        return romType;
    }

    /**
     * 获取Rom的版本号
     *
     * @return 有版本的话 返回版本号 否则 返回unknown
     */
    public static String getRomVersion() {
        if (romVersion == null) {
            // After probing, romVersion holds the matched property value, Build.DISPLAY, or
            // "unknown", depending on which branch of isRom set romType.
            isRom("");
        }
        return romVersion;
    }
}
