/*
 * Null-safe checks on whether a Context or Activity can still be used, based on
 * Activity.isDestroyed and isFinishing.
 */
package cydetra.util;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {

    @Deprecated
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }

    /**
     * context是否可用
     * 仅仅排除null值
     */
    public static boolean isContextAvailable(Context context) {
        if (context == null) {
            return false;
        }
        return true;
    }

    /**
     * 指定activity的isDestroyed以及isFinishing状态
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            return !(activity.isDestroyed() || activity.isFinishing());
        }
    }
}
