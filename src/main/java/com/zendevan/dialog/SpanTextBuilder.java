/*
 * Collects styled SpanTextItem pieces into one shared SpannableStringBuilder and hands a copy to a
 * TextView, then empties the builder so it can be reused.
 */
package com.zendevan.dialog;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class SpanTextBuilder {
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpanTextBuilder create() {
        return new SpanTextBuilder();
    }

    private SpanTextBuilder() {

    }

    public SpanTextBuilder append(SpanTextItem item) {
        // The item appends its text and spans at the current end. recycle does nothing in
        // SpanTextItem.
        item.applyTo(builder);
        item.recycle();
        return this;
    }

    public void applyTo(TextView view) {
        SpannableStringBuilder majorSpannableStringBuilder = new SpannableStringBuilder();
        // Copying text and spans before clear keeps the view's content intact. The builder is
        // emptied even when view is null.
        majorSpannableStringBuilder.append(builder);
        builder.clear();
        if (view != null) {
            view.setText(majorSpannableStringBuilder);
        }

    }

}
