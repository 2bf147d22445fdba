/*
 * Two-button confirmation dialog built through a fluent API: create it, chain the setters for
 * texts and listener, then show it. The setters only store values; onCreate inflates
 * uc_dialog_confirm, applies them and wires the buttons, so texts set after the dialog is first
 * created are not applied. The resource-id setters resolve strings immediately, through the host
 * context if one was set and otherwise through the dialog's own context.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.theme.ThemeManager;

/**
 * A message with a cancel (negative) and a confirm (positive) button.
 */
public class ConfirmDialog extends BaseDialog {
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private CommonDialogListener listener;

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    private ConfirmDialog(Context context) {
        // The theme comes from ThemeManager, so light or dark styling follows the theme that is
        // current when the dialog is created.
        super(context, ThemeManager.getInstance().getDialogTheme());
    }

    /** The context the texts are read from (the host's, for its strings). */
    public ConfirmDialog setContext(Context context) {
        // A null context is ignored, which keeps any earlier host context.
        if (context != null) {
            this.hostContext = context;
        }
        return this;
    }

    /**
     * Prefers the host context so the host's string resources are used. Call setContext before any
     * resource-id setter.
     */
    private Context textContext() {
        return hostContext != null ? hostContext : dialogContext;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Both int overloads resolve the string when called, not when the dialog is shown.
     */
    public ConfirmDialog setMessage(int messageRes) {
        return setMessageRes(messageRes);
    }

    public ConfirmDialog setMessageRes(int messageRes) {
        this.message = textContext().getString(messageRes);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public ConfirmDialog setConfirmText(int textRes) {
        return setConfirmText(textContext().getString(textRes));
    }

    public ConfirmDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public ConfirmDialog setCancelText(int textRes) {
        return setCancelText(textContext().getString(textRes));
    }

    /**
     * Aliases: positive maps to confirm and negative to cancel.
     */
    public ConfirmDialog setPositiveText(int textRes) {
        return setConfirmText(textRes);
    }

    public ConfirmDialog setNegativeText(int textRes) {
        return setCancelText(textRes);
    }

    public ConfirmDialog setListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_confirm, null);
        setContentView(view, getDialogLayoutParams());
        TextView messageView = findViewById(R.id.tv_content);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        messageView.setText(message);
        // An empty text leaves the layout's default button label in place.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        // The selected state marks dark mode on the root, which the layout's selectors can use to
        // switch styling.
        findViewById(R.id.vg_dialog_root).setSelected(ThemeManager.getInstance().isDarkMode());
        cancelView.setOnClickListener(v -> {
            // With a listener set, the dialog stays open unless the listener dismisses it; without
            // one, either button simply dismisses it.
            if (listener != null) {
                listener.onCancel(this);
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Both methods receive the dialog, so the listener can dismiss it.
     */
    public interface CommonDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}
