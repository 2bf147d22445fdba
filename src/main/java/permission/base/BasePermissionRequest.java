/*
 * checkPermission either answers at once or starts PermissionActivity with this request as its
 * listener. When the activity reports back through dispatchResult, the result is left to the
 * permission's handleResult with the stored callback. setCallback should come first, since a null
 * callback hears nothing.
 */
package permission.base;

import android.content.Context;

import com.galdetix.renbenia.PermissionActivity;
import com.galdetix.renbenia.callback.RequestListener;

import permission.PermissionCallback;

/**
 * Opens the settings page of a special permission through PermissionActivity, then lets the
 * permission check again and report to the callback.
 */
public abstract class BasePermissionRequest<P extends BasePermission> implements RequestListener {

    public P permission;
    public Context context;
    public PermissionCallback callback;

    public BasePermissionRequest(P permission) {
        this.permission = permission;
        // Without a permission there is no context, and checkPermission does nothing.
        this.context = permission != null ? permission.context : null;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Already held: onGranted() at once; otherwise the settings page is opened.
     */
    public void checkPermission() {
        if (permission == null) {
            return;
        }
        if (permission.hasPermission()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            PermissionActivity.start(context, this);
        }
    }

    @Override
    public void dispatchResult(String[] permissions, int[] grantResults) {
        if (permission != null) {
            permission.handleResult(callback);
        }
    }
}
