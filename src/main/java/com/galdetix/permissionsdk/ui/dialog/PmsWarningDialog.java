/*
 * Shows a warning prompt with a single positive button, choosing between two layouts by type and
 * binding title, subtitle, body, icon, background and button styling from a DialogInfo. The type
 * and DialogInfo must be set before the view is created, because getLayoutId and onViewReady both
 * read the type. onViewReady finds the views, fills missing values from the inherited legacyConfig
 * through mergeInfo, then applies them with bindContent.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.galdetix.permissionsdk.bean.DialogInfo;

import app.privacy.ui.PrivacyDialogBase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;

import cydetra.util.ViewUtils;

public class PmsWarningDialog extends PrivacyDialogBase {

    public static final String TAG = "PmsWarningDialog";
    public TextView titleView;
    public ImageView iconView;
    public TextView warningContentView;
    public ImageView backgroundView;
    public TextView positiveButton;
    public TextView warningTitleView;

    /**
     * 0 selects the plain warning layout and its button id; any other value selects the runtime
     * warning layout and its button id.
     */
    public int type = 0;
    public DialogInfo dialogInfo = null;

    @Override
    public int getLayoutId() {
        return type == 0 ? R.layout.pms_dialog_warning : R.layout.pms_dialog_runtime_warning;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onViewReady(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);
        warningTitleView = root.findViewById(R.id.pms_warning_title_tv);
        warningContentView = root.findViewById(R.id.pms_warning_content_tv);
        // Uses the same type check as getLayoutId, so the two must change together or the button
        // lookup returns null.
        if (this.type == 0) {
            positiveButton = root.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = root.findViewById(R.id.pms_runtime_warning_positive_btn);
        }
        // bindContent null-checks these two views before use, so a layout without them still
        // binds.
        iconView = root.findViewById(R.id.pms_warning_icon_iv);
        backgroundView = root.findViewById(R.id.pms_warning_bg_iv);

        mergeInfo();
        bindContent();
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        // Returns null because this dialog offers only the positive action.
        return null;
    }

    /**
     * Does nothing when dialogInfo is null. The title, subtitle, icon and background views are
     * checked for null before use, and empty or null values leave the layout's defaults.
     */
    public final void bindContent() {
        if (dialogInfo == null) return;

        if (!TextUtils.isEmpty(dialogInfo.title) && titleView != null) {
            titleView.setText(dialogInfo.title);
        }

        if (!TextUtils.isEmpty(dialogInfo.subtitle) && warningTitleView != null) {
            warningTitleView.setText(dialogInfo.subtitle);
        }

        // Non-empty content also makes the content view visible, undoing any hidden state from the
        // layout.
        if (!TextUtils.isEmpty(dialogInfo.content)) {
            warningContentView.setText(dialogInfo.content);
            warningContentView.setVisibility(View.VISIBLE);
        }

        if (dialogInfo.icon != null && iconView != null) {
            iconView.setImageDrawable(dialogInfo.icon);
            iconView.setVisibility(View.VISIBLE);

        }

        // Hides both the icon and content views only when both values are missing. For example, an
        // icon with empty content shows the icon and leaves the content view as the layout set it.
        if (dialogInfo.icon == null && TextUtils.isEmpty(dialogInfo.content)) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            if (warningContentView != null) {
                warningContentView.setVisibility(View.GONE);
            }
        }

        if (dialogInfo.background != null && backgroundView != null) {
            backgroundView.setImageDrawable(dialogInfo.background);
        }


        // Empty text keeps the layout's label, and a color of 0 keeps its text color.
        if (!TextUtils.isEmpty(dialogInfo.positiveText)) {
            positiveButton.setText(dialogInfo.positiveText);
        }

        if (dialogInfo.positiveTextColor != 0) {
            positiveButton.setTextColor(dialogInfo.positiveTextColor);
        }

        // A background resource wins over a color. Otherwise a 0 color is replaced by the default
        // and stored back into dialogInfo before the rounded drawable is built.
        if (dialogInfo.positiveBackgroundRes != 0) {
            ViewUtils.setTextBackgroundSafely(positiveButton, dialogInfo.positiveBackgroundRes);
        } else {
            if (dialogInfo.positiveBackgroundColor == 0) {
                dialogInfo.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Context context = getContext();
            // A null drawable leaves the layout's button background in place.
            Drawable drawable = ViewUtils.createRoundedStateBackground(context, dialogInfo.positiveBackgroundColor, dialogInfo.cornerRadius, false);
            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

    }

    /**
     * Fills empty text and null icon or background from legacyConfig, keeping the caller's values;
     * negativeText is not merged. With no dialogInfo, legacyConfig itself is used and later
     * modified by bindContent. Does nothing when legacyConfig is null.
     */
    public final void mergeInfo() {
        if (this.legacyConfig != null) {
            if (this.dialogInfo != null) {
                if (TextUtils.isEmpty(this.dialogInfo.title)) {
                    this.dialogInfo.title = this.legacyConfig.title;
                }
                if (TextUtils.isEmpty(this.dialogInfo.subtitle)) {
                    this.dialogInfo.subtitle = this.legacyConfig.subtitle;
                }
                if (TextUtils.isEmpty(this.dialogInfo.content)) {
                    this.dialogInfo.content = this.legacyConfig.content;
                }
                if (this.dialogInfo.icon == null) {
                    this.dialogInfo.icon = this.legacyConfig.icon;
                }
                if (this.dialogInfo.background == null) {
                    this.dialogInfo.background = this.legacyConfig.background;
                }
                if (TextUtils.isEmpty(this.dialogInfo.positiveText)) {
                    this.dialogInfo.positiveText = this.legacyConfig.positiveText;
                }
            } else {
                this.dialogInfo = this.legacyConfig;
            }
        }
    }
}
