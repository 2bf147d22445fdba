/*
 * Describes the not-on-Wi-Fi dialog: bindContentView finds the cancel and confirm views in the
 * inflated layout and tints the confirm text. The getters then return both views until destory
 * clears them.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.upgradeui.R;

public class DefaultNotWifiDialogMaker implements INotWifiDialogMaker {

    public TextView cancelView;
    public TextView confirmView;

    /**
     * Zero means keep the layout's color. It is read only in bindContentView, so setCustomStyle
     * must come first.
     */
    public int textColor;

    @Override public void bindContentView(View contentView) {
        if (contentView != null) {
            cancelView = (TextView)contentView.findViewById(R.id.update2345_btn_cancel);
            confirmView = (TextView)contentView.findViewById(R.id.update2345_confirm);
            if (textColor != 0) {
                confirmView.setTextColor(textColor);
            }
        }
    }

    @Override public void destory() {
        cancelView = null;
        confirmView = null;
    }

    @Override public TextView getCancelView() {
        return cancelView;
    }

    @Override public TextView getConfirmView() {
        return confirmView;
    }

    @Override public int getContentViewId() {
        return R.layout.update2345_dialog_not_wifi;
    }

    public void setCustomStyle(int textColor) {
        this.textColor = textColor;
    }
}
