/*
 * Treats an activity as unusable when it is null, finishing, or already destroyed.
 */
package jalvavex;

import android.app.Activity;

public class ActivityUtils {


    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
