package config;

/**
 * Build flags of the app. DEBUG and APP_KEY are written by ScanApplication at start-up, so they
 * are plain static fields rather than compile-time constants.
 */
public final class BuildConfig {
    public static boolean DEBUG = false;
    public static boolean IS_DEBUG = false;
    public static String APP_KEY = "";
    public static final String APPLICATION_ID = "com.smart.scan";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10200;
    public static final String VERSION_NAME = "1.2.0";

    private BuildConfig() {
    }
}
