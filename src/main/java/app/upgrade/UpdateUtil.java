/*
 * Decides whether an upgrade popup should be suppressed and keeps all its state in SPUtil: a daily
 * open counter stamped with the date, per-version counters for the notice rules, a first-install
 * flag, and the package install time. shouldSuppressPopup combines the checks. recordTipsState and
 * incrementOpenCount must be called when a popup is shown so the counters advance. Several checks
 * write state as they read it, so the order and number of calls matter.
 */
package app.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtil {
    public static final String TAG = "UpdateUtil";
    public static final String UPDATE_POPUP_DATE = "UPDATE_POPUP_DATE";
    public static final String UPDATE_TADAY_OPEN_TIMES = "UPDATE_TADAY_OPEN_TIMES";
    public static final String UPDATE_TIPS_CACHE_KEY_VERSION_NAME = "UPDATE_TIPS_CACHE_KEY_VERSION_NAME";
    public static final String UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES = "UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES";
    public static final String UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES = "UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES";
    public static final String UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS = "UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS";
    private static final String KEY_IS_FIRST_INSTALL_APK = "is_first_install_apk";

    /**
     * 判断弹框展示是否超过次数
     */
    public static boolean isOpenLimitReached(int maxOpenTimes) {
        int openTimes = 0;
        // isShownToday also stamps today's date when the stored date differs, so on a new day the
        // counter is reset to 0 here and this returns false.
        if (isShownToday()) {
            openTimes = SPUtil.getValue(UPDATE_TADAY_OPEN_TIMES, 0);
        } else {
            SPUtil.setValue(UPDATE_TADAY_OPEN_TIMES, 0);
        }
        LogUtils.d(TAG, "当天已弹次数：" + openTimes + ", 最高次数：" + maxOpenTimes);
        // A maxOpenTimes of 0 disables the limit; with a limit of 3 and 3 opens today, this
        // returns true.
        return maxOpenTimes != 0 && openTimes >= maxOpenTimes;
    }

    /**
     * @param notice_type 0:永远显示；1:每多少次强制升级；2:每多少天强制升级；3:点击多少次忽略强制升级
     * @param notice_num  提示时间间隔（天）、次数 n
     * @return true-不需要提示升级;false-需要提示升级
     */
    public static boolean isTipsIgnored(String versionName, int notice_type, int notice_num) {
        LogUtils.d(TAG, "versionName=" + versionName + " noticeType=" + notice_type +
                " noticeNum=" + notice_num);
        boolean isIgnore = false;
        if (notice_type == 0) {//0:永远显示
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_VERSION_NAME);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES);
            LogUtils.d(TAG, "is always show tips");
        } else if (SPUtil.getValue(UPDATE_TIPS_CACHE_KEY_VERSION_NAME, "").equals(versionName)) {
            if (notice_type == 1) {//1:每多少次强制升级
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS);
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES);
                int cacheRequestTimes = SPUtil.getValue(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES, 0);
                LogUtils.d(TAG, "last cache request times=" + cacheRequestTimes);
                // recordTipsState sets the counter to 1 when a tip is shown, and each later call
                // with a counter from 1 to notice_num increments it and suppresses. With
                // notice_num 2: 1→2 suppresses, 2→3 suppresses, then 3 exceeds 2 and the tip shows
                // until recording resets it to 1. A counter of 0 never suppresses.
                if (cacheRequestTimes > 0 && cacheRequestTimes <= notice_num) {
                    cacheRequestTimes++;
                    LogUtils.d(TAG, "record new cache request rimes=" + cacheRequestTimes);
                    SPUtil.setValue(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES, cacheRequestTimes);
                    // n次内不显示
                    isIgnore = true;
                }
            } else if (notice_type == 2) {//2:每多少天强制升级
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES);
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES);
                long cacheInterval = SPUtil.getValue(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS, 0L);
                // Float days since the timestamp set by recordTipsState. With no stored timestamp
                // the base is 0, the value is very large, and the tip shows; 1.5 days with
                // notice_num 2 suppresses.
                float cacheIntervelDays = (System.currentTimeMillis() - cacheInterval) / (float) (24 * 60 * 60 * 1000);
                LogUtils.d(TAG, "cacheInterval Days is = " + cacheIntervelDays);
                // 小于时间间隔n不显示
                if (cacheIntervelDays <= notice_num) {
                    isIgnore = true;
                }
            } else if (notice_type == 3) {//3:点击多少次忽略强制升级
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES);
                SPUtil.remove(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS);
                int cacheIgnoreTimes = SPUtil.getValue(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES, 0);
                LogUtils.d(TAG, "cache ignore times = " + cacheIgnoreTimes);
                // 大于等于忽略次数不显示
                if (cacheIgnoreTimes >= notice_num) {
                    isIgnore = true;
                }
            }
        } else { // 不同版本，只存储一条新版本记录
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_VERSION_NAME);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS);
            SPUtil.remove(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES);
            SPUtil.setValue(UPDATE_TIPS_CACHE_KEY_VERSION_NAME, versionName);
            LogUtils.d(TAG, "remove all record, && record new version " + versionName);
        }
        LogUtils.d(TAG, "isIgnore = " + isIgnore);
        return isIgnore;
    }

    /**
     * 记录弹框状态
     */
    public static void recordTipsState(String versionName, int notice_type) {
        // Type 1 restarts its counter at 1 instead of adding to it, which opens the next
        // suppression window in isTipsIgnored; other types, 0 included, record nothing here.
        if (notice_type == 1) {//1:每多少次强制升级
            SPUtil.setValue(UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES, 1);
        } else if (notice_type == 2) {//2:每多少天强制升级
            SPUtil.setValue(UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS, System.currentTimeMillis());
        } else if (notice_type == 3) {//3:点击多少次忽略强制升级（每次 +1）
            SPUtil.setValue(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES, SPUtil.getValue(UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES, 0) + 1);
        }
    }

    /**
     * 记录当天打开次数
     */
    public static void incrementOpenCount() {
        int openTimes = 0;
        if (isShownToday()) {
            openTimes = SPUtil.getValue(UPDATE_TADAY_OPEN_TIMES, 0);
        }
        // Starts from 0 on a new day because isShownToday has just reset the date, so the first
        // open of that day stores 1.
        SPUtil.setValue(UPDATE_TADAY_OPEN_TIMES, ++openTimes);
    }

    /**
     * 判断当天是否已经打开过弹框
     */
    public static boolean isShownToday() {
        final String cacheDate = SPUtil.getValue(UPDATE_POPUP_DATE);
        // Uses dd/MM/yyyy in the default time zone, and a day boundary is a change in this string;
        // SimpleDateFormat.format accepts the long millis value as a Number.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        final String todayDateString = dateFormatter.format(System.currentTimeMillis());
        LogUtils.d(TAG, "todayDateString = " + todayDateString);
        boolean isShownToday = false;
        if (cacheDate != "" && cacheDate != null && cacheDate.equals(todayDateString)) {
            isShownToday = true;
        } else {
            // Stamping today on a miss means the first call of a day returns false and every later
            // call that day returns true, even if no popup was shown.
            SPUtil.setValue(UPDATE_POPUP_DATE, todayDateString);
        }
        return isShownToday;
    }

    /**
     * 首次安装后第一次自动检查时，按配置忽略普通升级或强制升级提示
     */
    public static boolean shouldSkipFirstInstall(UnityUpdateResponse unityUpdateResponse) {
        boolean needDismiss = false;
        // The flag defaults to true and is cleared on the first call whatever the outcome, so only
        // that call can dismiss; a manual check or missing config uses it up without dismissing.
        if (SPUtil.getValue(KEY_IS_FIRST_INSTALL_APK, true)) {
            SPUtil.setValue(KEY_IS_FIRST_INSTALL_APK, false);
            if (!unityUpdateResponse.isFromManualCheck() && UpgradeManager.getUpgradeConfig() != null) {
                // Level 2 is treated as a forced upgrade and reads the force-upgrade setting;
                // every other level reads the normal-upgrade setting.
                if (unityUpdateResponse.getUpdate_level() == 2) {
                    if (UpgradeManager.getUpgradeConfig().isIgnoreForceUpgradeFirstTime()) {
                        LogUtils.d(TAG, "finish update, because app ignore force upgrade for first install");
                        needDismiss = true;
                    }
                } else {
                    if (UpgradeManager.getUpgradeConfig().isIgnoreNormalUpgradeFirstTime()) {
                        LogUtils.d(TAG, "finish update, because app ignore normal upgrade for first install");
                        needDismiss = true;
                    }
                }
            }
        }
        return needDismiss;
    }

    public static boolean isRecentlyInstalled(int preventShowMinute) {
        long appInstall = 0;
        try {
            Context context = CommonUtil.getApplication();
            if (null != context) {
                PackageManager packageManager = context.getPackageManager();
                if (null != packageManager) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (null != packageInfo) {
                        // 优先取最近更新时间，没有时取首次安装时间
                        appInstall = packageInfo.lastUpdateTime;
                        // lastUpdateTime is tried first, with firstInstallTime used when it is 0.
                        // If the lookup fails, appInstall stays 0, the elapsed span covers the
                        // whole epoch, and the result is false for any usual threshold.
                        if (appInstall == 0) appInstall = packageInfo.firstInstallTime;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        long installMillis = System.currentTimeMillis() - appInstall;
        // Whatever the variable name, this value is elapsed days (ms / 86,400,000), matching the
        // log text; 36 hours gives 1.5, which falls within a preventShowMinute of 2.
        float minute = installMillis / (float) (24 * 60 * 60 * 1000);
        LogUtils.d(TAG, "当前版本最近安装/更新时间：" + new Date(appInstall) + ", " +
                preventShowMinute + "天内不弹窗");
        return minute <= preventShowMinute;
    }

    public static boolean shouldSuppressPopup(String versionName, int noticeType, int noticeNum,
                                              int maxOpenTimes, int preventShowMinute) {
        // Short-circuit order matters: isTipsIgnored runs first and updates its counters, and when
        // it returns true, the open-limit check and its date stamping never run.
        return isTipsIgnored(versionName, noticeType, noticeNum)
                || isOpenLimitReached(maxOpenTimes)
                || isRecentlyInstalled(preventShowMinute);
    }
}
