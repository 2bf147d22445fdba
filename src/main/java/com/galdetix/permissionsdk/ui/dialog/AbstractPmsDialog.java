/*
 * Base DialogFragment for the permission dialogs. Subclasses supply a layout id, bind their views
 * in onViewReady and return the two button views; this class inflates the layout, styles the
 * window as a dimmed, non-cancelable panel and wires both buttons through throttled handlers.
 * onViewCreated runs onViewReady before onActivityCreated asks for the buttons, so the subclass
 * views already exist then. A click goes first to confirmListener and then to extraListener, and
 * only the negative button also dismisses. An instance recreated from saved state dismisses
 * itself.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.galdetix.permissionsdk.bean.DialogInfo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galdetix.renbenia.R;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnLimitClickListener;

import com.galdetix.permissionsdk.listener.ThrottledClickListener;

import renbenia.RenbeNiaLog;

public abstract class AbstractPmsDialog extends DialogFragment {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_WARNING = 1;

    /**
     * Main click receiver. Both button handlers read it through getConfirmListener at click time,
     * so setting it after the dialog is shown still takes effect.
     */
    public OnConfirmClickListener confirmListener;

    @Deprecated
    @Nullable
    public DialogInfo legacyConfig = null;
    /**
     * Second click receiver, called after confirmListener on each button click; PmsPrivacyDialog
     * also passes it to its privacy text builder.
     */
    @Deprecated
    @Nullable
    public OnConfirmClickListener extraListener = null;

    /**
     * Set in onViewCreated and cleared by dismiss, dismissAllowingStateLoss and onDestroy. It is
     * held only in memory, so a recreated instance starts with false.
     */
    public boolean showing = false;

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only onSaveInstanceState writes isRestored, so a bundle that has it means the system
        // recreated this fragment. The listeners are plain fields and are null in the new
        // instance, so the dialog closes rather than show buttons with no listener.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored")) {
            try {
                dismissAllowingStateLoss();
                RenbeNiaLog.debug("onViewStateRestored dismissAllowingStateLoss " + this.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void removeTitleDivider(Dialog dialog) {
        try {
            if (dialog == null || dialog.getContext() == null) {
                return;
            }
            // Finds the platform title divider by name at runtime. If no such view is found
            // nothing changes, and a failed lookup is only printed.
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyWindowStyle(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        removeTitleDivider(dialog);

        Window window = dialog.getWindow();
        if (window != null) {
            // Dims the content behind the dialog by half and makes the window background
            // transparent, so only the layout's own background shows. The width is fixed to
            // pms_dialog_width and the height wraps the content.
            window.setDimAmount(0.5f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) getResources().getDimension(R.dimen.pms_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.showing = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        this.showing = false;
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public static OnConfirmClickListener getConfirmListener(AbstractPmsDialog dialog) {
        return dialog.confirmListener;
    }

    /**
     * Hook run from onActivityCreated after the window is styled and before cancel is disabled;
     * the base version does nothing.
     */
    public void onDialogCreated(@NonNull Dialog dialog) {
        // 子类可选重写
    }

    /**
     * 禁止点击窗口外部取消弹窗
     */
    public final void disableCancel(Dialog dialog) {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    // 提供给子类实现的抽象方法
    public abstract int getLayoutId();

    public abstract void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState);

    public abstract View getPositiveButton();

    public abstract View getNegativeButton();

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            applyWindowStyle(dialog);
            onDialogCreated(dialog);
            disableCancel(dialog);
        }

        // Subclasses bound these views in onViewReady, which has already run. A null button gets
        // no handler.
        View positiveBtn = getPositiveButton();
        View negativeBtn = getNegativeButton();
        if (positiveBtn != null) {
            // The positive path does not dismiss, so a listener must close the dialog itself.
            positiveBtn.setOnClickListener(new ThrottledClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (getConfirmListener(AbstractPmsDialog.this) != null) {
                        getConfirmListener(AbstractPmsDialog.this).onPositiveClick(v);
                    }
                    OnConfirmClickListener listener = extraListener;
                    if (listener != null) {
                        listener.onPositiveClick(v);
                    }
                }
            }));
        }
        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(new ThrottledClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (getConfirmListener(AbstractPmsDialog.this) != null) {
                        getConfirmListener(AbstractPmsDialog.this).onNegativeClick(v);
                    }
                    OnConfirmClickListener listener = extraListener;
                    if (listener != null) {
                        listener.onNegativeClick(v);
                    }
                    // The negative path always dismisses, after both listeners have run.
                    dismiss();
                }
            }));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.showing = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Marks every saved state so that onViewStateRestored can recognise a recreated instance.
        outState.putBoolean("isRestored", true);
        super.onSaveInstanceState(outState);
        RenbeNiaLog.debug("onSaveInstanceState " + this.getClass().getSimpleName());
    }

    @Override
    public final void onViewCreated(@NonNull View view,
                                    @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.showing = true;
        onViewReady(view, savedInstanceState);
    }


}
