/*
 * Shows a privacy warning dialog with a title, content text carrying clickable spans, and a
 * positive and a negative button. setConfig stores the config, and onViewReady finds the views,
 * then applyConfig applies texts, colors and backgrounds from it and builds the content text. The
 * two button getters expose the views found in onViewReady.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;

import app.privacy.ui.PrivacyDialogBase;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;

import cydetra.util.PrivacyTextBuilder;
import cydetra.util.ViewUtils;

/**
 * 隐私协议警告视图
 *
 */
public class PmsPrivacyWarningDialog extends PrivacyDialogBase {

    public static final String TAG = "PmsPrivacyWarningDialog";

    /**
     * These views are null until onViewReady assigns them.
     */
    public TextView titleTv;
    public TextView contentTv;
    public TextView positiveBtn;
    public TextView negativeBtn;

    /**
     * Null until setConfig; applyConfig then skips all styling but still builds the content text.
     */
    public PrivacyDialogConfig config;

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy_warning;
    }

    @Override
    public void onViewReady(@NonNull View rootView, @Nullable Bundle savedInstanceState) { // 布局初始化后才初始化控件
        titleTv = rootView.findViewById(R.id.pms_privacy_warning_title_tv);
        contentTv = rootView.findViewById(R.id.pms_privacy_warning_content_tv);
        positiveBtn = rootView.findViewById(R.id.pms_positive_btn);
        negativeBtn = rootView.findViewById(R.id.pms_negative_btn);
        applyConfig();
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    /**
     * Must be called before onViewReady for the config to be applied.
     */
    public void setConfig(PrivacyDialogConfig config) {
        this.config = config;
    }

    public final void applyConfig() {
        // Without a config, the title and button texts stay as the layout defines them.
        if(config != null) {
            if(!TextUtils.isEmpty(config.title)) {
                titleTv.setText(config.title);
            }

            if(!TextUtils.isEmpty(config.positiveText)) {
                positiveBtn.setText(config.positiveText);
            }
            if(config.positiveTextColor != 0) {
                positiveBtn.setTextColor(config.positiveTextColor);
            }

            if(!TextUtils.isEmpty(config.negativeText)) {
                negativeBtn.setText(config.negativeText);
            }
            if(config.negativeTextColor != 0) {
                negativeBtn.setTextColor(config.negativeTextColor);
            }

            // A background resource takes precedence over the color; the default colors are
            // written back into config.
            if(config.positiveBgRes != 0) {
                ViewUtils.setTextBackgroundSafely(positiveBtn, config.positiveBgRes);
            } else {
                if(config.positiveBgColor == 0) {
                    config.positiveBgColor = Color.parseColor("#FF3097FD");
                }
                Drawable normalDrawable = ViewUtils.createRoundedStateBackground(getContext(), config.positiveBgColor,
                        config.positiveCornerRadius, false);
                if(normalDrawable != null) {
                    positiveBtn.setBackgroundDrawable(normalDrawable);
                }
            }
            // Unlike the tab dialog, the negative button is always styled here, with no flag to
            // show or hide it.
            if(config.negativeBgRes != 0) {
                ViewUtils.setTextBackgroundSafely(negativeBtn, config.negativeBgRes);
            } else {
                if(config.negativeBgColor == 0) {
                    config.negativeBgColor = Color.parseColor("#FFFFFFFF");
                }
                Drawable normalDrawable = ViewUtils.createRoundedStateBackground(getContext(), config.negativeBgColor,
                        config.negativeCornerRadius, true);
                if(normalDrawable != null) {
                    negativeBtn.setBackgroundDrawable(normalDrawable);
                }
            }

        }

        // The content comes from the string resource, with config and extraListener passed to the
        // builder as they are, even when config is null.
        SpannableStringBuilder builder = PrivacyTextBuilder.buildPrivacySpannable(getContext(),
                R.string.pms_privacy_warning_content, config, extraListener);

        // A transparent highlight stops a tapped span from showing a colored background.
        contentTv.setHighlightColor(Color.TRANSPARENT);
        contentTv.setText(builder);
        // LinkMovementMethod lets the clickable spans in the text receive taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
