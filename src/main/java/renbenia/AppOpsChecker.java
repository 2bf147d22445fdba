/*
 * Asks AppOpsManager whether this app may perform an app op named by one of the string keys below,
 * reaching both the op code and checkOpNoThrow through reflection. Missing input and any exception
 * thrown on the way both answer true, so a caller sees false only when the service reports a mode
 * other than MODE_ALLOWED.
 */
package renbenia;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AppOpsChecker {

    /**
     * Each key must match the name of a static field on AppOpsManager, because isOpAllowed reads
     * the op code from that field by name; a key the running platform lacks makes the lookup
     * throw, and the check answers true.
     */
    public static final String SYSTEM_ALERT_WINDOW = "OP_SYSTEM_ALERT_WINDOW";
    public static final String ACCESS_NOTIFICATIONS = "OP_ACCESS_NOTIFICATIONS";
    public static final String POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static final String REQUEST_INSTALL_PACKAGES = "OP_REQUEST_INSTALL_PACKAGES";
    public static final String WRITE_SETTINGS = "OP_WRITE_SETTINGS";
    public static final String FINE_LOCATION = "OP_FINE_LOCATION";
    public static final String COARSE_LOCATION = "OP_COARSE_LOCATION";
    public static final String CAMERA = "OP_CAMERA";
    public static final String READ_PHONE_STATE = "OP_READ_PHONE_STATE";
    public static final String READ_EXTERNAL_STORAGE = "OP_READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "OP_WRITE_EXTERNAL_STORAGE";

    public static final int OP_CODE_FLAG = 4;
    /**
     * Name of the AppOpsManager method looked up by reflection in isOpAllowed.
     */
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    @SuppressLint("NewApi")
    public static boolean isOpAllowed(Context context, String opKey) {
        // A null context or an empty key is reported as allowed rather than denied.
        if (context == null || TextUtils.isEmpty(opKey)) {
            return true;
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Without ApplicationInfo the uid falls back to 0 and the check still runs.
            int uid = applicationInfo != null ? applicationInfo.uid : 0;

            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClazz = AppOpsManager.class;
            String methodName = CHECK_OP_NO_THROW;

            Class[] argClasses = new Class[3];
            argClasses[0] = Integer.TYPE; // int
            argClasses[1] = Integer.TYPE;    // int
            argClasses[2] = String.class;
            // Resolved by name plus the (int op, int uid, String package) signature; if the
            // platform has no such method, getMethod throws and the catch below answers true.
            Method method = appOpsClazz.getMethod(methodName, argClasses);

            // 通过反射读取AppOpsManager中对应的OP常量
            int op = ((Integer) AppOpsManager.class.getDeclaredField(opKey).get(Integer.class)).intValue();
            // The op code read from the field is passed together with the uid and this app's
            // package name, and the boxed result is the op's mode.
            Object resObj = method.invoke(appOpsManager, op, uid, context.getPackageName());
            int res = ((Integer) resObj).intValue();
            // Only MODE_ALLOWED counts; any other mode, for example MODE_IGNORED, gives false.
            return res == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            // 反射失败时视为允许
        }

        return true;
    }
}
