/*
 * Starts vibrations through the system Vibrator service and keeps the last obtained Vibrator in a
 * static field so cancelVibration can stop it later. Cancelling does nothing until a vibrate
 * method has run with a non-null context.
 */
package app.util4;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
    public static Vibrator vibrator;

    public static void vibrate(Context context, long milliseconds) {
        if (context == null) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        if (context == null) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // repeat is the index into pattern to loop back to, or -1 to play the pattern once.
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
