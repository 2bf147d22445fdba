package com.jaltetor.upgradeui.widget.theme;

import com.jaltetor.upgradeui.R;
import com.jaltetor.upgradeui.widget.dialog.DefaultDownloadingDialogMaker;

/**
 * Red-themed downloading dialog; only the layout differs from the base maker.
 */
public class RedThemeDownloadingDialogMaker extends DefaultDownloadingDialogMaker {

    @Override
    public int getContentViewId() {
        return R.layout.update2345_downloading_progress_red_theme;
    }
}
