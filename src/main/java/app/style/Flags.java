/*
 * Static lookups that return null and a disabled flag respectively.
 */
package app.style;

public class Flags {
    public static Flags getDefault() {
        return null;
    }

    public static boolean isEnabled() {
        return false;
    }
}
