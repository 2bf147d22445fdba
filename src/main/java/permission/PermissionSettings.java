/*
 * Holds static switches and simple checks on permission names.
 */
package permission;

import android.text.TextUtils;

import renbenia.RomUtil;

/**
 * 权限处理前的一些设置配置
 */

public class PermissionSettings {

    public static boolean blocked = false;

    //是否可用开启自定义的权限请求方案
    public static boolean enabled  = true;

    public static boolean isFlagged(String name) {
        // Case-insensitive substring match; null or empty names give false.
        return !TextUtils.isEmpty(name)
                && (name.toLowerCase().contains("x9s")
                || name.toLowerCase().contains("y75a"));
    }

    public static boolean verifyAll(String... permNames) {
        // The ROM type lookup's result is discarded, and false is returned for any input.
        RomUtil.getRomType();
        return false;
    }

    public static boolean isAllowed(String name) {
        return false;
    }

    public static void setEnabled(boolean enabled) {
        PermissionSettings.enabled = enabled;
    }

    public static boolean grantAll(String... permNames) {
        // Returns true for any input, including no arguments.
        return true;
    }
}
