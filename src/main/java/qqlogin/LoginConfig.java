/*
 * Holds fixed build constants for the QQ login module: a release build with no flavor, version 1
 * named "1.0", debug off, and its package name.
 */
package qqlogin;

public final class LoginConfig {
  public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final boolean DEBUG = false;
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.galdetix.login.qq";

    public static final String PACKAGE_NAME = "com.galdetix.login.qq";
}
