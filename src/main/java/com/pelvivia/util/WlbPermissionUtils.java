/*
 * Checks permissions against this process's own pid and uid.
 */
package com.pelvivia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class WlbPermissionUtils {

    /**
     * True when every permission of the list is granted to this app.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or null array answers false. An empty array skips the loop and answers
        // true.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
