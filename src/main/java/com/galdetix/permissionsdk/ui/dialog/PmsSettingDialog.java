/*
 * Shows a prompt that sends the user to settings, with title, subtitle, body and button styling
 * taken from a DialogInfo and blanks filled from the inherited legacyConfig. Callers set the type
 * and DialogInfo before the view is built. onViewReady then looks up the views and runs mergeInfo
 * before bindContent, so merged values are the ones that get bound. Type 1 shows both buttons; any
 * other type hides the negative button and insets the positive one.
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;

import cydetra.util.ViewUtils;

public class PmsSettingDialog extends PrivacyDialogBase {

    public static final String TAG = "PmsSettingDialog";

    public TextView titleView;
    public TextView negativeButton;
    public TextView foreverRejectContentView;
    public TextView positiveButton;
    public TextView foreverRejectTitleView;

    /**
     * Read by bindContent to pick the button layout: 1 shows both buttons, and any other value,
     * including the default 0, shows only the positive button.
     */
    public int type = 0;
    /**
     * Stays null until setDialogInfo is called. mergeInfo and bindContent write into this object
     * in place, so the caller's instance changes too.
     */
    public DialogInfo dialogInfo = null;

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_setting;
    }

    /**
     * Takes effect only if called before onViewReady, which reads the type once through
     * bindContent.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void onViewReady(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);
        foreverRejectTitleView = root.findViewById(R.id.pms_forever_reject_title_tv);
        foreverRejectContentView = root.findViewById(R.id.pms_forever_reject_content_tv);
        positiveButton = root.findViewById(R.id.pms_positive_btn);
        negativeButton = root.findViewById(R.id.pms_negative_btn);

        // Merging must come first so that fields empty in dialogInfo but set in legacyConfig are
        // bound as well.
        mergeInfo();
        bindContent();

    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    /**
     * Text fields that are empty, and colors or resources that are 0, leave the layout's own
     * values in place. Returns without changes when there is no info or getActivity returns null.
     */
    public final void bindContent() {
        Context context = getActivity();
        if (dialogInfo == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(dialogInfo.title)) {
            titleView.setText(dialogInfo.title);
        }
        if (!TextUtils.isEmpty(dialogInfo.subtitle)) {
            foreverRejectTitleView.setText(dialogInfo.subtitle);
        }
        if (!TextUtils.isEmpty(dialogInfo.content)) {
            foreverRejectContentView.setText(dialogInfo.content);
        }
        if (dialogInfo.positiveTextColor != 0) {
            positiveButton.setTextColor(dialogInfo.positiveTextColor);
        }
        // A background resource wins over a color. When neither is set, the default color below is
        // stored back into dialogInfo, so a later bind sees it as set.
        if (dialogInfo.positiveBackgroundRes != 0) {
            ViewUtils.setTextBackgroundSafely(positiveButton, dialogInfo.positiveBackgroundRes);
        } else {
            if (dialogInfo.positiveBackgroundColor == 0) {
                dialogInfo.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            // The last flag is false here and true for the negative button. A null drawable keeps
            // the layout's background.
            Drawable drawable = ViewUtils.createRoundedStateBackground(context, dialogInfo.positiveBackgroundColor, dialogInfo.cornerRadius, false);
            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        // Null params skip the margin changes in both branches.
        ViewGroup.MarginLayoutParams positiveButtonLayoutParams = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
        if (this.type == 1) {// type为1时显示两个按钮，否则只显示确认按钮并设置左右间距
            negativeButton.setVisibility(View.VISIBLE);
            // This label is only a default; a non-empty positiveText set further down replaces it.
            positiveButton.setText(context.getString(R.string.go_setting_right_now));
            if (positiveButtonLayoutParams != null) {
                positiveButtonLayoutParams.leftMargin = 0;
                positiveButtonLayoutParams.rightMargin = 0;
                positiveButton.setLayoutParams(positiveButtonLayoutParams);
            }

            if (dialogInfo.negativeTextColor != 0) {
                negativeButton.setTextColor(dialogInfo.negativeTextColor);
            }

            if (dialogInfo.negativeBackgroundRes != 0) {
                ViewUtils.setTextBackgroundSafely(negativeButton, dialogInfo.negativeBackgroundRes);
            } else {
                if (dialogInfo.negativeBackgroundColor == 0) {
                    dialogInfo.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable drawable = ViewUtils.createRoundedStateBackground(context, dialogInfo.negativeBackgroundColor, dialogInfo.negativeCornerRadius, true);
                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        } else {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setText(context.getString(R.string.pms_go_setting));
            if (positiveButtonLayoutParams != null) {
                // Insets the lone button 30 dp on each side, converted to pixels for the layout
                // params.
                positiveButtonLayoutParams.leftMargin = ViewUtils.dpToPx(context, 30.0F);
                positiveButtonLayoutParams.rightMargin = ViewUtils.dpToPx(context, 30.0F);
                positiveButton.setLayoutParams(positiveButtonLayoutParams);
            }
        }

        // Runs after the type-based labels, so a custom text always wins. For example, type 1 with
        // positiveText set shows that text, not the go-setting string.
        if (!TextUtils.isEmpty(dialogInfo.positiveText)) {
            positiveButton.setText(dialogInfo.positiveText);
        }

        // Applied even when the negative button is hidden, so the text is set but not visible.
        if (!TextUtils.isEmpty(dialogInfo.negativeText)) {
            negativeButton.setText(dialogInfo.negativeText);
        }

    }


    /**
     * Fills only empty text fields from legacyConfig, so values the caller set are kept; colors
     * and backgrounds are not merged. With no dialogInfo, the legacyConfig object itself is used,
     * so default colors set in bindContent are written into it. Does nothing when legacyConfig is
     * null.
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
                if (TextUtils.isEmpty(this.dialogInfo.positiveText)) {
                    this.dialogInfo.positiveText = this.legacyConfig.positiveText;
                }
                if (TextUtils.isEmpty(this.dialogInfo.negativeText)) {
                    this.dialogInfo.negativeText = this.legacyConfig.negativeText;
                }
            } else {
                this.dialogInfo = this.legacyConfig;
            }
        }
    }

}
