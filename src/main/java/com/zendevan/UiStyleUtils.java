/*
 * Static UI helpers for the user center. They show and dismiss the loading prompt through
 * LoadingDialogHelper, debounce clicks against one shared timestamp, and apply button and
 * login-background styles taken from the UiOption of UserCenterSDK. The dialog and background
 * calls print exceptions instead of rethrowing them, so a failed view call never reaches the
 * caller.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevan.config.UcDefaultConfig;

public class UiStyleUtils {

    /**
     * A null Activity is ignored; otherwise msg is passed to LoadingDialogHelper.showLoading.
     */
    public static void showMessage(Activity activity, String msg) {
        if (activity == null) {
            return;
        }
        try {
            LoadingDialogHelper.showLoading(activity, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissPrompt() {
        try {
            // Dismissal happens only while a loading dialog is showing, so calling this with
            // nothing shown does nothing.
            if (LoadingDialogHelper.isLoadingShowing()) {
                LoadingDialogHelper.dismissLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 防止快速点击
     */
    private static long lastClickTime;

    /**
     * Returns true when the last accepted click was less than timeGap ms ago, and only accepted
     * clicks move lastClickTime. With timeGap 500, clicks at 1000 and 1300 give false then true,
     * and a click at 1600 is accepted because 1600 - 1000 = 600. A zero or negative difference, as
     * when the clock moves back, also counts as accepted.
     */
    public static boolean isFastClick(long timeGap) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < timeGap) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void setViewBackground(View view, int resId) {
        // A resource id of 0 or below is treated as no background.
        if (view == null || resId <= 0) {
            return;
        }
        try {
            view.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyButtonStyle(Context context, View view) {
        if(view == null || context == null){
            return;
        }
        // A Button is also a TextView, so both branches set the configured text color; any other
        // view gets only the background.
        UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        if (view instanceof Button) {
            ((Button) view).setTextColor(uiOption.getButtonTextColor());
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(uiOption.getButtonTextColor());
        }
        setViewBackground(view, uiOption.getButtonResId());
    }

    /**
     * A bgRes of 0 means the configured login background is used. If that value is not positive
     * either, or the view is null, the default drawable is chosen, and setViewBackground then
     * ignores a null view.
     */
    public static void setLoginBackground(View view, int bgRes) {
        if (bgRes == 0) {
            bgRes = UserCenterSDK.getInstance().getUiOption().getLoginBackgroundResource();
        }
        if (bgRes <= 0 || view == null) {
            setViewBackground(view, R.drawable.uc_default_bg);
        }else {
            setViewBackground(view, bgRes);
        }
    }

}
