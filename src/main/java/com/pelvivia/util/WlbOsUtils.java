/*
 * Identifies the vendor ROM the device runs and reports its name and version. getRomInfo walks a
 * fixed, ordered list of RomInfo matchers built in the static block, caches the first that
 * matches, and otherwise caches a placeholder whose name and version are both unknow. Brand
 * matchers compare Build.BRAND case-insensitively and read their version from a system property,
 * while the YunOS matcher checks system properties only.
 */
package com.pelvivia.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * about the wlb os
 */
public class WlbOsUtils {

    //PREDEFINED ROM INFOS
    private static final List<RomInfo> PREDEFINED_ROM_INFOS = new LinkedList<RomInfo>();
    /**
     * Fallback only: its match() is false, so it is never chosen from the list.
     */
    private static final RomInfo UNKNOWN_ROM_INFO = new UnknownRomInfo();

    static {
        // Order matters because the first match wins; the YunOS check runs before any brand, and
        // huawei and honor both map to EMUI with the same property.
        PREDEFINED_ROM_INFOS.add(new YunOsRomInfo());
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "vivo", "Funtouch OS", "ro.vivo.os.build.display.id"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "oppo", "Color OS", "ro.build.version.opporom"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "huawei", "EMUI", "ro.build.version.emui"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "honor", "EMUI", "ro.build.version.emui"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "Xiaomi", "MIUI", "ro.build.version.incremental"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "Meizu", "Flyme OS", "ro.build.display.id"));
        PREDEFINED_ROM_INFOS.add(new BrandPatternRomInfo(
                "gionee", "Amigo", "ro.build.display.id"));
    }

    private static RomInfo sRomInfo=null;

    public static RomInfo getRomInfo() {
        // Once set, the cached matcher, including the fallback, is returned without rechecking
        // Build.BRAND or any property.
        if (null != sRomInfo) {
            return sRomInfo;
        }
        for (RomInfo romInfo : PREDEFINED_ROM_INFOS) {
            if (romInfo.match()) {
                sRomInfo = romInfo;
                return sRomInfo;
            }
        }
        sRomInfo = UNKNOWN_ROM_INFO;
        return sRomInfo;
    }


    /**
     * about the rom info
     */
    public static abstract class RomInfo {
        public RomInfo() {
        }

        public abstract String getRomName();

        public abstract String getRomVersion();

        public abstract boolean match();

        /**
         * Returns the suffix starting at the first digit; for V12.5.1 the first digit is at index
         * 1, giving 12.5.1, and a value with no digit returns an empty string.
         */
        public String extractRomVersion(String value) {
            if (TextUtils.isEmpty(value)) {
                return "";
            } else {
                int length = value.length();
                int index = -1;
                int i = 0;

                while (i < length) {
                    if (Character.isDigit(value.charAt(i))) {
                        index = i;
                        break;
                    }

                    ++i;
                }

                return index != -1 ? value.substring(index, value.length()) : "";
            }
        }
    }

    public static class UnknownRomInfo extends RomInfo {
        private UnknownRomInfo() {
        }

        public String getRomName() {
            return "unknow";
        }

        public String getRomVersion() {
            return "unknow";
        }

        public boolean match() {
            return false;
        }
    }

    /**
     * about brand pattern Rom
     */
    public static class BrandPatternRomInfo extends RomInfo {
        private String osBrand;
        private String romName;
        private String romVersionPropKey;

        public BrandPatternRomInfo(String osBrand, String romName, String romVersionPropKey) {
            this.osBrand = osBrand;
            this.romName = romName;
            this.romVersionPropKey = romVersionPropKey;
        }

        public String getRomName() {
            return this.romName;
        }

        public String getRomVersion() {
            // The property is read on each call; only the matcher is cached, not the version.
            String value = WlbUtilities.getSystemProperty(this.romVersionPropKey, "");
            return !TextUtils.isEmpty(value) ? this.extractRomVersion(value) : "";
        }

        public boolean match() {
            // An empty brand never matches; otherwise HUAWEI, Huawei and huawei all match the
            // huawei entry.
            return !TextUtils.isEmpty(this.osBrand) && this.osBrand.equalsIgnoreCase(Build.BRAND);
        }
    }

    public static class YunOsRomInfo extends RomInfo {
        private YunOsRomInfo() {
        }

        public String getRomName() {
            return "yunos";
        }

        public String getRomVersion() {
            // The raw property is returned without extractRomVersion, so any leading text is kept.
            return WlbUtilities.getSystemProperty("ro.yunos.version", "");
        }

        public boolean match() {
            String abi = WlbUtilities.getSystemProperty("ro.yunos.version", "");
            String java_vm = WlbUtilities.getSystemProperty("java.vm.name", "");
            // && binds tighter than ||, so this matches when the yunos version property is
            // non-empty, or when the VM name contains lemur in any case.
            return !TextUtils.isEmpty(abi) ||
                    !TextUtils.isEmpty(java_vm) &&
                            java_vm.toLowerCase().contains("lemur");
        }
    }

}
