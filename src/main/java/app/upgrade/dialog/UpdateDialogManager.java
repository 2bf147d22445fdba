/*
 * Routes an update response through a chain of gates that decide whether the upgrade dialog opens,
 * a silent download starts, or the flow ends. handleUpdateResponse checks for an ignored version,
 * a ready local package and the network, then hands off to showWhenActivityAllowed. That method
 * filters on the app being in front and on the top activity's white and black lists, then calls
 * dispatchUpdateLevel, which applies per-level popup suppression before showUpdateDialog checks
 * the global switches and launches the dialog activity. A rejected gate typically ends with
 * CallBackHelper.onFinishUpgrade, and a null response ends with onErrorUpgrade code 603. The
 * scenery value 1 selects the download-related branches, while checkUpdate passes 0.
 */
package app.upgrade.dialog;

import android.content.Context;
import android.content.Intent;

import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.TypeConversionUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.statistics.StaticsEngine;
import com.jaltetor.upgradecore.statistics.StatisticsUtil;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.update.CallBackHelper;
import com.jaltetor.upgradecore.update.DownloadEngine;

import java.util.ArrayList;
import java.util.HashMap;

import app.upgrade.ApkReadyChecker;
import app.upgrade.UpdateUtil;
import app.upgrade.VersionFlags;
import app.upgrade.VersionUtils;

/**
 * Decides whether and how the upgrade dialog is shown.
 */
public class UpdateDialogManager {

    public static final String TAG = "DialogManager";

    /**
     * \u5904\u7406Response
     *
     * @param context                    context
     * @param unityUpdateResponse        unityUpdateResponse
     * @param appInstallForUpdateScenery appInstallForUpdateScenery
     */
    public static void handleUpdateResponse(Context context, final UnityUpdateResponse unityUpdateResponse, int appInstallForUpdateScenery) {
        // A null response skips every gate and reports error 603 at the end of this method.
        if (unityUpdateResponse != null) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("tarVersionCode", unityUpdateResponse.getVersion());
            extras.put("tarVersionName", unityUpdateResponse.getUser_version());
            // The ignore list only applies to automatic checks; a manual check of an ignored
            // version continues to the next branches.
            if (!unityUpdateResponse.isFromManualCheck() && VersionFlags.isVersionIgnored(unityUpdateResponse.getUser_version())) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_success_ignored");
                StatisticsUtil.sendUpgradeEvent(context, "ignored", "", extras);
                StaticsEngine.reportDialogNotShow(unityUpdateResponse, "ignoreversion");
                LogUtils.d(TAG, "version " + unityUpdateResponse.getUser_version() + " is ignored");
                CallBackHelper.onFinishUpgrade();
            } else if (ApkReadyChecker.hasLocalApk(unityUpdateResponse)) {
                LogUtils.d(TAG, "target install file is ready");
                if (appInstallForUpdateScenery != 1) {
                    CallBackHelper.onStaticDownload(false);
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_success_package_is_ready");
                    StatisticsUtil.sendUpgradeEvent(context, "packageready", "last", extras);
                } else {
                    StatisticsUtil.sendEvent(context, "app_upgrade_request_success_package_is_ready_from_down_load");
                    StatisticsUtil.sendUpgradeEvent(context, "packageready", "download", extras);
                }
                // The flag is set on the response before it is passed on, so it travels with the
                // response into the dialog intent.
                unityUpdateResponse.setTagApkReady(true);
                showWhenActivityAllowed(context, unityUpdateResponse, appInstallForUpdateScenery);
            } else if (appInstallForUpdateScenery != 1) {
                StatisticsUtil.sendEvent(context, "app_upgrade_request_success_package_is_not_ready");
                StatisticsUtil.sendUpgradeEvent(context, "packagenotready", "", extras);
                // With the static download switch on, the network update method decides whether to download silently
                if (!unityUpdateResponse.isFromManualCheck() && UpgradeManager.isStaticDownloadSwitch()) {
                    String nowNetWorkType = NetStateUtils.getNetworkType();
                    // On wifi the first operand is already true, so the method value is not
                    // consulted. On another network type the method must be 3 or 4. For example,
                    // "4g" with method 3 passes, while method 1 falls through to the wifi-only
                    // check.
                    if ("wifi".equals(nowNetWorkType) || isNetworkTypeAllowed(unityUpdateResponse.getNetworkUpdateMethod(), nowNetWorkType)) {
                        // Only the value 1 opens the dialog. Any other value starts a background
                        // download in scenery 1 instead.
                        if (unityUpdateResponse.getIs_popup() == 1) {
                            // \u63a8\u9001\u5f39\u7a97
                            LogUtils.d(TAG, "show update dialog, nowNetWorkType is wifi");
                            CallBackHelper.onStaticDownload(false);
                            showWhenActivityAllowed(context, unityUpdateResponse, appInstallForUpdateScenery);
                        } else {
                            LogUtils.d(TAG, "start silent download, nowNetWorkType is wifi");
                            // \u9759\u9ed8\u4e0b\u8f7d
                            CallBackHelper.onStaticDownload(true);
                            new DownloadEngine().startDownload(context, unityUpdateResponse, 1);
                        }

                    } else if (unityUpdateResponse.isOnlyWifi()) {
                        //\u4ec5Wifi\u66f4\u65b0\u7c7b\u578b\uff0c\u4e14\u5f53\u524d\u4e3a\u975eWifi\u7f51\u7edc\uff0c\uff0c\u8981\u6c42\u53d6\u6d88\u672c\u6b21\u5347\u7ea7
                        LogUtils.d(TAG, "Update only in the wifi network, finish upgrade!");
                        CallBackHelper.onFinishUpgrade();
                    } else {
                        LogUtils.d(TAG, "have to dialog show");
                        CallBackHelper.onStaticDownload(false);
                        showWhenActivityAllowed(context, unityUpdateResponse, appInstallForUpdateScenery);
                    }

                } else {
                    LogUtils.d(TAG, "normal dialog show");
                    CallBackHelper.onStaticDownload(false);
                    showWhenActivityAllowed(context, unityUpdateResponse, appInstallForUpdateScenery);
                }
            }
        } else {
            CallBackHelper.onErrorUpgrade(603, "\u5347\u7ea7\u914d\u7f6e\u9519\u8bef");
        }
    }

    /**
     * Handles the update response outside of a download.
     *
     * @param context             context
     * @param unityUpdateResponse unityUpdateResponse
     */
    public static void checkUpdate(Context context, final UnityUpdateResponse unityUpdateResponse) {
        // Scenery 0 keeps the normal statistics and the static download branch available.
        handleUpdateResponse(context, unityUpdateResponse, 0);
    }

    /**
     * \u6839\u636eActivity\u72b6\u6001\u505a\u7684\u5904\u7406
     */
    public static void showWhenActivityAllowed(final Context context, final UnityUpdateResponse unityUpdateResponse, int appInstallForUpdateScenery) {
        // A backgrounded app ends the flow before the response is even checked for null.
        if (UpgradeManager.isAppInfront()) {
            if (unityUpdateResponse != null) {
                if (!unityUpdateResponse.isFromManualCheck()) {
                    String topActivityClassName = UpgradeManager.getTopActivityClassName();
                    ArrayList<String> popWhiteList = null;
                    ArrayList<String> popBlackList = null;
                    // Both lists stay null without a config, which the checks below treat like
                    // empty lists.
                    if (UpgradeManager.getUpgradeConfig() != null) {
                        popWhiteList = UpgradeManager.getUpgradeConfig().getPopWhiteList();
                        popBlackList = UpgradeManager.getUpgradeConfig().getPopBlackList();
                    }
                    // A non-empty white list takes precedence, and the black list is then ignored.
                    // For example, white list [A] with top activity B ends the flow even if B is
                    // not blacklisted.
                    if (popWhiteList != null && popWhiteList.size() > 0) {
                        if (popWhiteList.contains(topActivityClassName)) {
                            LogUtils.d(TAG, "top activity is in white pop list");
                            dispatchUpdateLevel(context, unityUpdateResponse, appInstallForUpdateScenery);
                        } else {
                            LogUtils.d(TAG, "top activity is not in white pop list");
                            StaticsEngine.reportDialogNotShow(unityUpdateResponse, "blacklist");
                            CallBackHelper.onFinishUpgrade();
                        }
                    } else if (popBlackList == null || popBlackList.size() <= 0 || !popBlackList.contains(topActivityClassName)) {
                        LogUtils.d(TAG, "top activity is not in black pop list");
                        dispatchUpdateLevel(context, unityUpdateResponse, appInstallForUpdateScenery);
                    } else {
                        LogUtils.d(TAG, "top activity is in black pop list");
                        CallBackHelper.onFinishUpgrade();
                        StaticsEngine.reportDialogNotShow(unityUpdateResponse, "blacklist");
                    }
                } else {
                    // Manual checks bypass both activity lists.
                    dispatchUpdateLevel(context, unityUpdateResponse, appInstallForUpdateScenery);
                }
            } else {
                CallBackHelper.onErrorUpgrade(603, "\u5347\u7ea7\u914d\u7f6e\u9519\u8bef");
            }
        } else {
            CallBackHelper.onFinishUpgrade();
        }
    }

    /**
     * \u5206\u53d1\u66f4\u65b0\u7b49\u7ea7
     */
    public static void dispatchUpdateLevel(Context context, UnityUpdateResponse unityUpdateResponse, int appInstallForUpdateScenery) {
        if (unityUpdateResponse != null) {
            // Stop here when the response is filtered out
            if (UpdateUtil.shouldSkipFirstInstall(unityUpdateResponse)) {
                CallBackHelper.onFinishUpgrade();
                return;
            }
            if (!unityUpdateResponse.isFromManualCheck()) {
                LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u88ab\u52a8\u5347\u7ea7");
                // Normal upgrade
                if (unityUpdateResponse.getUpdate_level() == 1) {
                    // The notice number is parsed with a fallback of 0 when it is not a valid
                    // integer.
                    if (!UpdateUtil.shouldSuppressPopup(unityUpdateResponse.getUser_version(), unityUpdateResponse.getNotice_type(), TypeConversionUtil.parseInt(unityUpdateResponse.getNotice_num(), 0), unityUpdateResponse.getDaily_popup_cnt(), unityUpdateResponse.getNew_user_notice_num())) {
                        LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u666e\u901a\u5347\u7ea7\uff0cshowUpdateDialog");
                        showUpdateDialog(context, unityUpdateResponse, appInstallForUpdateScenery);
                    } else {
                        LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u666e\u901a\u5347\u7ea7\uff0c\u5ffd\u7565\u672c\u6b21");
                        StaticsEngine.reportDialogNotShow(unityUpdateResponse, "cloudignoreversion");
                        CallBackHelper.onFinishUpgrade();
                    }
                }
                // Forced upgrade
                if (unityUpdateResponse.getUpdate_level() == 2) {
                    // The suppression check only applies when the notice rank reaches the cancel
                    // rank. For example, rank 3 with can-cancel rank 2 is checked, while rank 1
                    // shows the dialog unconditionally.
                    if (unityUpdateResponse.getNotice_rank() >= unityUpdateResponse.getCan_cancel_rank()) {
                        if (!UpdateUtil.shouldSuppressPopup(unityUpdateResponse.getUser_version(), unityUpdateResponse.getNotice_type(), TypeConversionUtil.parseInt(unityUpdateResponse.getNotice_num(), 0), unityUpdateResponse.getDaily_popup_cnt(), unityUpdateResponse.getNew_user_notice_num())) {
                            LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u5f3a\u5236\u5347\u7ea7\uff0cshowUpdateDialog");
                            showUpdateDialog(context, unityUpdateResponse, appInstallForUpdateScenery);
                        } else {
                            LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u5f3a\u5236\u5347\u7ea7\uff0c\u5ffd\u7565\u672c\u6b21");
                            StaticsEngine.reportDialogNotShow(unityUpdateResponse, "cloudignoreversion");
                            CallBackHelper.onFinishUpgrade();
                        }

                    } else {
                        LogUtils.d(TAG, "!unityUpdateResponse.isFromManualCheck()\uff0c\u5f3a\u5236\u5347\u7ea7\uff0cshowUpdateDialog");
                        showUpdateDialog(context, unityUpdateResponse, appInstallForUpdateScenery);
                    }
                }
            } else {
                LogUtils.d(TAG, "unityUpdateResponse.isFromManualCheck() \u624b\u52a8\u5347\u7ea7\uff0c\u76f4\u63a5\u5f39\u7a97");
                // \u624b\u52a8\u68c0\u67e5\u66f4\u65b0\u76f4\u63a5\u5f39\u7a97
                showUpdateDialog(context, unityUpdateResponse, appInstallForUpdateScenery);
            }
        } else {
            CallBackHelper.onErrorUpgrade(603, "\u5347\u7ea7\u914d\u7f6e\u9519\u8bef");
        }


    }

    /**
     * Starts the install activity.
     *
     * @param context             context
     * @param unityUpdateResponse unityUpdateResponse
     */
    public static void startInstallActivity(Context context, UnityUpdateResponse unityUpdateResponse) {
        // Both arguments are required, because the intent needs the context and carries the
        // response as an extra.
        if (context != null && unityUpdateResponse != null) {
            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
            // The new-task flag lets the activity start from a non-Activity context such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("unityUpdateResponse", unityUpdateResponse);
            // Type 4 marks the install launch; showUpdateDialog opens the same activity with type
            // 3.
            intent.putExtra("type", 4);
            context.startActivity(intent);
        } else {
            CallBackHelper.onErrorUpgrade(603, "\u5347\u7ea7\u914d\u7f6e\u9519\u8bef");
        }
    }

    /**
     * On wifi any method of 1 or more is allowed; on any other network only 3 or 4 are. For
     * example, method 2 gives true on "wifi" and false on "4g", and method 0 is always false.
     */
    public static boolean isNetworkTypeAllowed(int networkUpdateMethod, String nowNetWorkType) {
        if ("wifi".equals(nowNetWorkType)) {
            return networkUpdateMethod >= 1;
        } else {
            return networkUpdateMethod == 3 || networkUpdateMethod == 4;
        }
    }

    public static void showUpdateDialog(Context context, UnityUpdateResponse unityUpdateResponse, int appInstallForUpdateScenery) {
        // The null check is repeated here because this method is public and can be called without
        // the earlier gates.
        if (context == null || unityUpdateResponse == null) {
            CallBackHelper.onErrorUpgrade(603, "\u5347\u7ea7\u914d\u7f6e\u9519\u8bef");
            return;
        }
        // The global dialog switch only blocks automatic checks; a manual check always passes both
        // switch gates.
        if (!UpgradeManager.issUpgradeDialogShowSwitch() && !unityUpdateResponse.isFromManualCheck()) {
            StaticsEngine.reportDialogNotShow(unityUpdateResponse, "blacklist");
            CallBackHelper.onFinishUpgrade();
            return;
        }
        // In scenery 1 a second switch must also be on for an automatic check to show the dialog.
        if (appInstallForUpdateScenery == 1 && !UpgradeManager.isStaticDownLoadUpgradeDialogShowSwitch() && !unityUpdateResponse.isFromManualCheck()) {
            StaticsEngine.reportDialogNotShow(unityUpdateResponse, "blacklist");
            CallBackHelper.onFinishUpgrade();
            return;
        }
        // The back key is disabled for level 2, or when the installed version code appears in the
        // response's need-update list, compared as strings ignoring case. For example, version
        // code 120 listed there disables it even at level 1.
        boolean disableBackKey = unityUpdateResponse.getUpdate_level() == 2 || VersionUtils.containsIgnoreCase(VersionUtils.splitVersionList(unityUpdateResponse.getNeed_update()), String.valueOf(PackageUtil.getVersionCode()));
        // The callback fires before the activity starts, once every gate has passed.
        CallBackHelper.onUpdateDialogShow();
        Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("unityUpdateResponse", unityUpdateResponse);
        intent.putExtra("type", 3);
        intent.putExtra("disableBackKey", disableBackKey);
        context.startActivity(intent);
        // Record this popup
        UpdateUtil.recordTipsState(unityUpdateResponse.getUser_version(), unityUpdateResponse.getNotice_type());
        UpdateUtil.incrementOpenCount();
    }
}
