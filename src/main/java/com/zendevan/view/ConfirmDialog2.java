/*
 * Builds a two-button confirmation dialog. Chained setters only store the title, content, button
 * texts, colors and content size in fields. onCreate reads every field once, when the dialog is
 * first created, so the setters must run before the first show. Any style that was never set keeps
 * the layout's own value. The listener interface lets a caller implement either the left/right
 * pair or the cancel/confirm pair.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.theme.ThemeManager;

/**
 * A titled dialog with a (clickable-span) content and a left and a right button; each button
 * closes the dialog and then tells the listener.
 */
public class ConfirmDialog2 extends BaseDialog {
    private CharSequence title;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * -1 marks a color as unset, so the layout's color stays. An ARGB int of -1 is opaque white,
     * so passing white has the same effect as never setting a color.
     */
    private int titleColor = -1;
    private int contentColor = -1;
    /**
     * Zero by default. onCreate applies it only when it is positive: 15 makes the content 15sp,
     * while 0 keeps the layout's size.
     */
    private int contentSize;
    private int leftTextColor = -1;
    private int rightTextColor = -1;
    private ConfirmDialogListener listener;

    public static ConfirmDialog2 create(Context context) {
        return new ConfirmDialog2(context);
    }

    /** The one-tap page's name for create. */
    public static ConfirmDialog2 newInstance(Context context) {
        return create(context);
    }

    /**
     * Private, so instances come only from create or newInstance. The theme is taken from
     * ThemeManager at the moment the dialog is built.
     */
    private ConfirmDialog2(Context context) {
        super(context, ThemeManager.getInstance().getDialogTheme());
    }

    public ConfirmDialog2 setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog2 setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public ConfirmDialog2 setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog2 setContentSize(int sp) {
        this.contentSize = sp;
        return this;
    }

    public ConfirmDialog2 setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public ConfirmDialog2 setLeftText(CharSequence text) {
        this.leftText = text;
        return this;
    }

    public ConfirmDialog2 setLeftTextColor(int color) {
        this.leftTextColor = color;
        return this;
    }

    public ConfirmDialog2 setRightText(CharSequence text) {
        this.rightText = text;
        return this;
    }

    public ConfirmDialog2 setRightTextColor(int color) {
        this.rightTextColor = color;
        return this;
    }

    public ConfirmDialog2 setListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // The one-tap page's names for the same settings: message = content, cancel = left, confirm = right.
    public ConfirmDialog2 setMessage(CharSequence message) {
        return setContent(message);
    }

    public ConfirmDialog2 setMessageTextSize(int sp) {
        return setContentSize(sp);
    }

    public ConfirmDialog2 setMessageColor(int color) {
        return setContentColor(color);
    }

    public ConfirmDialog2 setCancelText(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialog2 setCancelColor(int color) {
        return setLeftTextColor(color);
    }

    public ConfirmDialog2 setConfirmText(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialog2 setConfirmColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialog2 setDialogListener(ConfirmDialogListener listener) {
        return setListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; setContentView then attaches the view with the params from
        // getDialogLayoutParams.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_confirm2, null);
        setContentView(view, getDialogLayoutParams());
        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        TextView leftView = findViewById(R.id.tv_cancel);
        TextView rightView = findViewById(R.id.tv_confirm);
        titleView.setText(title);
        contentView.setText(content);
        // ClickableSpan links inside the content need this to react to taps; without it they are
        // drawn but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        leftView.setText(leftText);
        rightView.setText(rightText);
        // Each style below is applied only if its setter was called, so the layout's style stays
        // otherwise.
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        if (contentColor != -1) {
            contentView.setTextColor(contentColor);
        }
        if (contentSize > 0) {
            contentView.setTextSize(contentSize);
        }
        if (leftTextColor != -1) {
            leftView.setTextColor(leftTextColor);
        }
        if (rightTextColor != -1) {
            rightView.setTextColor(rightTextColor);
        }
        // A null listener is skipped, so the tap then only closes the dialog. The listener
        // receives this dialog object itself.
        leftView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLeftClick(this);
            }
        });
        rightView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRightClick(this);
            }
        });
    }

    /** The login page implements left/right, the one-tap page cancel/confirm (the same buttons). */
    public interface ConfirmDialogListener {
        /**
         * Forwards to onCancel, so a page that overrides only onCancel still hears the left tap. A
         * page that overrides onLeftClick replaces this forwarding, and onCancel is then not
         * called.
         */
        default void onLeftClick(ConfirmDialog2 dialog) {
            onCancel(dialog);
        }

        /**
         * The right button chains the same way: onConfirm runs unless onRightClick itself is
         * overridden.
         */
        default void onRightClick(ConfirmDialog2 dialog) {
            onConfirm(dialog);
        }

        /**
         * Empty, so a listener that overrides nothing makes both buttons just close the dialog.
         */
        default void onCancel(ConfirmDialog2 dialog) {
        }

        default void onConfirm(ConfirmDialog2 dialog) {
        }
    }
}
