/*
 * Build constants for the upgrade module: a release build with debug off, an empty channel, and
 * its version name, version code and build number.
 */
package app.upgrade.buildinfo;

public final class UpgradeBuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.jaltetor.upgradecore";
    public static final String buildType = "release";
    public static final String channel = "";
    public static final String versionName = "2.14.3";
    public static final int versionCode = 21403;
    public static final int buildNumber = 21403;
    public static final String libVersionName = "2.14.3";
}
