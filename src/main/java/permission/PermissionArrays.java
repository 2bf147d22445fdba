/*
 * needsRuntimeRequest is true only for a non-empty list on Android 6 or later; a null or empty
 * list never needs a prompt.
 */
package permission;

import android.os.Build;

/**
 * Before Android 6 permissions are granted at install and there is no system prompt; the grant is
 * then confirmed by the strict checks instead.
 */
public class PermissionArrays {

    public static boolean needsRuntimeRequest(String[] permissions) {
        return permissions != null && permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
