package com.jaltetor.upgradeui.widget.theme;

import com.jaltetor.upgradeui.R;
import com.jaltetor.upgradeui.widget.dialog.DefaultNotWifiDialogMaker;

/**
 * Red-themed mobile-data warning; only the layout differs from the base maker.
 */
public class RedThemeNotWifiDialogMaker extends DefaultNotWifiDialogMaker {

    @Override
    public int getContentViewId() {
        return R.layout.update2345_dialog_not_wifi_theme_red;
    }
}
