/*
 * Host listener for one check: start, finish, response or error, a download success flag, and
 * dialog show and dismiss events that carry the user's choices as flags.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/**
 * Steps of one upgrade check, reported to the host through CallBackHelper.
 */
public interface IUpgradeCallback {
    void onStartUpgrade();

    void onFinishUpgrade();

    void onResponseUpgrade(UpgradeResponse response);

    void onErrorUpgrade(int errorCode, String errorMessage);

    void onStaticDownload(boolean downloadSuccess);

    void onUpdateDialogShow();

    void onUpdateDialogDismiss(boolean checkStop, boolean ignoreVersion, boolean isWifi);

    void onWifiDialogDismiss(boolean install);
}
