/*
 * Turns permission-flow and privacy-consent steps into underscore-joined event names and hands
 * each to PermissionEventReporter with a context. Most track methods differ only in the name
 * prefix and in which parts they pass to join. When the caller has no context, send falls back to
 * the activity stored by setActivity. markPrivacyAgreed also starts the statistics SDK and records
 * the consent before sending its own event.
 */
package cydetra.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.SdkAppState;

import java.lang.ref.WeakReference;

import renbenia.PermissionEventReporter;

/**
 * Statistics of the permission and privacy flows. Each call builds one event name, e.g.
 * "renbenia_granted_CAMERA_0" or "renbenia_click_privacy_dialog_#known", and sends it through
 * PermissionEventReporter, which drops it while reporting is off.
 */
public class EventTracker {

    /**
     * Held weakly so that a finished activity is not kept alive; init and setActivity(null) clear
     * it.
     */
    public static WeakReference<Activity> activityRef;

    public static void init() {
        activityRef = null;
    }

    /**
     * The activity of the running request flow; events without a context are sent against it.
     */
    public static void setActivity(Activity activity) {
        activityRef = activity != null ? new WeakReference<>(activity) : null;
    }

    public static void trackAllGranted(Context context) {
        send(context, "renbenia_allGranted");
    }

    public static void trackRequest(Context context, String scene, String permission, int type, String eventParams) {
        send(context, join("renbenia_request", scene, permission, type, eventParams));
    }

    public static void trackGranted(Context context, String scene, String permission, int type, String eventParams) {
        send(context, join("renbenia_granted", scene, permission, type, eventParams));
    }

    public static void trackDenied(Context context, String scene, String permission, int type, String eventParams) {
        send(context, join("renbenia_denied", scene, permission, type, eventParams));
    }

    public static void trackAlwaysDenied(Context context, String scene, String permission, int type, String eventParams) {
        send(context, join("renbenia_alwaysDenied", scene, permission, type, eventParams));
    }

    /**
     * Settings results carry no scene, so the name goes straight from the prefix to the
     * permission.
     */
    public static void trackSettingGranted(Context context, String permission, int type, String eventParams) {
        send(context, join("renbenia_settingGranted", null, permission, type, eventParams));
    }

    public static void trackSettingDenied(Context context, String permission, int type, String eventParams) {
        send(context, join("renbenia_settingDenied", null, permission, type, eventParams));
    }

    public static void trackDialogClick(Context context, String permission, String dialog, String button, int type, String eventParams) {
        send(context, join("renbenia_click_" + dialog + "_" + button, null, permission, type, eventParams));
    }

    /**
     * showTimes fills the type slot. For example, permission android.permission.CAMERA, dialog
     * tip, 2 shows and scene home give renbenia_show_tip_home_CAMERA_2.
     */
    public static void trackPermissionRequest(Context context, String permission, String dialog, int showTimes, String scene) {
        send(context, join("renbenia_show_" + dialog, scene, permission, showTimes, null));
    }

    /**
     * Unlike trackDialogClick, no permission or type is added, so the name ends at the button.
     */
    public static void trackClick(Context context, String dialog, String button) {
        send(context, "renbenia_click_" + dialog + "_" + button);
    }

    public static void trackDialogShown(Context context, String dialog) {
        send(context, "renbenia_show_" + dialog);
    }

    public static void markPrivacyAgreed(Context context) {
        // The statistics SDK collects device data only once it is told of the consent.
        SdkAppState.init(context);
        WlbConfigure.submitPolicyGrantResult(true);
        send(context, "renbenia_privacyAgreed");
    }

    /**
     * Null or empty parts are skipped, but type is always appended. For example, (renbenia_denied,
     * splash, android.permission.CAMERA, 1, null) gives renbenia_denied_splash_CAMERA_1.
     */
    public static String join(String event, String scene, String permission, int type, String eventParams) {
        StringBuilder builder = new StringBuilder(event);
        if (!TextUtils.isEmpty(scene)) {
            builder.append('_').append(scene);
        }
        if (!TextUtils.isEmpty(permission)) {
            // Strips the platform prefix, so android.permission.CAMERA appears as CAMERA; names
            // without the prefix stay whole.
            builder.append('_').append(permission.replaceFirst("android.permission.", ""));
        }
        builder.append('_').append(type);
        if (!TextUtils.isEmpty(eventParams)) {
            builder.append('_').append(eventParams);
        }
        return builder.toString();
    }

    public static void send(Context context, String event) {
        // The fallback can still yield null once the activity has been collected, and null then
        // reaches the reporter.
        if (context == null && activityRef != null) {
            context = activityRef.get();
        }
        PermissionEventReporter.reportEvent(context, event);
    }
}
