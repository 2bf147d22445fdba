/*
 * Holds one process-wide IUpgradeCallback in a static field and forwards upgrade lifecycle events
 * to it. Each forwarding method first checks hasCallback, so events fired while nothing is
 * registered are dropped without error. Setting a callback replaces the previous one, and
 * unregisterUpgradeCallback clears it. onUpdateDialogDismiss also reports whether the application
 * is on Wi-Fi at the moment of dismissal.
 */
package com.jaltetor.upgradecore.update;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.NetStateUtils;

public class CallBackHelper {
    /**
     * A single slot: only the most recently registered callback receives events.
     */
    public static IUpgradeCallback callback;

    public static void unregisterUpgradeCallback() {
        callback = null;
    }

    public static boolean hasCallback() {
        return callback != null;
    }

    /**
     * Passing null has the same effect as unregisterUpgradeCallback.
     */
    public static void setUpgradeCallback(IUpgradeCallback upgradeCallback) {
        callback = upgradeCallback;
    }

    public static void onStartUpgrade() {
        if (hasCallback()) {
            callback.onStartUpgrade();
        }
    }

    public static void onFinishUpgrade() {
        if (hasCallback()) {
            callback.onFinishUpgrade();
        }
    }

    public static void onResponseUpgrade(UpgradeResponse response) {
        if (hasCallback()) {
            callback.onResponseUpgrade(response);
        }
    }

    public static void onErrorUpgrade(int errorCode, String errorMessage) {
        if (hasCallback()) {
            callback.onErrorUpgrade(errorCode,errorMessage);
        }
    }

    public static void onStaticDownload(boolean downloadSuccess) {
        if (hasCallback()) {
            callback.onStaticDownload(downloadSuccess);
        }
    }

    public static void onUpdateDialogShow() {
        if (hasCallback()) {
            callback.onUpdateDialogShow();
        }
    }

    public static void onUpdateDialogDismiss(boolean checkStop, boolean ignoreVersion) {
        if (hasCallback()) {
            // Wi-Fi state is read from the application context when this is called; callers do not
            // supply it.
            callback.onUpdateDialogDismiss(checkStop, ignoreVersion, NetStateUtils.isWifiNetwork(CommonUtil.getApplication()));
        }
    }

    public static void onWifiDialogDismiss(boolean install) {
        if (hasCallback()) {
            callback.onWifiDialogDismiss(install);
        }
    }

}
