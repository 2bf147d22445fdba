/*
 * Holds four integer status constants, 1000 through 1003.
 */
package app.device;

public class StatusCodes {
    public static final int STATUS_CODE_1000 = 1000;
    public static final int STATUS_CODE_1001 = 1001;
    public static final int STATUS_CODE_1002 = 1002;
    public static final int STATUS_CODE_1003 = 1003;
}
