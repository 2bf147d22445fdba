/*
 * Compile-time constants for a non-debug release build with no flavor, version code 1 and version
 * name 1.0.
 */
package buildinfo;

public final class BuildInfo
{
    public static final boolean DEBUG = false;
    public static final String  LIBRARY_PACKAGE_NAME = "com.chad.library";
    public static final String  BUILD_TYPE = "release";
    public static final String  FLAVOR = "";
    public static final int     VERSION_CODE = 1;
    public static final String  VERSION_NAME = "1.0";
}
