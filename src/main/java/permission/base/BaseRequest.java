/*
 * Subclasses supply the names and the prompt, task and settings steps; the shared code here checks
 * the names one by one and turns the split into a verdict. check and requestFromSetting wrap the
 * caller's callback in toGrantResult, so callers implement onGranted and onDenied while checks
 * report onResult and onFailure.
 */
package permission.base;

import android.app.Activity;
import android.content.Context;

import permission.PermissionCallback;
import permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a runtime permission request over the names getPermissions() gives: checking without a
 * prompt, requesting, and re-checking after the app settings page.
 */
public abstract class BaseRequest<T extends BaseTask> {

    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public abstract String[] getPermissions();

    public abstract void request(PermissionCallback callback);

    public abstract T createTask(PermissionCallback callback);

    public abstract BaseTask createSilentRequest(PermissionCallback callback);

    public abstract void openAppSettings(Activity activity, int requestCode);

    public abstract void onPermissionResult(int[] grantResults, PermissionCallback callback);

    public abstract boolean isAllGranted();

    public abstract boolean isPermanentlyDenied();

    /**
     * isGranted and isAlwaysDenied only forward to the abstract checks.
     */
    public boolean isGranted() {
        return isAllGranted();
    }

    /**
     * True when a denied permission may not be asked again (no rationale is offered).
     */
    public boolean isAlwaysDenied() {
        return isPermanentlyDenied();
    }

    /**
     * Splits the names into held and not held, reported as onResult(granted, denied); a null
     * context or list is a failure.
     */
    public void checkPermissions(PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        String[] permissions = getPermissions();
        // Without a context or a name list nothing can be checked, so the failure carries null
        // names.
        if (context == null || permissions == null) {
            callback.onFailure(null);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The order follows getPermissions(); an empty array reports two empty lists, which
        // toGrantResult counts as all granted.
        for (String permission : permissions) {
            if (PermissionChecker.checkPermissions(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // For example, CAMERA held and RECORD_AUDIO not held gives onResult([CAMERA],
        // [RECORD_AUDIO]), which toGrantResult turns into onDenied([RECORD_AUDIO], [CAMERA]).
        callback.onResult(granted, denied);
    }

    /**
     * Checks without prompting: onGranted(all) when every name is held, else onDenied(denied,
     * granted).
     */
    public void check(PermissionCallback callback) {
        checkPermissions(toGrantResult(callback));
    }

    /**
     * Opens the app settings page and checks again when the user comes back.
     */
    public void requestFromSetting(PermissionCallback callback) {
        createSilentRequest(toGrantResult(callback));
    }

    public static PermissionCallback toGrantResult(final PermissionCallback callback) {
        return new PermissionCallback() {
            @Override
            public void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
                if (callback == null) {
                    return;
                }
                // A null or empty denied list means everything was granted.
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                    callback.onGranted(grantedPermissions);
                } else {
                    callback.onDenied(deniedPermissions, grantedPermissions);
                }
            }

            @Override
            public void onFailure(List<String> permissions) {
                if (callback != null) {
                    // A failure becomes a denial with no granted names, and a null list is
                    // replaced by an empty one.
                    callback.onDenied(permissions != null ? permissions : new ArrayList<String>(), new ArrayList<String>());
                }
            }
        };
    }
}
