/*
 * Near-invisible activity that hosts one permission request for a RequestListener. start() parks
 * the listener in a static field and launches the activity, then onCreate shrinks the window and
 * startRequest hands the activity to the listener. The permission or activity result triggers
 * finish(). The listener then receives permissions and grantResults once, either 500 ms later or
 * in onDestroy, whichever comes first.
 */
package com.galdetix.renbenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.renbenia.callback.RequestListener;

import java.util.Arrays;

import renbenia.RenbeNiaLog;
import renbenia.MainThreadExecutor;
import renbenia.PermissionTrace;

public class PermissionActivity extends Activity {

    /**
     * Hand-off slot between start() and the new instance; startRequest empties it.
     */
    public static RequestListener pendingListener;
    public RequestListener listener;
    public String[] permissions;
    public int[] grantResults;
    public boolean stopped;
    public boolean hasResumed;

    public static void start(final Context context, RequestListener listener) {
        if (context == null || listener == null) {
            return;
        }
        try {
            // A listener still waiting here would never get its activity, so it is completed with
            // null results before being replaced.
            if (pendingListener != null) {
                pendingListener.dispatchResult(null, null);
            }
            pendingListener = listener;
            Intent intent = new Intent(context, PermissionActivity.class);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PermissionTrace.traceStartActivityFailed(context);
            // Clearing the slot before reporting nulls keeps a later start() from completing this
            // listener a second time.
            pendingListener = null;
            listener.dispatchResult(null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        // A 1x1-pixel window keeps the activity from visibly covering the caller.
        localLayoutParams.height = 1;
        localLayoutParams.width = 1;
        window.setAttributes(localLayoutParams);

        startRequest();
    }

    public Runnable finishRunnable;

    @Override
    public void finish() {
        // Second and later calls return here, so only the first finish schedules a dispatch.
        if (isFinishing()) {
            return;
        }
        super.finish();

        if (finishRunnable == null) {
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    PermissionTrace.traceDispatchResult(PermissionActivity.this);
                    if (listener != null) {
                        listener.dispatchResult(permissions, grantResults);
                        listener = null;
                    }
                }
            };
        }
        // Delays delivery by 500 ms after finishing; onDestroy cancels this and dispatches itself
        // if it runs first. Both paths null the listener, so results go out once.
        MainThreadExecutor.postDelayed(finishRunnable, 500L);
    }

    public final void startRequest() {
        listener = pendingListener;
        if (listener != null) {
            RenbeNiaLog.warn("startRequest");
            PermissionTrace.traceStartPermissionActivity(this);
            listener.requestPermission(this);
        } else {
            PermissionTrace.traceActivityBackDestroy(this);
            finish();
        }
        // Cleared in both branches so a later start() never sees this listener as pending.
        pendingListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainThreadExecutor.cancel(finishRunnable);
        if (listener != null) {
            listener.dispatchResult(permissions, grantResults);
            listener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows Back so the request cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result arriving while the activity is still started is traced as unusual. Either way
        // the activity finishes, with permissions and grantResults still null unless
        // onRequestPermissionsResult also ran.
        if (!stopped) {
            PermissionTrace.traceActivityNotStop(this);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions = permissions;
        this.grantResults = grantResults;
        RenbeNiaLog.info("onRequestPermissionsResult:" + Arrays.toString(grantResults));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            PermissionTrace.traceResumeTwice(this);
        }
        hasResumed = true;
    }
}
