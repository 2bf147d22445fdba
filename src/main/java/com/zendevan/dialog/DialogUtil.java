/*
 * Shows toasts and dialogs through DialogFactory and OneButtonDialog2, but only after
 * ContextUtils.checkContext accepts the context. The ById variants resolve a string resource and
 * pass it to the text-based methods, which skip empty text. The create methods return a Dialog
 * without showing it, or null when the context is not an Activity that passes the check.
 */
package com.zendevan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.util.ContextUtils;
import com.zendevan.view.DialogFactory;
import com.zendevan.view.OneButtonDialog2;

public class DialogUtil {
    public static void showDialog(Context context, String text) {
        if (ContextUtils.checkContext(context) && !TextUtils.isEmpty(text)) {
            DialogFactory.createDialog(context, text, null).show();
        }
    }

    /**
     * 弹出toast提示
     *
     * @param context 上下文
     * @param msgId   提示内容id
     */
    public static void showToastById(Context context, int msgId) {
        if (context != null) {
            // Only a null context is filtered here; Resources throws for an unknown id before
            // showToast runs.
            showToast(context, context.getString(msgId));
        }
    }

    /**
     * 展示dialog提示
     *
     * @param context 上下文
     * @param msgId   提示内容id
     */
    public static void showDialogById(Context context, int msgId) {
        if (context != null) {
            showDialog(context, context.getString(msgId));
        }
    }

    public static Dialog createDialog(Context context, String text) {
        // A non-Activity context, such as an application context, yields null, so callers must
        // handle a null return.
        if (!(context instanceof Activity)) {
            return null;
        }
        if (!ContextUtils.checkContext(context)) {
            return null;
        }
        // Unlike showDialog, this does not reject empty text and leaves showing the dialog to the
        // caller.
        return DialogFactory.createDialog(context, text, false);
    }

    public static Dialog createDialogFromContext(Context context, Context contentContext) {
        if (!(context instanceof Activity)) {
            return null;
        }
        if (!ContextUtils.checkContext(context)) {
            return null;
        }
        return DialogFactory.createDialog(context, contentContext);
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // Dismisses only a dialog that is currently showing; any exception from dismiss is
            // printed and swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNetworkError(Activity context) {
        if (ContextUtils.checkContext(context)) {
            // Shows a one-button dialog with a fixed network-error message.
            OneButtonDialog2.create(context).setMessage("网络出错，请稍后再试").show();
        }
    }

    public static void showToast(Context context, String text) {
        if (ContextUtils.checkContext(context) && !TextUtils.isEmpty(text)) {
            DialogFactory.createToast(context, text, null).show();
        }
    }
}
