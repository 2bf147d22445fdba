/*
 * Tracks the installed upgrade package and finds downloaded ones. checkInstalledApkChange hashes
 * the installed APK on a background thread and compares the hash with the MD5 kept in SPUtil. When
 * they differ, it saves the new hash, stores the MD5 of a copy with its channel data removed, and
 * sends statistics about where the package came from. getApkFile maps an update response to a
 * cached path through SPUtil entries keyed by MD5, and hasCachedApk and hasLocalApk check that
 * path on disk.
 */
package app.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.MD5;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;

import java.io.File;
import java.util.HashMap;

import com.jaltetor.upgradecore.update.ChannelReader;
import com.jaltetor.upgradecore.update.ChannelWriter;

public class ApkReadyChecker {
    public static final String TAG = "ii11II";
    public static final String KEY_REMOVE_EXTRA_MD5 = "key_remove_extra_string_installed_apk_md5";
    public static final String KEY_INSTALLED_APK_MD5 = "key_installed_apk_md5";
    public static final String KEY_INSTALL_PAGE_TIME = "key_install_page_time";
    public static final String PREFIX_REMOVE_EXTRA = "remove_extra_string_";

    /**
     * Returns true only when getApkFile finds a stored path and that file exists; a null response
     * gives false.
     */
    public static boolean hasCachedApk(UnityUpdateResponse unityUpdateResponse) {
        File file = getApkFile(unityUpdateResponse);
        return file != null && file.exists();
    }

    /**
     * Makes the same check as hasCachedApk: a stored path from getApkFile whose file exists.
     */
    public static boolean hasLocalApk(UnityUpdateResponse unityUpdateResponse) {
        File file = getApkFile(unityUpdateResponse);
        return file != null && file.exists();
    }

    public static void checkInstalledApkChange() {
        // Hashing and copying the APK run on a new thread so the caller is not blocked. Any
        // Throwable is caught and printed, so a failure ends the check quietly, with saved state
        // left as far as it got.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long asyncCheckStartTime = System.currentTimeMillis();
                    LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() start");
                    File installedApk = new File(CommonUtil.getInstalledApkPath());
                    String installedApkMd5 = MD5.getFileMd5(installedApk);

                    // installedApkMd5 为空时直接返回
                    if (TextUtils.isEmpty(installedApkMd5)) {
                        // Nothing is saved when the hash is empty, so a later call repeats the
                        // whole check.
                        return;
                    }

                    String locaMd5 = SPUtil.getValue(KEY_INSTALLED_APK_MD5, "");
                    // locaMd5 与 installedApkMd5 相同时，表示初始化操作已经处理过，直接返回
                    if (installedApkMd5.equals(locaMd5)) {
                        return;
                    }

                    // locaMd5 与 installedApkMd5 不相同时，表示初始化操作没有处理过，需要处理
                    // 保存当前安装包MD5
                    LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() It's first time init from installed");
                    LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() key_installed_apk_md5 : " + installedApkMd5);
                    // The hash is saved before the context check below, so a null context still
                    // marks this package as handled, and the remaining steps are not retried for
                    // it.
                    SPUtil.setValue(KEY_INSTALLED_APK_MD5, installedApkMd5);

                    // 清除去除meta信息apk的MD5
                    String removeExtraApkMd5Old = SPUtil.getValue(KEY_REMOVE_EXTRA_MD5, "");
                    if (!TextUtils.isEmpty(removeExtraApkMd5Old)) {
                        // The previous package's stripped-copy MD5 is dropped first, so no stale
                        // value remains when removeChannel gives nothing to store.
                        SPUtil.remove(KEY_REMOVE_EXTRA_MD5);
                    }
                    Context context = CommonUtil.getContext();
                    if (context == null) {
                        return;
                    }

                    // 去除meta信息apk文件
                    File removeExtraApk = new File(context.getFilesDir(), PREFIX_REMOVE_EXTRA + installedApk.getName());
                    boolean shouldClearExtra = ChannelWriter.removeChannel(installedApk, removeExtraApk);

                    // 获得MD5
                    if (shouldClearExtra) {
                        // The copy is hashed, and its MD5 stored under KEY_REMOVE_EXTRA_MD5, only
                        // when removeChannel returns true.
                        String removeExtraMd5 = MD5.getFileMd5(removeExtraApk);
                        // save md5
                        SPUtil.setValue(KEY_REMOVE_EXTRA_MD5, removeExtraMd5);
                        LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() key_remove_extra_string_installed_apk_md5 : " + removeExtraMd5);
                    }
                    if (removeExtraApk.exists()) {
                        // The copy is deleted whether or not it was hashed, because only its MD5
                        // is kept.
                        FileUtil.deleteFile(removeExtraApk);
                    }

                    // 发送第一次从程序包初始化有效性事件
                    String from = ChannelReader.getValue(installedApk, "apk_from");
                    if ("diff".equals(from)) {
                        LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() apk from diff");
                        StatisticsUtil.sendEvent(context, "app_upgrade_init_apk_from_diff");
                        StatisticsUtil.sendUpgradeEvent(context, "initapk", "fromdiff", null);
                    } else if ("full".equals(from)) {
                        LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() apk from full");
                        StatisticsUtil.sendEvent(context, "app_upgrade_init_apk_from_full");
                        StatisticsUtil.sendUpgradeEvent(context, "initapk", "fromfull", null);
                    } else {
                        LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() apk from unknow");
                        StatisticsUtil.sendEvent(context, "app_upgrade_init_apk_from_unknow");
                        StatisticsUtil.sendUpgradeEvent(context, "initapk", "fromunknow", null);
                    }


                    HashMap<String, String> prop = new HashMap<>();
                    prop.put("result", "success");
                    StatisticsUtil.sendUpgradeEvent(context, "initapk", "", prop);

                    // KEY_INSTALL_PAGE_TIME holds a millisecond timestamp, with 0 meaning unset.
                    // When it is set, an extra event is sent, plus a within24hours event if fewer
                    // than 86,400,000 ms have passed (10 hours, or 36,000,000 ms, qualifies). The
                    // value is then reset to 0, so each timestamp is reported once.
                    long installPage = SPUtil.getValue(KEY_INSTALL_PAGE_TIME, 0L);
                    // 不为默认值时，表示记录过安装页时间
                    if (installPage != 0L) {
                        StatisticsUtil.sendUpgradeEvent(context, "initapk",
                                "", null);
                        if (System.currentTimeMillis() - installPage < 24 * 60 * 60 * 1000) {
                            HashMap<String, String> prop1 = new HashMap<>();
                            prop1.put("reason", "within24hours");
                            StatisticsUtil.sendUpgradeEvent(context, "initapk", "", prop1);
                        }
                        // 完成后，重新记录缓存值为默认0L
                        SPUtil.setValue(KEY_INSTALL_PAGE_TIME, 0L);
                    }
                    long nowTime = System.currentTimeMillis();
                    long costTime = nowTime - asyncCheckStartTime;
                    LogUtils.d(ApkReadyChecker.getTag(), "AsyncCheckInstalledApkChange() end  costTime: " + costTime);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Prefers the path stored under the diff MD5 and falls back to the full MD5 only when that
     * gives nothing. Returns null for a null response or when neither key holds a non-empty path,
     * and does not check here whether the file exists.
     */
    public static File getApkFile(UnityUpdateResponse unityUpdateResponse) {
        if (unityUpdateResponse == null) {
            return null;
        }
        File file = null;
        String diffMd5 = unityUpdateResponse.getDiff_file_md5();
        if (!TextUtils.isEmpty(diffMd5)) {
            String path = SPUtil.getValue(diffMd5, "");
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        }

        if (file != null) {
            return file;
        }
        String md5 = unityUpdateResponse.getMd5();
        if (!TextUtils.isEmpty(md5)) {
            String path = SPUtil.getValue(md5, "");
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
        }
        return file;
    }

    public static String getTag() {
        return TAG;
    }
}
