/*
 * Creates message dialogs, loading dialogs and toasts, and tracks the most recent loading dialog
 * in two static fields. Every loading dialog built here replaces loadingDialog and updates showing
 * through its show and dismiss listeners. isShowing, dismiss and Editor all act on that one kept
 * dialog. An older loading dialog that is still on screen is no longer reached by dismiss.
 */
package com.zendevan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevan.R;
import com.zendevan.theme.ThemeManager;

/**
 * Builds the SDK's message dialogs, loading dialogs and toasts. The last loading dialog is kept
 * here, so a page can see whether it shows (isShowing), hide it for a while and show it again
 * (Editor), or close it (dismiss).
 */
public class DialogFactory {
    /**
     * Set by every loading-dialog build and cleared only by dismiss; message dialogs never touch
     * it.
     */
    private static Dialog loadingDialog;
    /**
     * Kept apart from Dialog.isShowing so that a dialog hidden through Editor reads as not
     * showing.
     */
    private static boolean showing;

    /** A message dialog with one button; the listener (may be null) is told on its click. */
    public static Dialog createDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        OneButtonDialog2 dialog = OneButtonDialog2.create(context).setMessage(text);
        if (listener != null) {
            // Bound to dismissal rather than to a button, so the listener gets BUTTON_POSITIVE
            // however the dialog closes.
            dialog.setOnDismissListener(d -> listener.onClick(d, DialogInterface.BUTTON_POSITIVE));
        }
        return dialog;
    }

    /** A loading dialog showing text. */
    public static Dialog createDialog(Context context, String text, boolean cancelable) {
        Dialog dialog = new Dialog(context, ThemeManager.getInstance().getDialogTheme());
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_belongto_uc2345, null);
        TextView textView = view.findViewById(R.id.id_tv_loadingmsg);
        // Null or empty text keeps the layout's own loading message.
        if (text != null && text.length() > 0) {
            textView.setText(text);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(d -> showing = true);
        dialog.setOnDismissListener(d -> {
            // When an older, replaced dialog closes, it must not clear the flag of the newer one
            // that is now kept.
            if (loadingDialog == d) {
                showing = false;
            }
        });
        loadingDialog = dialog;
        return dialog;
    }

    /** A loading dialog on context whose text comes from contentContext. */
    public static Dialog createDialog(Context context, Context contentContext) {
        // Always built with cancelable set to false, so the back key cannot close it either.
        return createDialog(context, contentContext.getString(R.string.uc_loading), false);
    }

    public static Toast createToast(Context context, String text, Integer duration) {
        // A null duration falls back to Toast.LENGTH_SHORT; any other value goes to Toast
        // unchanged.
        return Toast.makeText(context, text, duration == null ? Toast.LENGTH_SHORT : duration);
    }

    public static Toast makeText(Context context, int textRes) {
        return Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static boolean isShowing() {
        // Reads false after dismiss even if the flag is stale, because the kept dialog is then
        // null.
        return showing && loadingDialog != null;
    }

    /**
     * The tracking is cleared even when Dialog.dismiss throws. A later isShowing then reports
     * false, and Editor does nothing.
     */
    public static void dismiss() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showing = false;
        loadingDialog = null;
    }

    /**
     * Hides (setShowing(false)) or shows again (setShowing(true)) the last loading dialog.
     */
    public static class Editor {
        private boolean show;

        public static Editor edit() {
            return new Editor();
        }

        public Editor setShowing(boolean show) {
            this.show = show;
            return this;
        }

        public void apply() {
            // Nothing to do before the first loading dialog is built, or after dismiss.
            if (loadingDialog == null) {
                return;
            }
            try {
                if (show) {
                    loadingDialog.show();
                } else {
                    // Unlike dismiss, hide keeps the dialog for a later show. It does not fire the
                    // dismiss listener, which is why the flag is set by hand below.
                    loadingDialog.hide();
                }
                // Reached only when show or hide did not throw, so a failure leaves the flag as it
                // was.
                showing = show;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
