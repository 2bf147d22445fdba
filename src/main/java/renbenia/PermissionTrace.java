/*
 * Gives each step of the permission flow a fixed tag and routes it to trace, whose body is empty,
 * so these calls record nothing. openSettings opens this app's system details page for a result
 * and traces a failure to start it. The static fields take build values once, when the class
 * loads.
 */
package renbenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionTrace {

    public static void traceCheckOp(Context context) {
        trace(context, "checkpermissionop");
    }

    public static void traceActivityBackDestroy(Context context) {
        trace(context, "activitybackdestroy");
    }

    public static void traceActivityNotStop(Context context) {
        trace(context, "activitynotstop");
    }

    public static void traceStartFloatSettingFailed(Context context) {
        trace(context, "startfloatsettingfailed");
    }

    public static void traceStartPermissionActivity(Context context) {
        trace(context, "startpermissionactivity");
    }

    public static void traceStartPermissionFailed(Context context) {
        trace(context, "startpermissionfailed");
    }

    public static void traceCheckResult(Context context) {
        trace(context, "checkpermissionresult");
    }

    public static void traceRomCheckFailed(Context context) {
        trace(context, "romcheckfailed");
    }

    public static void traceStrictCheckFailed(Context context, String msg) {
        // The caller's message follows an underscore; a null msg is joined as the text "null".
        trace(context, "strickcheckfailed_" + msg);
    }

    public static void traceDestroyOvertime(Context context) {
        trace(context, "destroyovertime");
    }

    public static void traceStartPermissionSettingFailed(Context context) {
        trace(context, "startpermissionsettingfailed");
    }

    // onresume重复
    public static void traceResumeTwice(Context context) {
        trace(context, "onpermissionresumetwice");
    }

    //返回权限检测结果 ，失败
    public static void traceCanDrawOverlaysFailed(Context context) {
        trace(context, "candrawoverlaysfailed");
    }

    public static void traceStartActivityFailed(Context context) {
        trace(context, "startactivityfailed");
    }

    public static void traceDispatchResult(Context context) {
        trace(context, "dispatchresult");
    }

    /**
     * Opens this app's details page in the system settings, where the user grants permissions by
     * hand; a failure to open it is traced.
     */
    public static void openSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name points the details screen at this
            // app.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // Started for a result, so the activity's onActivityResult receives requestCode once
            // the settings screen closes.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            traceStartPermissionSettingFailed(activity);
        }
    }

    /**
     * These build values are copied once when the class loads and are not read anywhere in this
     * class.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;

    // 空实现
    public static void trace(Context context, String msg) {
    }

}
