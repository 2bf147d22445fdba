/*
 * getEmpty returns null, and every instance reports a count of zero.
 */
package app.style;

public class Slot {

    public static Slot getEmpty() {
        return null;
    }

    public int getCount() {
        return 0;
    }
}
