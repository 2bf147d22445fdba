/*
 * Builds a StateListDrawable of up to three GradientDrawables, one each for disabled, pressed and
 * default, from whichever colour array was set. Gradient colours take precedence over stroke
 * colours, which take precedence over solid colours, and only one kind is used per build. Corner
 * radius and stroke width apply to every state.
 */
package app.util4;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Rounded state-list backgrounds for buttons. Colours are given per state in the order normal,
 * pressed, disabled: one colour each for solid fills, a (stroke, fill) pair each for outlines, and
 * a (start, end) pair each for gradients, whose disabled state is one solid colour.
 */
public class DrawableHelper {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static class DrawableBuilder {
        /**
         * In pixels, as GradientDrawable takes them, and applied to every state shape.
         */
        private float cornerRadius;
        private int strokeWidth;
        /**
         * The arrays are stored as passed, not copied, so changes to the caller's array before
         * build show up in the result.
         */
        private int[] solidColors;
        private int[] strokeColors;
        private int[] gradientColors;

        public DrawableBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public DrawableBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public DrawableBuilder setBorderWidth(int borderWidth) {
            return setStrokeWidth(borderWidth);
        }

        public DrawableBuilder setSolidColors(int... colors) {
            this.solidColors = colors;
            return this;
        }

        public DrawableBuilder setStrokeColors(int... colors) {
            this.strokeColors = colors;
            return this;
        }

        public DrawableBuilder setGradientColors(int[] colors) {
            this.gradientColors = colors;
            return this;
        }

        public StateListDrawable build() {
            StateListDrawable drawable = new StateListDrawable();
            // The first matching state wins, so disabled and pressed come before the default.
            addState(drawable, new int[]{-android.R.attr.state_enabled}, 2);
            addState(drawable, new int[]{android.R.attr.state_pressed}, 1);
            // Each build makes new shapes, so one builder can produce several independent
            // drawables.
            addState(drawable, new int[]{}, 0);
            return drawable;
        }

        private void addState(StateListDrawable drawable, int[] state, int index) {
            GradientDrawable shape = shape(index);
            // A state whose colours are missing is left out; a disabled view then falls through to
            // the default shape, and with no default shape nothing is drawn for unmatched states.
            if (shape != null) {
                shape.setCornerRadius(cornerRadius);
                drawable.addState(state, shape);
            }
        }

        private GradientDrawable shape(int index) {
            GradientDrawable shape = new GradientDrawable();
            if (gradientColors != null) {
                // Pairs sit at index*2 and index*2+1: with {a,b,c,d}, normal runs from a to b,
                // pressed from c to d, and the disabled colour would be a fifth entry at index 4.
                if (index < 2 && gradientColors.length > index * 2 + 1) {
                    shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    shape.setColors(new int[]{gradientColors[index * 2], gradientColors[index * 2 + 1]});
                    return shape;
                }
                if (index == 2 && gradientColors.length > 4) {
                    shape.setColor(gradientColors[4]);
                    return shape;
                }
                return null;
            }
            if (strokeColors != null) {
                // For pressed (index 1) the array needs at least four entries; with only two,
                // pressed is skipped and a pressed view shows the normal shape.
                if (strokeColors.length <= index * 2 + 1) {
                    return null;
                }
                shape.setStroke(strokeWidth, strokeColors[index * 2]);
                shape.setColor(strokeColors[index * 2 + 1]);
                return shape;
            }
            if (solidColors != null && solidColors.length > index) {
                shape.setColor(solidColors[index]);
                return shape;
            }
            return null;
        }
    }
}
