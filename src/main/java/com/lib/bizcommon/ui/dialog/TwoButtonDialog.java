/*
 * Shows a confirm dialog with a title, a message and two buttons. The chained setters only store
 * text, alignment and listeners in fields. The first show triggers onCreate, which inflates
 * dialog_two_button; bindViews then looks up the four TextViews and hooks their clicks, and
 * updateViews copies the fields into them. Because updateViews runs only from onCreate, setters
 * called after the first show change nothing on screen unless updateViews is called again. A
 * button click dismisses the dialog, then calls the matching listener with this dialog.
 */
package com.lib.bizcommon.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.bizcommon.R;

import app.util4.ClickGuard;

import app.util4.ScreenUtils;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * Empty or null falls back to R.string.sure in updateViews; negativeText falls back to
     * R.string.cancel and titleText to R.string.hint the same way.
     */
    public String positiveText;

    public String negativeText;

    public String titleText;

    /**
     * These stay null until bindViews runs in onCreate, so calling updateViews earlier throws
     * NullPointerException.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView negativeButton;
    public TextView positiveButton;

    public boolean contentCentered;

    /**
     * When empty, updateViews leaves whatever text the layout already holds in contentView.
     */
    public String contentText;

    public PositiveClickListener positiveListener;

    public NegativeClickListener negativeListener;

    /**
     * Uses R.style.Dialog_Common; the three-argument constructor takes the platform default theme
     * with the given cancel flag and listener instead.
     */
    public TwoButtonDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Common);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TwoButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static TwoButtonDialog create(Activity activity) {
        return new TwoButtonDialog(activity);
    }

    /**
     * One flag drives both back-key cancelling and cancelling by a touch outside the window.
     */
    public static TwoButtonDialog createCancelable(Activity activity, boolean isCancelable) {
        TwoButtonDialog dialog = create(activity);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }


    /**
     * getString throws Resources.NotFoundException for an unknown id; the same holds for the other
     * Res setters.
     */
    public TwoButtonDialog setNegativeTextRes(int textRes) {

        negativeText = getContext().getString(textRes);
        return this;
    }


    public final void updateViews() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.hint);
        } else {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        contentView.setGravity(contentCentered ? Gravity.CENTER : Gravity.LEFT);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(R.string.cancel);
        } else {
            negativeButton.setText(negativeText);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(R.string.sure);
        } else {
            positiveButton.setText(positiveText);
        }
    }


    public TwoButtonDialog setContentRes(int contentRes) {
        contentText = getContext().getString(contentRes);
        return this;
    }

    public TwoButtonDialog setPositiveListener(PositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }


    public TwoButtonDialog setTitleRes(int titleRes) {
        titleText = getContext().getString(titleRes);
        return this;
    }


    public TwoButtonDialog setPositiveTextRes(int textRes) {
        positiveText = getContext().getString(textRes);
        return this;
    }

    /**
     * Any Exception from the platform dismiss is printed and swallowed, so callers such as onClick
     * never see it; show does the same.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public TwoButtonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TwoButtonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public TwoButtonDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public TwoButtonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }


    public TwoButtonDialog setContentCentered(boolean isCentered) {
        this.contentCentered = isCentered;
        return this;
    }


    public TwoButtonDialog setNegativeListener(NegativeClickListener listener) {
        negativeListener = listener;
        return this;
    }


    /**
     * Registering this dialog as the click handler of both buttons is how clicks reach onClick.
     */
    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        negativeButton = findViewById(R.id.tv_negative_button);
        positiveButton = findViewById(R.id.tv_positive_button);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Clicks that ClickGuard.isFastClick rejects are dropped without dismissing.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Dismissing first means a listener that calls show again reopens the dialog, rather than
        // having it closed straight afterwards.
        if (id == R.id.tv_negative_button) {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onButtonClicked(this);
            }
        } else if (id == R.id.tv_positive_button) {
            dismiss();

            if (positiveListener != null) {
                positiveListener.onButtonClicked(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_button, null);

        // The width is fixed at 320 dp converted by ScreenUtils.dpToPx, and the height wraps the
        // inflated content.
        int halfDimen = ScreenUtils.dpToPx(getContext(), 320.0F);
        setContentView(contentView, new ViewGroup.LayoutParams(halfDimen, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindViews must run before updateViews, since updateViews writes into the views it looks
        // up.
        bindViews();
        updateViews();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listener types receive the already-dismissed dialog, so a handler can read its fields
     * or show it again.
     */
    public interface NegativeClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }

    public interface PositiveClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }
}
