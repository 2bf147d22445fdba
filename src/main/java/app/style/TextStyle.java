/*
 * Holds a typeface, a size and bold/italic style bits for text. Both constructors resolve the
 * typeface at construction. The name-based one goes through createTypeface, then applyStyle; the
 * Typeface-based one goes through applyStyle alone. Both helpers translate the class's bit flags
 * into Typeface constants. Size and style stay public and mutable, but changing style later does
 * not rebuild the stored typeface.
 */
package app.style;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Locale;

/**
 * {@link TextStyle} model.
 */
public class TextStyle {
   /**
    * Style bit flags; combine them with bitwise OR.
    */
   public static final int STYLE_NORMAL = 0b00,
                           STYLE_BOLD = 0b01,
                           STYLE_ITALIC = 0b10;

	public final Typeface typeface;

	public float size;

	public int style;

	/**
	 * The family name is lowercased and resolved with the style first, then applyStyle runs again
	 * in the delegate; the int size widens to float.
	 */
	public TextStyle(String familyName, int style, int size) {
		this(createTypeface(familyName, style), style, size);
	}

	public TextStyle(@NonNull Typeface typeface, int style, float size) {
		this.typeface = applyStyle(typeface, style);
		this.size = size;
		this.style = style;
	}

	/**
	 * Maps the style flags to {@link Typeface} style constants.
	 */
	public static int toTypefaceStyle(int style) {
		int tfs = Typeface.NORMAL;
		// Zero returns at once; otherwise each bit maps separately, so 0b11 gives BOLD|ITALIC, and
		// bits above these two are ignored.
		if (style == STYLE_NORMAL) {
			return tfs;
		}
		if ((style & STYLE_BOLD) != 0) {
			tfs |= Typeface.BOLD;
		}
		if ((style & STYLE_ITALIC) != 0) {
			tfs |= Typeface.ITALIC;
		}
		return tfs;
	}

	@NonNull
	public static Typeface createTypeface(@NonNull String familyName, int style) {
		Typeface result = Typeface.create(familyName.toLowerCase(Locale.US), toTypefaceStyle(style));
		// A null from Typeface.create falls back to Typeface.DEFAULT so the NonNull return holds.
		return result != null ? result : Typeface.DEFAULT;
	}

	/**
	 * Returns the typeface with the given style applied, unless it already has that style.
	 */
	@NonNull
	public static Typeface applyStyle(@NonNull Typeface typeface, int style) {
		// The typeface's current bold/italic is packed into the same bits as style, so a bold face
		// gives 0b01; only an exact match returns the input unchanged.
		if (((typeface.isBold() ? STYLE_BOLD : 0) | (typeface.isItalic() ? STYLE_ITALIC : 0)) != style) {
			return Typeface.create(
					typeface,
					((style & STYLE_BOLD) != 0 ? Typeface.BOLD : 0) | ((style & STYLE_ITALIC) != 0 ? Typeface.ITALIC : 0)
					);
		}
		return typeface;
	}

	public static TextStyle create(@NonNull Typeface typeface, float size) {
		return new TextStyle(typeface, 0, size);
	}

	@Deprecated
	public static TextStyle fromStream(int size, InputStream ttf) {
		return null;
	}

	public boolean isBold() {
		return (style & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (style & STYLE_ITALIC) != 0;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Returns a copy of this style with the given style flags.
	 */
	public TextStyle withStyle(int style) {
		return new TextStyle(typeface, style, size);
	}

	public float getSize() {
		return size;
	}
}
