/*
 * Runs a vibration dust-removal page with a Lottie animation and one start/stop button. The
 * button's selected state is the only record of whether vibration is running. toggle reads it, and
 * startVibration and stopVibration set it, along with the button label, next to the vibrator call.
 * Leaving the page through onPause always stops vibration and resets the button.
 */
package com.smart.scan.tools.activity;

import appcontext.AppContextHolder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;

import app.device2.VibratorHelper;

import app.util4.StatusBarHelper;

/**
 * 震动除尘
 */
@Route(name = "震动除尘页面", path = "/ar/activity/vibration")
public class VibrationDedustActivity extends ImmersiveActivity {

    public LottieAnimationView lottieView;
    public TextView startButton;

    public static void start() {
        Intent intent = new Intent(AppContextHolder.getContext(), VibrationDedustActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_vibration_dedust);
        initViews();
    }

    public final void initViews() {
        TitleBar titleBar = (TitleBar) findViewSafe(R.id.title_bar);
        StatusBarHelper.adjustTitleBar(titleBar);
        lottieView = (LottieAnimationView) findViewSafe(R.id.lottie);
        // The click handler is bound here, so the field is non-null before any toggle can run.
        startButton = (TextView) findViewWithClick(R.id.tv_start, view -> toggle());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the vibration when the page leaves the foreground, so it does not keep buzzing in
        // the background.
        stopVibration();
    }

    public final void toggle() {
        // An unselected button means idle, so a tap starts vibration and the animation; a selected
        // button means running, so a tap stops both.
        if (!startButton.isSelected()) {
            startVibration();
            lottieView.playAnimation();
        } else {
            stopVibration();
            lottieView.cancelAnimation();
        }
    }

    public final void stopVibration() {
        VibratorHelper.cancelVibration();
        startButton.setSelected(false);
        startButton.setText(R.string.click_to_start);
    }

    public final void startVibration() {
        // Read in the platform's pattern format of alternating wait and vibrate times in
        // milliseconds: wait 100 ms, vibrate 15 s, then the same again. Repeat index 0 loops from
        // the start until cancelVibration is called.
        VibratorHelper.vibratePattern(getApplicationContext(), new long[]{100, 15000, 100, 15000}, 0);
        startButton.setSelected(true);
        startButton.setText(R.string.click_to_stop);
    }
}
