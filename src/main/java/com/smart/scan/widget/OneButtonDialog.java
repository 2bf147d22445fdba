/*
 * Single-button dialog set up through chained setters that only store fields. Views are inflated
 * and filled in onCreate, which Dialog runs on the first show, so settings must be in place before
 * then. bindViews wires the button to dismiss and then call buttonListener. bindData fills the
 * title, content and button text, using defaults where empty, and when enabled turns the title
 * into a ten-tap trigger handled by onRapidClick.
 */
package com.smart.scan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.scan.R;

import app.util4.ClickGuard;

import app.util4.ScreenUtils;

public class OneButtonDialog extends Dialog {

    public String title;
    public String content;
    public boolean centered;
    public String buttonText;
    public boolean htmlEnabled;

    public TextView titleView;
    public TextView contentView;
    public TextView buttonView;

    public ClickListener buttonListener;

    public boolean rapidClickEnabled = false;

    public ClickListener rapidClickListener;

    /**
     * Window of the last ten title tap times, oldest first; bindData allocates it only when a
     * rapid-click listener has been set.
     */
    public long[] clickTimes = null;

    public OneButtonDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Common);
    }

    public OneButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public OneButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 2秒内连续点击10次后触发回调并关闭弹窗。
     *
     * @param tagView 标题
     */
    private void onRapidClick(View tagView) {
        //点击时更新点击时间
        System.arraycopy(clickTimes, 1, clickTimes, 0,
                clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Index 0 holds the tap from ten taps back. Taps at 0, 200, ..., 1800 ms leave 0 there,
        // and 0 >= 1800 - 2000, so the tenth tap fires. Unused slots start at 0, which lies more
        // than 2 seconds back once uptime passes 2000 ms, so a full ten taps are needed.
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {//检测到点击10时触发
            if (rapidClickListener != null) {
                rapidClickListener.onButtonClicked(OneButtonDialog.this);
            }
            // Cleared so the window restarts if the dialog is shown again.
            clickTimes = new long[clickTimes.length];
            dismiss();//自动退出
        }
    }

    public interface ClickListener {
        void onButtonClicked(OneButtonDialog dialog);
    }

    public static OneButtonDialog create(Activity activity) {
        return new OneButtonDialog(activity);
    }

    public OneButtonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OneButtonDialog setTitleResId(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public OneButtonDialog setContentText(String msg) {
        this.content = msg;
        return this;
    }

    public OneButtonDialog setContentResId(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public OneButtonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public OneButtonDialog setButtonTextRes(int stringId) {
        return setButtonText(getContext().getString(stringId));
    }

    public OneButtonDialog setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public OneButtonDialog setButtonListener(ClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public OneButtonDialog setHtmlContent(boolean htmlContent) {
        this.htmlEnabled = htmlContent;
        return this;
    }

    /**
     * Setting the listener also enables the title trigger; with a null listener the ten taps only
     * dismiss.
     */
    public OneButtonDialog setRapidClickListener(ClickListener rapidClickListener) {
        this.rapidClickEnabled = true;
        this.rapidClickListener = rapidClickListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View onlyButtonDialog = inflater.inflate(R.layout.dialog_one_button, null);
        // The content is fixed at 320 dp wide, converted to pixels, and its height wraps the text.
        setContentView(onlyButtonDialog, new ViewGroup.LayoutParams(ScreenUtils.dpToPx(getContext(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        bindData();
    }

    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (getButtonListener(OneButtonDialog.this) != null) {
                    getButtonListener(OneButtonDialog.this).onButtonClicked(OneButtonDialog.this);
                }
            }
        });
    }

    public static ClickListener getButtonListener(OneButtonDialog oneButtonDialog) {
        return oneButtonDialog.buttonListener;
    }

    public final void bindData() {
        // A null or empty title falls back to the hint string resource, and the button text falls
        // back to the sure string the same way.
        if (TextUtils.isEmpty(title)) {// 默认标题
            titleView.setText(R.string.hint);
        } else {
            titleView.setText(title);
        }

        // Empty content leaves whatever text the layout defines. With HTML on, a parse failure is
        // printed and the content view keeps its layout text.
        if (!TextUtils.isEmpty(content)) {
            if (htmlEnabled) {
                try {
                    Spanned htmlContent = Html.fromHtml(content);
                    contentView.setText(htmlContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                contentView.setText(content);
            }
        }
        // Gravity is set on every bind, so content is left-aligned unless setCentered(true) was
        // called.
        contentView.setGravity(centered ? Gravity.CENTER : Gravity.LEFT);

        if (TextUtils.isEmpty(buttonText)) {
            buttonView.setText(R.string.sure);
        } else {
            buttonView.setText(buttonText);
        }

        if (rapidClickEnabled) {// 快速连续点击标题触发回调
            if (clickTimes == null) {
                clickTimes = new long[10];
            }
            titleView.setOnClickListener(view -> onRapidClick(view));
        }
    }

    /**
     * Exceptions from the window, such as a dismiss after the host window is gone, are printed and
     * not rethrown; show does the same.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
