package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (com.umeng.umsdk, not served): events are only written to logcat.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
