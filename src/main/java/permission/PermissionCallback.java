/*
 * Callers adapt between the forms: BaseRequest.toGrantResult turns onResult and onFailure into
 * onGranted and onDenied with lists, and BasePermissionRequest reports a held special permission
 * through onGranted().
 */
package permission;

import android.content.Context;

import java.util.List;

/**
 * Result callback of a permission request or check. Every method has an empty default, so a
 * caller overrides only the ones of its flow: runtime requests report onGranted/onDenied with the
 * permission lists, tasks report onResult/onFailure and may take over the request in
 * interceptRequest, and the notification checks report the no-argument forms.
 */
public interface PermissionCallback {

    default void onGranted(List<String> grantedPermissions) {
    }

    default void onDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
    }

    default void onResult(List<String> grantedPermissions, List<String> deniedPermissions) {
    }

    default void onFailure(List<String> permissions) {
    }

    /**
     * Returning true takes the request over; the callback must then call task.execute() or
     * task.cancel() itself.
     */
    default boolean interceptRequest(Context context, List<String> permissions, Object task) {
        // It returns false by default, so no callback takes over a request unless it overrides
        // this.
        return false;
    }

    default void onGranted() {
    }

    default void onDenied() {
    }
}
