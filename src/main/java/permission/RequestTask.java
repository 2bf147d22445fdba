/*
 * Asks the system prompt, through an Activity, for the names set with setPermissions, and turns
 * the framework's result arrays into a granted or denied callback posted to the main thread. start
 * runs the base class's execute only when target names and a callback are set; requestPermission
 * issues the prompt with request code 1, and dispatchResult sorts the answer.
 */
package permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;

import renbenia.MainThreadExecutor;
import permission.base.BaseTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestTask extends BaseTask<PermissionRequest> {

    public RequestTask(PermissionRequest request) {
        super(request);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void start() {
        // Without targets or a callback nothing runs and no callback is made.
        if (targetPermissions == null || callback == null) {
            return;
        }

        execute();
    }

    /**
     * Activity.requestPermissions exists from API level 23.
     */
    @TargetApi(23)
    @Override
    public void requestPermission(Activity activity) {
        if (activity != null) {
            activity.requestPermissions(targetPermissions, 1);
        }
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Null result arrays are reported as a grant of every target name.
                if (permissions == null || grantResults == null) {
                    callback.onGranted(Arrays.asList(targetPermissions));
                    return;
                }

                List<String> grantedPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                // Expects grantResults to be at least as long as permissions.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                }

                // An empty answer while targets were asked for counts every target as denied.
                if (permissions.length == 0 && targetPermissions.length > 0) {
                    callback.onDenied(Arrays.asList(targetPermissions), grantedPermissions);
                } else if (deniedPermissions.isEmpty()) {
                    callback.onGranted(grantedPermissions);
                } else {
                    callback.onDenied(deniedPermissions, grantedPermissions);
                }
            }
        });
    }
}
