/*
 * Finds the current process name once and caches it in a static field, returning the cache on
 * later calls while it is non-empty. From Android P the platform call gives the name directly.
 * Before that, the name comes from the running app processes, matched by this process's pid.
 * isMainProcess compares the result with the package name.
 */
package process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import appcontext.AppContextHolder;

/**
 * The name of the process this code runs in, and whether it is the app's main process (the one
 * named after the package).
 */
public final class ProcessNames {
    private static String processName;

    private ProcessNames() {
    }

    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            Context context = AppContextHolder.getContext();
            // Any missing piece (no context, no service, no process list, no entry with this pid)
            // leaves processName null, so the next call tries the lookup again.
            ActivityManager am = context == null ? null
                    : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    public static boolean isMainProcess() {
        Context context = AppContextHolder.getContext();
        // With no app context, or with no name found, the process is treated as the main one.
        if (context == null) {
            return true;
        }
        String name = getProcessName();
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }
}
