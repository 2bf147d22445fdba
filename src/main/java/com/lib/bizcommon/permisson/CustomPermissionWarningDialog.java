/*
 * Permission warning dialog built on the permission SDK's base dialog. It supplies its layout,
 * looks up its title, content, background and two button views once the view exists, and fills
 * them from a DialogInfo. setWarningInfo must be called before the view is ready, because binding
 * happens only from onViewReady.
 */
package com.lib.bizcommon.permisson;

import com.galdetix.permissionsdk.bean.DialogInfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.bizcommon.R;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * 运行时权限警告对话框
 */
public class CustomPermissionWarningDialog extends AbstractPmsDialog {
    public TextView titleView;
    public TextView contentView;
    public ImageView backgroundView;
    public TextView positiveButton;
    public TextView negativeButton;
    public DialogInfo warningInfo;

    @Override
    public void onViewReady(@NonNull View containerView, @Nullable Bundle savedInstanceState) {
        titleView = (TextView) containerView.findViewById(R.id.pms_title_tv);
        contentView = (TextView) containerView.findViewById(R.id.pms_warning_content_tv);
        positiveButton = (TextView) containerView.findViewById(R.id.pms_runtime_warning_positive_btn);
        negativeButton = (TextView) containerView.findViewById(R.id.pms_runtime_warning_negative_btn);
        backgroundView = (ImageView) containerView.findViewById(R.id.pms_warning_bg_iv);
        // Runs after all the lookups, so bindData can reach every view.
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_custom_permission_warning_dialog;
    }

    public void setWarningInfo(DialogInfo warningInfo) {
        this.warningInfo = warningInfo;
    }

    /**
     * Empty or null fields keep whatever the layout shows, so a partial DialogInfo overrides only
     * what it sets. The negative button's text always comes from the layout.
     */
    public final void bindData() {
        if (warningInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(warningInfo.title) && titleView != null) {
            titleView.setText(warningInfo.title);
        }

        if (!TextUtils.isEmpty(warningInfo.content)) {
            contentView.setText(warningInfo.content);
        }

        // 背景图
        Drawable background = warningInfo.background;
        if (background != null && backgroundView != null) {
            backgroundView.setImageDrawable(background);
        }
        // 主按钮文字
        if (!TextUtils.isEmpty(warningInfo.positiveText)) {
            positiveButton.setText(warningInfo.positiveText);
        }

    }

    /**
     * Both button views are handed to the base dialog and stay null until onViewReady has run.
     */
    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }
}
