/*
 * Builds a single-button message dialog: callers chain setters on the instance returned by create,
 * then call show. On first show, onCreate inflates the layout, sets its width from BaseDialog,
 * finds the views, copies the stored message into them and wires the button. Because values are
 * copied only in onCreate, setters called after that have no effect on the visible views. Tapping
 * the button dismisses the dialog and then calls the registered listener with this dialog.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.theme.ThemeManager;

public class OneButtonDialog2 extends BaseDialog {
    private String contentMessage;
    private String buttonText;

    private TextView contentText;
    private ViewGroup contentContainer;
    private ConfirmListener listener;
    private TextView confirmButton;

    /**
     * Uses the dialog theme that ThemeManager currently reports.
     */
    public static OneButtonDialog2 create(Context context) {
        return new OneButtonDialog2(context);
    }

    private OneButtonDialog2(Context context) {
        this(context, ThemeManager.getInstance().getDialogTheme());
        this.dialogContext = context;
    }

    private OneButtonDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.dialogContext = context;
    }

    /**
     * Resolves the string at once through dialogContext, so it must be a valid resource id for
     * that context.
     */
    public OneButtonDialog2 setMessageRes(int messageRes){
        this.contentMessage = dialogContext.getString(messageRes);
        return this;
    }

    @Deprecated
    public OneButtonDialog2 setMessageResCompat(int messageResId) {
        return setMessageRes(messageResId);
    }

    public OneButtonDialog2 setMessage(String message) {
        this.contentMessage = message;
        return this;
    }

    @Deprecated
    public OneButtonDialog2 setMessageCompat(String contentMsg) {
        return setMessage(contentMsg);
    }

    public OneButtonDialog2 setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    private void bindViews() {
        contentContainer = findViewById(R.id.vg_dialog_root);
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_know);
    }

    /**
     * An empty or null message hides the text view entirely instead of showing a blank line.
     */
    private void bindData() {
        if (TextUtils.isEmpty(contentMessage)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(contentMessage);
        }

        // When buttonText is empty, the text defined in the layout is kept.
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        boolean darkMode = ThemeManager.getInstance().isDarkMode();
        // Sets the root's selected state to true in dark mode and false otherwise.
        contentContainer.setSelected(darkMode);
    }

    private void bindListeners() {
        // Dismisses before notifying, so the listener runs with the dialog already closing; a null
        // listener just closes it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getListener(OneButtonDialog2.this) != null) {
                    getListener(OneButtonDialog2.this).onConfirm(OneButtonDialog2.this);
                }
            }
        });
    }



    /**
     * bindViews must run after setContentView, and before bindData and bindListeners, which
     * dereference the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载视图

        View view = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_one_button, null);
        // 绑定视图
        setContentView(view,getDialogLayoutParams());
        bindViews();

        // 初始化数据
        bindData();

        // 初始化事件
        bindListeners();

    }

    /**
     * Exceptions are already caught in BaseDialog.show; this adds a second catch around the same
     * call.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ConfirmListener getListener(OneButtonDialog2 dialog) {
        return dialog.listener;
    }

    public interface ConfirmListener{
        void onConfirm(OneButtonDialog2 dialog);
    }
}
