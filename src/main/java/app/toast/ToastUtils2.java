/*
 * Shows toasts from any thread by posting their creation onto the main thread through
 * BackgroundExecutor.runOnMain, using AppConfig's context. The int overloads resolve a string
 * resource and delegate to the String versions, which end in showToast or showToastWithGravity.
 * Separately, hookToastHandler uses the two reflective fields to wrap a toast's inner handler in a
 * ToastHandler.
 */
package app.toast;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import executor.BackgroundExecutor;
import app.util4.AppConfig;

import java.lang.reflect.Field;

/**
 * Toast util.
 */

public class ToastUtils2 {

    /**
     * Shared by hookToastHandler: tnField reads an object from a Toast, and handlerField reads and
     * replaces that object's Handler. While either is null, the hook does nothing.
     */
    public static Field tnField;
    public static Field handlerField;

    public static void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        if (AppConfig.getContext() != null) {
            showLongToast(AppConfig.getContext().getString(resId));
        }
    }

    public static void showToastWithGravity(final String message, final int duration, final int gravity) {
        // Null or empty text and a missing context are dropped here, before anything is posted.
        if (!TextUtils.isEmpty(message) && AppConfig.getContext() != null) {
            BackgroundExecutor.runOnMain(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Toast t = Toast.makeText(AppConfig.getContext(), message, duration);
                            // Offsets are zero, so the toast sits exactly at the requested
                            // gravity.
                            t.setGravity(gravity, 0, 0);
                            if (isToastValid(t)) {
                                t.show();
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
            );
        }
    }

    public static void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(final String message, final int duration) {
        if (!TextUtils.isEmpty(message) && AppConfig.getContext() != null) {
            BackgroundExecutor.runOnMain(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Toast t = Toast.makeText(AppConfig.getContext(), message, duration);
                            if (isToastValid(t)) {
                                t.show();
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
            );
        }
    }

    public static void showShortToast(int resId) {
        if (AppConfig.getContext() != null) {
            showShortToast(AppConfig.getContext().getString(resId));
        }
    }

    /**
     * Only a null toast is rejected, so any Toast from makeText gets shown.
     */
    public static boolean isToastValid(Toast toast) {
        return toast != null;
    }

    /**
     * Forwards each message to the wrapped target, so the toast's own handling still happens
     * inside the guarded dispatch.
     */
    public static class ToastHandler extends Handler {
        public Handler target;

        public ToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Swallow exceptions raised while dispatching so a toast cannot crash the app
            try {
                super.dispatchMessage(msg);
            } catch (Throwable t) {
            }
        }

        /**
         * Reached from super.dispatchMessage only for messages without a callback Runnable. Posted
         * Runnables run directly instead.
         */
        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    public static void showCenteredToast(final String message) {
        showToastWithGravity(message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Returns true only when both fields are set and every reflective read and the install
     * succeed. Any failure returns false before the handler is replaced.
     */
    public static boolean hookToastHandler(final Toast t) {
        if (t != null && tnField != null && handlerField != null) {
            try {
                Object tn = tnField.get(t);
                Handler mHandler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new ToastHandler(mHandler));
                return true;
            } catch (Throwable e) {
                return false;
            }

        }
        return false;
    }
}
