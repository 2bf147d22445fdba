/*
 * Writes tagged Android log lines when debugging is on. Debugging is on when setDebug enabled it
 * or when the shared store's "envTag" entry equals "open". Each message starts with the current
 * prefix, which initLogPrefix builds from the package name.
 */
package jalvavex;

import com.galdetix.env.store.BridgeResponses;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class EnvLogger {
    public static final String TAG = "JalvaVexSDK";
    public static String logPrefix = "";
    public static final String ENV_TAG_KEY = "envTag";
    public static boolean debugEnabled;

    public static boolean isEnabled() {
        // The store is read on every call, so changing "envTag" takes effect on the next log call.
        return debugEnabled || "open".equals(BridgeResponses.getString(ENV_TAG_KEY));
    }
    public static void logError(String... s) {
        if (isEnabled() && s != null && s.length > 0) {
            StringBuilder finalStr = new StringBuilder(logPrefix);
            for (String str : s) {
                // Each argument is followed by one space. With an empty prefix, logError("a", "b")
                // logs "a b ".
                finalStr.append(str).append(" ");
            }
            Log.e(TAG, finalStr.toString());
        }
    }
    public static void initLogPrefix(Context packageName) {
        String pName = PackageUtils2.getPackageName(packageName);
        // An empty or missing package name, such as one from a null context, keeps the earlier
        // prefix.
        if (!TextUtils.isEmpty(pName)) {
            logPrefix = "[".concat(pName).concat("}");
        }
    }
    public static void logDebug(String... s) {
        if (isEnabled() && s != null && s.length > 0) {
            StringBuilder finalStr = new StringBuilder(logPrefix);
            for (String str : s) {
                finalStr.append(str).append(" ");
            }
            Log.d(TAG, finalStr.toString());
        }
    }

    public static void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
    }


}
