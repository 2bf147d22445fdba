/*
 * Makes runtime colour resources from colour strings: a selected/normal ColorStateList, a filled
 * rounded box with a stroke, and a StateListDrawable choosing between two drawables by the
 * selected state; dp sizes go through ScreenUtils.dpToPx.
 */
package app.util4;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds simple drawables from colour strings: rounded boxes with a stroke, and normal/selected
 * pairs. Sizes are in dp.
 */
public final class DrawableFactory {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    /**
     * The empty state set matches any view state, so it must be added after STATE_SELECTED or it
     * would always win.
     */
    private static final int[] STATE_DEFAULT = {};

    private DrawableFactory() {
    }

    public static ColorStateList createColorStateList(String normalColor, String selectedColor) {
        // States and colours are parallel arrays, with the selected colour first to pair with
        // STATE_SELECTED; Color.parseColor throws IllegalArgumentException on an unparsable
        // string.
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_DEFAULT},
                new int[]{Color.parseColor(selectedColor), Color.parseColor(normalColor)});
    }

    public static GradientDrawable createDrawable(String fillColor, String strokeColor,
                                                  float strokeWidthDp, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(ScreenUtils.dpToPx(strokeWidthDp), Color.parseColor(strokeColor));
        drawable.setCornerRadius(ScreenUtils.dpToPx(radiusDp));
        return drawable;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(STATE_DEFAULT, normal);
        return drawable;
    }
}
