/*
 * Compile-time constants describing one SDK build: a debug flag, the build type, version name and
 * code, a tag and a package name.
 */
package alipay.sdk.info;

public final class AlipaySdkInfo {
    public static final boolean debug = false;
    public static final String buildType = "release";
    public static final String commitId = "9eef93b-clean";
    public static final int versionCode = 1;
    public static final String versionName = "15.8.17";
    public static final String sdkTag = "h.a.3.8.17";
    public static final String sdkVersion = "15.8.17";
    public static final String sdkName = "alipaySdk";

    /**
     * Deprecated duplicate of packageName, holding the identical value.
     */
    @Deprecated
    public static final String packageAlias = "com.alipay.sdk";
    public static final String packageName = "com.alipay.sdk";
}
