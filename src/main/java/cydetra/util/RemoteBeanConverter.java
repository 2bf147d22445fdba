/*
 * Holds only two integer code constants and has no behaviour.
 */
package cydetra.util;

public class RemoteBeanConverter {

    public static final int CODE_FIRST = 20000;
    public static final int CODE_SECOND = 20002;
}
