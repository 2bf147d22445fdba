/*
 * Confirm and ignore hand back the response they concern so the host can act on that version;
 * close carries nothing.
 */
package com.jaltetor.commonlib.interfacz;

import com.jaltetor.commonlib.bean.UpgradeResponse;

/**
 * Clicks on the upgrade prompt, handed to the host when the response asks for it
 * (is_download_return == 1).
 */
public interface IUpgradeDialogClickCallback {
    void clickConfirmUpdate(UpgradeResponse response);

    void clickIgnoreThisVersion(UpgradeResponse response);

    void clickDialogClose();
}
