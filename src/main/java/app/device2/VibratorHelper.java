/*
 * Starts and stops device vibration through the system Vibrator service, keeping the last service
 * it obtained in a static field so cancelVibration can stop it later.
 */
package app.device2;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动辅助类，用于管理手机的震动功能
 * <p>
 * 功能描述：提供手机震动的工具方法，支持简单震动、模式震动和取消震动
 * 主要功能：
 * 1. 简单震动：按指定时间震动一次
 * 2. 模式震动：按指定模式震动
 * 3. 取消震动：停止当前正在进行的震动
 */
public class VibratorHelper {

    /**
     * Null until vibrate or vibratePattern has run with a non-null context; until then
     * cancelVibration does nothing.
     */
    public static Vibrator vibrator;

    public static void vibrate(Context context, long milliseconds) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A repeat of -1 plays the pattern once; otherwise it is the index in pattern
                // where looping restarts until cancel is called.
                vibrator.vibrate(pattern, repeat);
            }
        }
    }

    public static void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
