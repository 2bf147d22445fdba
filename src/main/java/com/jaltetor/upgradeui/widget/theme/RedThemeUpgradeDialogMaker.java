/*
 * Red-themed variant of the default upgrade dialog maker that only swaps in the red content layout
 * and the red default header image.
 */
package com.jaltetor.upgradeui.widget.theme;

import com.jaltetor.upgradeui.R;
import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

public class RedThemeUpgradeDialogMaker extends DefaultUpgradeDialogMaker {

    @Override
    public int getContentViewId() {
        return R.layout.update2345_dialog_update_theme_red;
    }

    @Override
    public int getDefaultImageId() {
        return R.drawable.upgrade_image_theme_red;
    }

}
