/*
 * A process-wide singleton holds a weak link to the current activity and at most one pending file
 * callback from the page. The activity must be registered with setActivity before a request, and
 * it must pass its result to onActivityResult. deliver clears the stored callback before calling
 * it, so each callback is answered exactly once, and onPageDestroyed answers any waiting callback
 * with null.
 */
package webbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.lang.ref.WeakReference;

/**
 * Holds the web page's file chooser between the page and the activity: opens a picker for the
 * page's accept type (request code 444) and hands the picked file back to the page's callback.
 */
public class ActivityLifecycleHelper {

    /** The request code BridgeWebActivity forwards to the web page. */
    public static final int REQUEST_FILE_CHOOSER = 444;

    private static final ActivityLifecycleHelper INSTANCE = new ActivityLifecycleHelper();

    /**
     * Weak, so the singleton does not keep a finished activity alive; once the activity is
     * collected it reads as null and requests are answered with null at once.
     */
    private WeakReference<Activity> activityRef;
    private ValueCallback<Uri[]> filePathCallback;

    public static ActivityLifecycleHelper getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        // A chooser still open gets no file.
        deliver(null);
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            e.printStackTrace();
            deliver(null);
        }
    }

    /** resultCode is the activity result; data holds the picked file when it is RESULT_OK. */
    public void onActivityResult(int resultCode, Intent data) {
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancelled pick or a result without data reaches the page as null, never as an empty
        // array.
        deliver(uri == null ? null : new Uri[]{uri});
    }

    public void onPageDestroyed() {
        deliver(null);
        activityRef = null;
    }

    private void deliver(Uri[] result) {
        ValueCallback<Uri[]> callback = filePathCallback;
        filePathCallback = null;
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }
}
