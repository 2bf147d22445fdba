/*
 * Records per-version timestamps in SPUtil and handles comma-separated version lists with a
 * case-insensitive membership test.
 */
package app.upgrade;

import android.text.TextUtils;

import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class VersionUtils {

    public static void recordIgnoreTime() {
        // Stores seconds since the epoch under a key built from the current version code,
        // overwriting the value on each call.
        SPUtil.setValue(PackageUtil.getVersionCode() + "_ignore_time", System.currentTimeMillis() / 1000);
    }

    public static void recordFirstStartTime() {
        String key = PackageUtil.getVersionCode() + "_first_start_time";
        long preStartTime = SPUtil.getValue(key, 0L);
        // A stored 0 means unset, so only the first call for a version code saves the time, and
        // later calls keep it.
        if (preStartTime == 0L) {
            SPUtil.setValue(key, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 将version字符串按","分割成列表
     */
    public static ArrayList<String> splitVersionList(String versionList) {
        ArrayList<String> versionArrayList = null;
        if (!TextUtils.isEmpty(versionList)) {
            // Items are not trimmed, so "1.0, 2.0" gives "1.0" and " 2.0", and String.split drops
            // trailing empty items; empty or null input returns null, not an empty list.
            String[] split = versionList.split(",");
            versionArrayList = new ArrayList<>(Arrays.asList(split));
        }
        return versionArrayList;
    }

    /**
     * 判断是否包含某个version（忽略大小写）
     */
    public static boolean containsIgnoreCase(ArrayList<String> versions, String version) {
        if (versions != null && versions.size() > 0 && !TextUtils.isEmpty(version)) {
            for (String ver : versions) {
                if (ver.equalsIgnoreCase(version)) {
                    return true;
                }
            }
        }
        return false;
    }
}
