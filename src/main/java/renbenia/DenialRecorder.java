/*
 * Each record call reads the stored counter, taking an unset value as 0, and writes it back
 * increased by one.
 */
package renbenia;

import android.content.Context;

import cydetra.util.SpKeys;
import cydetra.util.SpUtils;

/**
 * Counts the permissions the user denied in a system prompt.
 */
public class DenialRecorder {

    public static void record(Context context) {
        SpUtils.saveInt(SpKeys.requestPermissionCountKey, SpUtils.getInt(SpKeys.requestPermissionCountKey, 0) + 1);
    }
}
