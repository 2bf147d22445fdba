/*
 * Runs Runnables on the main thread through one shared Handler bound to the main Looper; every
 * method ignores a null action.
 */
package renbenia;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void post(Runnable action) {
        if (action != null) {
            mainHandler.post(action);
        }
    }

    /**
     * Removes only pending posts of this same Runnable instance, whether they came from post or
     * postDelayed.
     */
    public static void cancel( Runnable action) {
        if(action != null)
            mainHandler.removeCallbacks(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        if (action != null) {
            mainHandler.postDelayed(action, delayMillis);
        }
    }
}
