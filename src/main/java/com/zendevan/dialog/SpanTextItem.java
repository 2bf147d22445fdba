/*
 * Holds one run of text and the spans it receives when appended. applySpans appends the text,
 * optionally after a newline, and sets size, color, style and click spans over the whole appended
 * range. Empty text appends nothing.
 */
package com.zendevan.dialog;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

public class SpanTextItem {
    private String text;
    /**
     * A color span is set on every item, so the default 0 gives fully transparent text.
     */
    private int textColor;
    /**
     * 0 means no size span; other values are sizes in dip.
     */
    private int textSize;
    /**
     * Compared with Typeface.BOLD and Typeface.ITALIC only, so BOLD_ITALIC matches neither.
     */
    private int textStyle;
    private boolean newLine;
    private ClickableSpan clickSpan;

    public SpanTextItem setText(String text) {
        this.text = text;
        return this;
    }

    public SpanTextItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SpanTextItem setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
        return this;
    }

    public void applyTo(SpannableStringBuilder spannableStringBuilder) {
        applySpans(spannableStringBuilder);
    }

    private void applySpans(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder != null && !TextUtils.isEmpty(text)) {
            // start is taken before the newline, so every span also covers that newline.
            int start = spannableStringBuilder.length();
            if (newLine) {
                spannableStringBuilder.append("\n");
            }

            spannableStringBuilder.append(text);
            if (textSize != 0) {
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            try {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (textStyle == Typeface.BOLD) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textStyle == Typeface.ITALIC) {
                // The italic style is rendered with the thin sans-serif family rather than a
                // slanted style.
                spannableStringBuilder.setSpan(new TypefaceSpan("sans-serif-thin"), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickSpan != null) {
                // The click span covers the same range as the others, including a leading newline.
                spannableStringBuilder.setSpan(clickSpan, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void recycle() {
    }
}
