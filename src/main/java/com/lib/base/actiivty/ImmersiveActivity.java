/*
 * Extends the base activity so content is drawn under a status bar given its own colour. onCreate
 * applies the layout-fullscreen and light-status-bar flags with a default white bar colour,
 * setContentView marks the content root to fit system windows so it is padded below the bar, and
 * onPostCreate calls StatusBarHelper again once the views are set up. Several helpers return early
 * when immersiveEnabled is false; because onCreate reads it right after super.onCreate, a subclass
 * must set it before calling super.onCreate.
 */
package com.lib.base.actiivty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lib.base.R;

import app.util4.StatusBarHelper;

public class ImmersiveActivity extends BaseActivity {
    public View immersiveView;
    public boolean immersiveEnabled = true;
    public boolean immersiveOnPostCreate = true;

    @Override
    @SuppressLint("NewApi")
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isImmersiveEnabled()) {
            // The inflated layout becomes the first child of the content frame, so the flag can
            // only be set after inflation; an empty layout leaves nothing to mark.
            View realView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (realView != null) realView.setFitsSystemWindows(true);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view) {
        if (isImmersiveEnabled()) {
            // For a passed view, the flag is set before the view is attached.
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isImmersiveEnabled()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view, params);
    }

    /**
     * This ignores immersiveEnabled. setSystemUiVisibility replaces the whole flag set, so only
     * the light-status-bar flag remains and layout-fullscreen is dropped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarHelper.setTranslucentStatusBar(this);
    }

    public final boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void applyImmersiveStatusBar() {
        if (!immersiveEnabled) return;
        // The light-status-bar flag requests dark icons, which suit the white default from
        // getDefaultStatusBarColor.
        int flags = getLayoutFullscreenFlag() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(this.getDefaultStatusBarColor());
        StatusBarHelper.setTranslucentStatusBar(this);
    }

    /**
     * Changes only the bar colour and leaves the icon flags as they were, so even a dark colour
     * set here keeps dark icons.
     */
    public void setStatusBarColorRes(@ColorRes int colorRes) {
        if (!immersiveEnabled) return;
        int color = ContextCompat.getColor(this, colorRes);
        getWindow().setStatusBarColor(color);
    }

    public int getDefaultStatusBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setImmersiveStatusBarColor(int color) {
        if (!immersiveEnabled) return;
        int flags = getLayoutFullscreenFlag() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
        StatusBarHelper.setTranslucentStatusBar(this);
        // Only a dark colour undoes the light-bar flag set a few lines above, for light
        // status-bar icons; a light colour such as white keeps dark icons.
        if (ColorUtils.calculateLuminance(color) < 0.5) {
            clearLightStatusBar();
        }
    }

    public void clearLightStatusBar() {
        if (!immersiveEnabled) return;
        // Leaves only layout-fullscreen set, which switches the status-bar icons to light.
        int flags = getLayoutFullscreenFlag() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        StatusBarHelper.setLightStatusBar(this, true);
    }

    @TargetApi(16)
    public int getLayoutFullscreenFlag() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveStatusBar();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Returns only when both flags are false; if either one is true, the helper runs.
        if (!immersiveEnabled && !immersiveOnPostCreate) return;
        StatusBarHelper.setTranslucentStatusBar(this);
    }
}
