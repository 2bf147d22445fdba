/*
 * Static-only helpers. AbiSupport.isEmptyAbi tells whether an ABI string carries no usable value.
 */
package com.getkeepsafe.relinker;

import android.text.TextUtils;

/**
 * Helpers about the device's CPU ABIs, used by AndroidLibraryLoader.
 */
public final class CpuAbiUtils {

    private CpuAbiUtils() {
    }

    public static final class AbiSupport {

        private AbiSupport() {
        }

        /**
         * Build.CPU_ABI2 is blank (or "unknown") on devices with a single ABI.
         */
        public static boolean isEmptyAbi(String abi) {
            // The value is trimmed before comparing, so null, "  " and " UNKNOWN " all count as
            // empty while "armeabi" does not.
            return TextUtils.isEmpty(abi) || TextUtils.isEmpty(abi.trim()) || "unknown".equalsIgnoreCase(abi.trim());
        }
    }
}
