/*
 * Process-wide light/dark switch: one lazily created instance holds a dark-mode flag that picks
 * colors, dialog styles and the app theme, and can lay a full-size guide layer over the nearest
 * FrameLayout of a view tree.
 */
package com.zendevan.theme;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendevan.R;
import com.zendevan.UiStyleUtils;

public class ThemeManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ThemeManager sInstance;
    /**
     * Changes affect only lookups made afterwards; views already themed keep what they were given.
     */
    private boolean mIsDarkMode = false;

    public static ThemeManager getInstance() {
        if (null == sInstance) {
            synchronized (ThemeManager.class) {
                if (null == sInstance) {
                    sInstance = new ThemeManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isDarkMode() {
        return mIsDarkMode;
    }

    public void setDarkMode(boolean b) {
        mIsDarkMode = b;
    }

    /**
     * Returns one of its arguments unchanged, so callers may pass color values or resource IDs
     * alike; addDarkGuide passes resource IDs.
     */
    public int getColor(int lightColor, int darkColor) {
        if (mIsDarkMode) {
            return darkColor;
        } else {
            return lightColor;
        }
    }

    /**
     * Uses contentView itself if it is a FrameLayout, else its nearest FrameLayout ancestor; with
     * none found nothing is added.
     */
    public void addDarkGuide(View contentView){

        if(contentView == null){
            return;
        }
        FrameLayout rootFrameLayout = null;
        if(contentView instanceof FrameLayout){
            rootFrameLayout = (FrameLayout) contentView;
        }else {
            rootFrameLayout = findParent(contentView.getParent());
        }
        if (rootFrameLayout != null) {
            LinearLayout guideView = new LinearLayout(rootFrameLayout.getContext());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            guideView.setLayoutParams(layoutParams);
            guideView.setOrientation(LinearLayout.VERTICAL);
            UiStyleUtils.setViewBackground(guideView, ThemeManager.getInstance().getColor(R.color.L_GUIDE, R.color.D_GUIDE));
            guideView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Added as the last child, so it is drawn above the existing children and fills the
            // frame.
            rootFrameLayout.addView(guideView);
        }
    }

    /**
     * Walks up the parent chain recursively and returns null once it reaches a null parent.
     */
    private FrameLayout findParent(ViewParent parent) {
        if (parent == null) {
            return null;
        } else if (parent instanceof FrameLayout) {
            return (FrameLayout) parent;
        } else {
            return findParent(parent.getParent());
        }
    }

    public int getDialogTheme() {
        return mIsDarkMode ? R.style.uc_customDialog_dark : R.style.uc_customDialog;
    }

    public int getPhoneLoginDialogTheme() {
        return mIsDarkMode ? R.style.uc_phoneLoginDialog_dark : R.style.uc_phoneLoginDialog;
    }

    public int getAppTheme() {
        return mIsDarkMode ? R.style.UcTheme_AppTheme_Dart : R.style.UcTheme_AppTheme_Light;
    }
}
