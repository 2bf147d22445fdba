/*
 * Release build constants for the application: its id, build type, an empty channel and version.
 */
package app.permission;

public final class BuildInfo {
    public static final boolean debug = false;
    public static final String applicationId = "com.galdetix.renbenia";
    public static final String buildType = "release";
    public static final String channel = "";
    /**
     * This follows 2*10000 + 4*100 + 9 = 20409.
     */
    public static final int versionCode = 20409; // 对应 "2.4.9"
    public static final String versionName = "2.4.9";
}
