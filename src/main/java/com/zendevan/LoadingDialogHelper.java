/*
 * Shows a loading overlay by adding an inflated view to an activity's content root, and removes it
 * again. The overlay view and its parent are held in static fields shared by all callers, so only
 * one overlay is tracked at a time, and isLoadingShowing finds it by its tag.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingDialogHelper {

    private static ViewGroup loadingParent;
    private static FrameLayout loadingView;
    private static String loadingTag = "tag_frame_layout";

    public static void showLoading(Activity activity, String text) {

        if (activity == null) {
            return;
        }
        // A visible overlay is removed first; dismissLoading also nulls loadingView, so a fresh
        // one is inflated below.
        if (isLoadingShowing()) {
            dismissLoading();
        }
        if (loadingView == null) {
            loadingView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.loading_dialog_belongto_uc2345,
                    null);
        }
        TextView tv = (TextView) loadingView.findViewById(R.id.id_tv_loadingmsg);
        // A null text keeps whatever text the view already shows.
        if (text != null) {
            tv.setText(text);
        }
        // This tag is what isLoadingShowing searches for among the parent's children.
        loadingView.setTag(loadingTag);
        loadingParent = getContentRoot(activity);
        loadingParent.addView(loadingView);

        InputMethodManager mInputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        if (mInputMethodManager != null && mInputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * 根据Activity获取ContentRoot
     *
     * @param activity Activity.
     * @return ContentRoot.
     */
    private static ViewGroup getContentRoot(Activity activity) {
        if (activity != null) {
            return (ViewGroup) activity.findViewById(android.R.id.content);
        }
        return null;
    }

    public static boolean isLoadingShowing() {
        if (loadingParent != null) {
            // Any child carrying the tag counts, and only the current parent is checked.
            for (int i = 0; i < loadingParent.getChildCount(); i++)
                if (loadingParent.getChildAt(i).getTag() != null
                        && loadingParent.getChildAt(i).getTag().equals(loadingTag)) {
                    return true;
                }
        }
        return false;
    }

    public static void dismissLoading() {
        if (loadingView != null && loadingParent != null) {
            loadingParent.removeView(loadingView);
        }
        loadingView = null;
        loadingParent = null;
    }

    /**
     * 清理所有静态引用。
     */
    public static void clearReferences() {
        // Unlike dismissLoading, this drops the references without removing the view from its
        // parent.
        loadingView = null;
        loadingParent = null;
    }
}
