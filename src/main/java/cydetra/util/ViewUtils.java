/*
 * Small view helpers. They set backgrounds while ignoring null views, resource id 0 and load
 * errors, convert between dp and px using the display density, and build a rounded background that
 * darkens while pressed.
 */
package cydetra.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ViewUtils {

    public static void setBackgroundSafely(ImageView view, int backgroundResId) {
        try {
            // Resource id 0 means none and is skipped. Errors such as a missing resource are
            // printed and ignored.
            if (view != null && backgroundResId != 0) {
                view.setBackgroundResource(backgroundResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextBackgroundSafely(TextView textView, int backgroundResId) {
        try {
            if (textView != null && backgroundResId != 0) {
                textView.setBackgroundResource(backgroundResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(@NonNull Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. At
        // density 2.75, 1dp gives 2.75 + 0.5 = 3.25, which becomes 3px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(@NonNull Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static Drawable createRoundedStateBackground(Context context,
            int normalColor,
            int cornerRadius,
            boolean isStroke) {
        if (context == null) {
            return null;
        }

        int radius = cornerRadius;
        // A zero or negative radius falls back to 18dp, converted to pixels just like the 1dp
        // stroke width.
        if (cornerRadius <= 0) {
            radius = ViewUtils.dpToPx(context, 18);
        }
        int strokeWidth = ViewUtils.dpToPx(context, 1);
        String strokeColor = "#FFD9D9D9";

        // 1. 创建正常状态的Drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(normalColor);
        if (isStroke) {
            normalDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }

        // 2. 创建按下状态的Drawable
        int pressedColor = Color.parseColor("#1A000000");
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(pressedColor);
        if (isStroke) {
            pressedDrawable.setStroke(strokeWidth, pressedColor); // 按下时边框颜色同填充色
        }

        // The pressed look stacks the translucent black layer over the normal shape, so it darkens
        // the shape rather than replacing it.
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[] { normalDrawable, pressedDrawable });
        // 3. 创建状态列表，管理不同状态
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The pressed entry must
        // therefore come before the empty set, which matches every state.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, layerDrawable);
        stateListDrawable.addState(new int[] {}, normalDrawable);

        return stateListDrawable;
    }
}
