/*
 * Swaps the parent's height constraint for an AT_MOST spec of maxHeight whenever a cap is set.
 */
package com.galdetix.permissionsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for the permission list of the privacy dialog, capped at maxHeight pixels
 * (0 = no cap) so a long list scrolls instead of pushing the buttons off the dialog.
 */
public class RenbeNiaScrollView extends ScrollView {
    public int maxHeight;

    public RenbeNiaScrollView(Context context) {
        super(context);
    }

    public RenbeNiaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor sets the 160 dp default, which is 480 px at density 3.0. The
        // code-only constructor leaves maxHeight at 0, which means no cap.
        maxHeight = (int) (160 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's own limit is dropped here, so a cap larger than the space offered can
            // exceed that space.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
