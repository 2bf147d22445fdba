/*
 * String helpers: a test that counts null as empty, and a polynomial hash.
 */
package app.crypto;

import java.util.regex.Pattern;

public class TextUtils2 {
    public static final Pattern CONTROL_CHARS_PATTERN = Pattern.compile("([\t\r\n])+");

    public static boolean isEmpty(String input) {
        return input == null || input.length() <= 0;
    }

    public static int hashCode(String input) {
        int hash = 0;
        if (input.length() > 0) {
            char[] val = input.toCharArray();
            for (char c : val) {
                // Uses the same formula as String.hashCode, so "ab" gives 97*31+98 = 3105. A null
                // input throws.
                hash = (hash * 31) + c;
            }
        }
        return hash;
    }
}
