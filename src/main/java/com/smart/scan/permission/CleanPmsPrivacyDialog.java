/*
 * Extends the SDK privacy dialog so that one substring of its content is shown in bold. After the
 * parent sets up the view, it finds the first occurrence of highlightText in the shown content and
 * rebuilds the spannable from the privacy string resource and policyInfo. It then puts a bold span
 * at that offset and replaces the text. Both setters take effect only if called before
 * onViewReady.
 */
package com.smart.scan.permission;

import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.smart.scan.R;

import cydetra.util.PrivacyTextBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * 对隐私弹框中的指定文字做加粗处理
 *
 */
public class CleanPmsPrivacyDialog extends PmsPrivacyDialog {

    /**
     * Null or empty leaves the parent's content untouched.
     */
    public String highlightText = null;
    public PrivacyDialogConfig policyInfo;

    @Override
    public void onViewReady(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        if(view == null) return;
        TextView contentTextView = view.findViewById(R.id.pms_privacy_content_tv);
        if(contentTextView == null) return;

        try {
            if (!TextUtils.isEmpty(highlightText)) {
                CharSequence contentText = contentTextView.getText();
                if(contentText == null) return;
                String contentStr = contentText.toString();
                if (TextUtils.isEmpty(contentStr)) return;
                // The offset comes from the text currently shown but is applied to the rebuilt
                // builder, so both must hold the same characters for the bold to land on the
                // intended words.
                int startPosition = contentStr.indexOf(highlightText);
                SpannableStringBuilder builder = PrivacyTextBuilder.buildPrivacySpannable(getContext(), R.string.pms_privacy_content, policyInfo, extraListener);
                // If the text is not found, the rebuilt text is still set, only without bold.
                // Example: content "Read terms" with highlight "terms" gives start 5, so the span
                // covers 5 to 10.
                if (startPosition != -1) {
                    StyleSpan font = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(font, startPosition, startPosition + highlightText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentTextView.setText(builder);
            }
        } catch (Throwable e) {
        }
    }

    public void setPolicyInfo(PrivacyDialogConfig policyInfo) {
        this.policyInfo = policyInfo;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

}
