/*
 * Holds process-wide SDK settings in static fields, which the rest of the SDK reads through the
 * getters; values set early are the ones later readers see. Most setters only store a flag, but a
 * few also switch related features on or forward the value elsewhere. The two throttle setters
 * enable app-active reporting and pass seconds to ActiveStrategy, and a positive arrive interval
 * enables app-arrive. Device-info intervals go to DeviceUtilRunner. submitPolicyGrantResult
 * records the user's privacy choice and starts identifier setup only on consent. Only
 * sCommitSwitchEnable is volatile, so only its writes are guaranteed visible across threads.
 */
package com.pelvivia;

import android.app.Activity;
import android.content.Context;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.bean.BeanPrivacy;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.util.DeviceUtilRunner;
import com.pelvivia.util.PrivacyUtils;

import java.util.HashSet;
import java.util.Set;

public class WlbConfigure {

    /**
     * 通知事件 id
     */
    public static final String EXTRA_EVENT_TYPE = "extra_event_type";
    /**
     * Raw value from setSendIntervalSeconds; it is read only through getSendIntervalSeconds, which
     * applies the 30-second floor.
     */
    private static int sSendIntervalSeconds;
    private static String sMainChannel;
    private static volatile boolean sCommitSwitchEnable = true;
    private static boolean sAppArriveEnable;
    private static boolean sAppActiveEnable;
    private static boolean sProcessMonitorEnable;
    private static boolean sRequestPermissionEnable;
    private static boolean sDebugEnable = false;
    private static boolean sCrashEnable = true;
    private static boolean sANREnable = true;
    private static boolean sCrashRecoveryEnable = false;
    private static boolean sCheckPermissionBeforeCreateUid = true;
    private static boolean sSupportMultiProcess = false;

    /**
     * 0 means no interval has been set, because setAppArriveIntervalHours stores only positive
     * values.
     */
    private static int sAppArriveIntervalHours = 0;
    private static BeanPrivacy sPrivacyConfig;
    /**
     * Starts as an empty set; setActivityBlackList swaps in the caller's set by reference, so
     * later changes to that set are visible here.
     */
    private static Set<Class<? extends Activity>> sActivityClassBlackSet = new HashSet<>();
    private static String sCustomModule = null;
    private static WlbRecoveryCallback sRecoveryCallback = null;
    private static boolean sThirdAppTrafficDataEnable = true;
    private static boolean sCheatInstallApkDataEnable = true;
    private static boolean sCheckVirtualApkEnable = true;

    private static final int MIIN_SEND_INTERVAL_SECONDS = 30;

    public static Set<Class<? extends Activity>> getActivityBlackList() {
        // If the field is null, it is recreated as an empty set, so this getter never returns
        // null.
        if (sActivityClassBlackSet == null) {
            sActivityClassBlackSet = new HashSet<>();
        }
        return sActivityClassBlackSet;
    }

    public static int getAppArriveIntervalHours(int defaultIntervalHours) {
        // Example: a stored 6 with default 24 returns 6; a stored 0 returns 24.
        if (sAppArriveIntervalHours > 0) {
            return sAppArriveIntervalHours;
        }

        return defaultIntervalHours;
    }

    public static String getCustomModule() {
        return sCustomModule;
    }

    public static String getEventNotifyAction(Context context) {
        // For package "a.b" this gives "a.b.statistic.event.notify.ACTION"; a null context yields
        // only the unprefixed suffix.
        return context != null ? context.getPackageName() + ".statistic.event.notify.ACTION" : "statistic.event.notify.ACTION";
    }

    public static String getMainChannel() {
        return sMainChannel;
    }

    @Deprecated
    public static BeanPrivacy getPrivacyConfig() {
        return sPrivacyConfig;
    }

    public static WlbRecoveryCallback getRecoveryCallback() {
        return sRecoveryCallback;
    }

    public static int getSendIntervalSeconds() {
        // Example: a stored 10 yields 30, 0 or any negative value yields 30, and 45 yields 45.
        return Math.max(sSendIntervalSeconds, MIIN_SEND_INTERVAL_SECONDS);
    }

    public static boolean isAppActiveEnable() {
        return sAppActiveEnable;
    }

    public static boolean isAppArriveEnable() {
        return sAppArriveEnable;
    }

    /**
     * 河拟机安装APP上传开关
     */
    public static boolean isCheatInstallApkDataEnable() {
        return sCheatInstallApkDataEnable;
    }

    /**
     * 是否在创建uid之前，检查权限，默认为：true.
     */
    public static boolean isCheckPermissionBeforeCreateUid() {
        return sCheckPermissionBeforeCreateUid;
    }

    /**
     * 检测虚拟机应用,默认为：true.
     */
    public static boolean isCheckVirtualApkEnable() {
        return sCheckVirtualApkEnable;
    }

    public static boolean isCommitSwitchEnable() {
        return sCommitSwitchEnable;
    }

    /**
     * 是否开启Crash后恢复功能，默认为：false.
     */
    public static boolean isCrashRecoveryEnable() {
        return sCrashRecoveryEnable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }

    public static boolean isProcessMonitorEnable() {
        return sProcessMonitorEnable;
    }

    public static boolean isRequestPermissionsEnable() {
        return sRequestPermissionEnable;
    }

    /**
     * 第三方应用联网数据上传配置
     */
    public static boolean isThirdAppsTrafficDataEnable() {
        return sThirdAppTrafficDataEnable;
    }

    public static boolean issANREnable() {
        return sANREnable;
    }

    public static boolean issCrashEnable() {
        return sCrashEnable;
    }

    public static boolean istMultiProcessEnable() {
        return sSupportMultiProcess;
    }

    /**
     * 设置App发起黑名单.
     */
    public static void setActivityBlackList(Set<Class<? extends Activity>> classList) {
        // The assignment is skipped while the field is null; otherwise the field takes classList
        // as given, null included.
        if (sActivityClassBlackSet == null) {
            return;
        }

        sActivityClassBlackSet = classList;
    }

    public static void setAppActivateThrottleSeconds(int seconds) {
        // Setting this throttle also turns on app-active reporting, so no separate
        // setAppActiveEnable(true) is needed.
        setAppActiveEnable(true);
        ActiveStrategy.setAppActivateThrottleSeconds(seconds);
    }

    public static void setAppActiveEnable(boolean enable) {
        sAppActiveEnable = enable;
    }

    public static void setAppArriveEnable(boolean enable) {
        sAppArriveEnable = enable;
    }

    /**
     * App Arrive!间隔小数=<0,   表示无效!间隔时长数据
     */
    public static void setAppArriveIntervalHours(int intervalHours) {
        // Zero or negative hours are ignored, leaving both the enable flag and any earlier
        // interval unchanged.
        if (intervalHours > 0) {
            setAppArriveEnable(true);
            sAppArriveIntervalHours = intervalHours;
        }
    }

    public static void setAppNewlyThrottleSeconds(int seconds) {
        setAppActiveEnable(true);
        ActiveStrategy.setAppNewlyThrottleSeconds(seconds);
    }

    /**
     * 河拟机安装APP上传开关
     */
    public static void setCheatInstallApkDataEnable(boolean enable) {
        sCheatInstallApkDataEnable = enable;
    }

    /**
     * 是否在创建uid之前，检查权限，默认为：true.
     */
    public static void setCheckPermissionBeforeCreateUid(boolean check) {
        sCheckPermissionBeforeCreateUid = check;
    }

    /**
     * 检测虚拟机应用,默认为：true.
     */
    public static void setCheckVirtualApkEnable(boolean enable) {
        sCheckVirtualApkEnable = enable;
    }

    public static void setCommitSwitchEnable(boolean enable) {
        sCommitSwitchEnable = enable;
    }

    /**
     * 开启Crash后恢复功能，默认为：false.
     */
    public static void setCrashRecoveryEnable(boolean enable) {
        sCrashRecoveryEnable = enable;
    }

    /**
     * 设置自定义模块.
     */
    public static void setCustomModule(String module) {
        sCustomModule = module;
    }

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static void setDeviceInfoIntervalTime(long everyTime) {
        // Non-positive values never reach DeviceUtilRunner.
        if (everyTime > 0) {
            DeviceUtilRunner.setDeviceInfoIntervalTime(everyTime);
        }
    }

    public static void setMainChannel(String mainChannel) {
        sMainChannel = mainChannel;
    }

    public static void setMultiProcessEnable(boolean enable) {
        sSupportMultiProcess = enable;
    }

    @Deprecated
    public static void setPrivacyConfig(BeanPrivacy privacy) {
        sPrivacyConfig = privacy;
    }

    public static void setProcessMonitorEnable(boolean enable) {
        sProcessMonitorEnable = enable;
    }

    public static void setRecoveryCallback(WlbRecoveryCallback callback) {
        sRecoveryCallback = callback;
    }

    public static void setRequestPermissionsEnable(boolean enable) {
        sRequestPermissionEnable = enable;
    }

    public static void setSendIntervalSeconds(int sendIntervalSeconds) {
        // Stored as given, even below 30; the minimum is applied only when the value is read.
        sSendIntervalSeconds = sendIntervalSeconds;
    }

    /**
     * 设置第三方应用联网数据上传控制
     */
    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        sThirdAppTrafficDataEnable = enable;
    }

    public static void setsANREnable(boolean enable) {
        sANREnable = enable;
    }

    public static void setsCrashEnable(boolean enable) {
        sCrashEnable = enable;
    }

    /**
     * 确认用户真正授予隐私政策，才请求数据
     *
     * @param singUp 签署还是不签署隐私政策
     */
    public static void submitPolicyGrantResult(boolean singUp) {
        // The choice is stored whatever it is, but only a grant goes on to
        // SdkAppState.setupIdentifier, so a refusal never starts identifier setup here.
        PrivacyUtils.setUserPrivacyGrant(singUp);
        if (singUp) {
            SdkAppState.setupIdentifier();
        }
    }
}
