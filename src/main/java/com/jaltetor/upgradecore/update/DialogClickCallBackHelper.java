/*
 * Holds one static IUpgradeDialogClickCallback and forwards confirm, ignore-this-version and close
 * clicks to it. Each click is dropped when no callback is registered. A new registration replaces
 * the old one, and unregisterUpgradeClickCallback clears it.
 */
package com.jaltetor.upgradecore.update;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.IUpgradeDialogClickCallback;

public class DialogClickCallBackHelper {
    public static IUpgradeDialogClickCallback callback;

    public static void unregisterUpgradeClickCallback() {
        callback = null;
    }

    public static boolean hasCallback() {
        return callback != null;
    }

    public static void setUpgradeClickCallback(IUpgradeDialogClickCallback upgradeDialogClickCallback) {
        callback = upgradeDialogClickCallback;
    }

    /**
     * The response is passed to the callback unchanged, and a null response is not checked.
     */
    public static void clickConfirmUpdate(UpgradeResponse response) {
        if (hasCallback()) {
            callback.clickConfirmUpdate(response);
        }
    }

    public static void clickIgnoreThisVersion(UpgradeResponse response) {
        if (hasCallback()) {
            callback.clickIgnoreThisVersion(response);
        }
    }

    public static void clickDialogClose() {
        if (hasCallback()) {
            callback.clickDialogClose();
        }
    }

}
