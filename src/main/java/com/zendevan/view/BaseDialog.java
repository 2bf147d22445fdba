/*
 * Extends the platform dialog so that it only shows or dismisses while ContextUtils.checkContext
 * accepts the context it was built with, and swallows any exception thrown on the way. After
 * onCreate it posts a task that lays a full-size view, coloured by the theme's guide colour, over
 * the window's nearest FrameLayout. Subclasses also get a default content width equal to the
 * system screen width minus 80dp, and a static dp-to-pixel helper.
 */
package com.zendevan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendevan.R;
import com.zendevan.UiStyleUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.theme.ThemeManager;

public class BaseDialog extends Dialog {

    /**
     * Adds 0.5 before the int cast so positive results round to nearest: 3dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, so 5px. A null context yields 0.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Uses rootView itself if it is a FrameLayout, otherwise the closest FrameLayout ancestor. The
     * guide view is added as the last child, so it is drawn above the existing content.
     */
    public void addGuideLayout(View rootView){
        if(rootView == null){
            return;
        }

        FrameLayout frameLayout;
        if (rootView instanceof FrameLayout){
            frameLayout = (FrameLayout) rootView;
        }else {
            frameLayout = findFrameLayout(rootView.getParent());
        }

        if (frameLayout != null) {
            // 创建一个 LinearLayout 作为参考边
            LinearLayout guideLayout = new LinearLayout(frameLayout.getContext());
            guideLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideLayout.setOrientation(LinearLayout.VERTICAL);
            UiStyleUtils.setViewBackground(guideLayout, getGuideColor());
            guideLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            // 将参考边添加到 FrameLayout 中
            frameLayout.addView(guideLayout);
        }
    }

    /**
     * Walks up one parent per call and returns null once the top of the hierarchy is passed
     * without a match.
     */
    private FrameLayout findFrameLayout(ViewParent parent) {
        if (parent == null){
            return null;
        }
        if (parent instanceof FrameLayout){
            return (FrameLayout) parent;
        }
        return findFrameLayout(parent.getParent());
    }

    protected Context hostContext;

    protected Context dialogContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.dialogContext = context;
    }

    /**
     * Reads the system display metrics rather than the dialog context's, so any per-context
     * overrides are ignored.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Only dismisses while showing and while the context check passes; otherwise the call does
     * nothing.
     */
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                if (ContextUtils.checkContext(dialogContext)) {
                    super.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGuideColor() {
        return ThemeManager.getInstance().getColor(R.drawable.uc_dialog_guide, R.drawable.uc_dialog_guide_dark);
    }
    
    /**
     * Example: a 1080px screen at density 3 gives space = 240, so the width is 840px and the
     * height wraps its content.
     */
    public ViewGroup.LayoutParams getDialogLayoutParams() {
        int screenWidth = getScreenWidth();
        // 左右边距
        int space = dpToPx(getContext(), 80);
        int width = screenWidth - space;

        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The task runs after onCreate returns, so a subclass that calls setContentView after
     * super.onCreate already has its content in place when the guide view is added on top of it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用 Handler 延迟执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 使用 Handler 延迟执行，确保在界面完全初始化后再添加参考边
                    addGuideLayout(getWindow().getDecorView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When the context check fails the dialog silently stays hidden.
     */
    @Override
    public void show() {
        try {
            if (ContextUtils.checkContext(dialogContext)) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
