/*
 * Each check answers for null input instead of throwing.
 */
package app.util;

/** Null-safe string checks. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isWhitespace counts spaces, tabs and line breaks but not the no-break
            // space, so text made only of no-break spaces is not blank.
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean endsWith(String s, String suffix) {
        // Null text or a null suffix gives false; an empty suffix gives true for any non-null
        // text.
        return s != null && suffix != null && s.endsWith(suffix);
    }
}
