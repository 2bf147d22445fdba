package app.style;

import android.graphics.Color;

/**
 * {@link ArgbColor} model in ARGB format.
 */
public class ArgbColor {

    /**
     * Named colors are parsed during class initialization; an unrecognized name would stop the
     * class from loading.
     */
    public static final ArgbColor

         BLACK = new ArgbColor(0xFF000000),
         WHITE = new ArgbColor(0xFFFFFFFF),
          RED = new ArgbColor(0xFFFF0000),
        GREEN = new ArgbColor(0xFF00FF00),
         BLUE = new ArgbColor(0xFF0000FF),
         CYAN = new ArgbColor(Color.parseColor("cyan")),
      MAGENTA = new ArgbColor(Color.parseColor("magenta")),
       YELLOW = new ArgbColor(Color.parseColor("yellow")),

          DEFAULT_BLACK = BLACK,
            DEFAULT_RED = RED;

    public final int argb;

    /**
     * Construct the {@link ArgbColor} from well-formed ARGB int.
     *
     * @param argb
     *            Color is a packed 32 bits format (0xAARRGGBB).
     */
    public ArgbColor(final int argb) {
        // Any int is accepted, and the alpha byte is stored as given.
        this.argb = argb;
    }

    /**
     * Composes a color value from RGB fragments.
     *
     * @param red   an int in the range 0 to 255
     * @param green an int in the range 0 to 255
     * @param blue  an int in the range 0 to 255
     */
    public ArgbColor(final int red, final int green, final int blue) {
        // Color.rgb forces alpha to 0xFF, so (255, 0, 0) gives 0xFFFF0000.
        this(Color.rgb(red, green, blue));
    }

    /**
     * Composes a color from float RGB fragments.
     *
     * @param red   a float in the range 0.0 to 1.0
     * @param green a float in the range 0.0 to 1.0
     * @param blue  a float in the range 0.0 to 1.0
     */
    public ArgbColor(final float red, final float green, final float blue) {
        // Adding 0.5 before truncating rounds to the nearest value: 0.5 gives 128 and 1.0 gives
        // 255.
        this(
                (int) ((red * 0xFF) + 0.5f),
                (int) ((green * 0xFF) + 0.5f),
                (int) ((blue * 0xFF) + 0.5f)
        );
    }

    /**
     * Parses the color string with {@link Color#parseColor(String)}.
     *
     * @param colorString
     *            A color such as {@code "#RRGGBB"}, {@code "#AARRGGBB"} or a color name.
     * @throws IllegalArgumentException
     *             if the string can not be parsed
     */
    public static ArgbColor parse(final String colorString) {
        return new ArgbColor(Color.parseColor(colorString));
    }

    /**
     * @return
     *        The packed ARGB int
     */
    public int getArgb() {
        return argb;
    }
    /**
     * @return
     *        The green component
     */
    public int getGreen() {
        return Color.green(argb);
    }
    /**
     * @return
     *        The red component
     */
    public int getRed() {
        return Color.red(argb);
    }
    /**
     * @return
     *        The blue component
     */
    public int getBlue() {
        return Color.blue(argb);
    }

    /**
     * Alpha is always reported as fully opaque.
     *
     * @return
     *        255
     */
    public int getAlpha() {
        // The stored alpha byte is ignored, so 0x80FF0000 still reports 255.
        return 255;
    }
}
