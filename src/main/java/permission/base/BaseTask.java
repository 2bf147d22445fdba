/*
 * Base for one permission step, typed by the request it came from. The context is copied from the
 * requester once, in the constructor, so a null requester leaves it null for the whole life of the
 * task. Permissions and callback are set through chained setters that return this same task, and
 * all four fields are public so subclasses and the hosting activity read them directly.
 */
package permission.base;

import android.content.Context;

import com.galdetix.renbenia.PermissionActivity;
import com.galdetix.renbenia.callback.PermissionExecutor;
import com.galdetix.renbenia.callback.RequestListener;

import permission.PermissionCallback;

/**
 * One step of a permission request. execute() hosts it in PermissionActivity, which calls
 * requestPermission(activity) and hands the system result to dispatchResult.
 */
public abstract class BaseTask<R extends BaseRequest> implements RequestListener, PermissionExecutor {

    public R requester;
    public Context context;
    public PermissionCallback callback;
    public String[] targetPermissions;

    public BaseTask(R requester) {
        this.requester = requester;
        this.context = requester != null ? requester.context : null;
    }

    public BaseTask<R> setPermissions(String[] permissions) {
        this.targetPermissions = permissions;
        return this;
    }

    public BaseTask<R> setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public abstract void start();

    @Override
    public void execute() {
        PermissionActivity.start(context, this);
    }

    @Override
    public void cancel() {
        // Cancelling with no callback set reports nothing; otherwise the callback always gets
        // onFailure with a null argument.
        if (callback != null) {
            callback.onFailure(null);
        }
    }

    /**
     * Reports the targets as granted without a system prompt.
     */
    public void notifyGranted() {
    }
}
