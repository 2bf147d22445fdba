/*
 * Fixed build constants: a release build with debug off and the application id.
 */
package app.buildinfo;

public final class AppBuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.lib.aitutor";
    public static final String buildType = "release";
}
