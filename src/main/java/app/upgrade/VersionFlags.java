/*
 * Stores two booleans per version in SPUtil, one marking the version as ignored and one marking
 * its download as ignored. Each key is a fixed prefix followed directly by the version string, and
 * an unset flag reads as false.
 */
package app.upgrade;

import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;

public class VersionFlags {
    public static boolean isDownloadIgnored(String version) {
        boolean isIgnore = SPUtil.getValue("IGNORE_G_DOWNLOAD" + version, false);
        LogUtils.d("get " + version + " ignore G DownLoad ,status is " + isIgnore);
        return isIgnore;
    }

    public static void setVersionIgnored(String version, Boolean isIgnore) {
        // Must use exactly the same prefix as isVersionIgnored, or the flag written here is never
        // read back.
        SPUtil.setValue("IGNORE_TIHS_VERSION" + version, isIgnore);
        LogUtils.d("refresh " + version + " ignore status, status is " + isIgnore);
    }

    public static void setDownloadIgnored(String version, Boolean isIgnore) {
        SPUtil.setValue("IGNORE_G_DOWNLOAD" + version, isIgnore);
        LogUtils.d("refresh " + version + " ignore G DownLoad ,status is" + isIgnore);
    }

    public static boolean isVersionIgnored(String version) {
        boolean isIgnore = SPUtil.getValue("IGNORE_TIHS_VERSION" + version, false);
        LogUtils.d("get " + version + " ignore status ,status is " + isIgnore);
        return isIgnore;
    }
}
