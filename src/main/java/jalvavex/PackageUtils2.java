/*
 * Reads a package name from a context and returns an empty string when no context is available.
 */
package jalvavex;

import android.content.Context;

public class PackageUtils2 {

    public static String getCurrentPackageName() {
        Context c = appcontext.AppContextHolder.getContext();
        if(c==null) {
            return "";
        }
        return c.getPackageName();
    }

    public static String getPackageName(Context c) {
        if(c==null) {
            return "";
        }
        return c.getPackageName();
    }
}
