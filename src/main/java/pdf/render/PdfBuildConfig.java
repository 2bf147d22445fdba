/*
 * Compile-time build constants for the PDF viewer library: debug off, release build type, no
 * flavor, version 2.8.2.
 */
package pdf.render;

public final class PdfBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.github.barteksc.pdfviewer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.8.2";
}
