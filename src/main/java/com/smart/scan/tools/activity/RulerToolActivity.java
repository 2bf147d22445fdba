/*
 * Shows a full-screen landscape ruler page. It wires a back button and the RulerToolView to two
 * text views that show the centimetre and millimetre reading. The ruler view reports each reading
 * through its display listener as bare digit strings, and this activity adds the unit suffix
 * before showing them.
 */
package com.smart.scan.tools.activity;

import appcontext.AppContextHolder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.smart.scan.R;
import com.smart.scan.tools.view.RulerToolView;

/**
 * 尺子
 */
@Route(name = "尺子页面", path = "/ar/activity/ruler")
public class RulerToolActivity extends ImmersiveActivity {

    public Button backButton;
    public RulerToolView rulerView;
    public TextView cmText;
    public TextView mmText;

    /**
     * Launches from the holder's context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires it when starting an activity from a
     * non-activity context.
     */
    public static void start() {
        Intent intent = new Intent(AppContextHolder.getContext(), RulerToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks to landscape so the ruler, whose ticks run along the screen width, gets the longer
        // side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_tool_ruler);
        // Must come after setContentView and before the listener setup below, because the next
        // lines dereference the fields it fills.
        initViews();
        backButton.setOnClickListener(this::onBackClicked);
        // Called by the ruler view while the indicator is dragged; cm and mm are separate digits,
        // for example "3" and "7" for a 37 mm reading.
        rulerView.setDisplayListener(new RulerToolView.OnDisplayListener() {
            @Override
            public void displayCm(String cm) {
                String DisplayCmStr = cm + "cm";
                cmText.setText(DisplayCmStr);
            }

            @Override
            public void displayMm(String mm) {
                String DisplayMmStr = mm + "mm";
                mmText.setText(DisplayMmStr);
            }
        });
    }

    public final void initViews() {
        this.backButton = findViewById(R.id.btn_ruler_back);
        this.rulerView = findViewById(R.id.rtv_ruler);
        this.cmText = findViewById(R.id.tv_ruler_cm);
        this.mmText = findViewById(R.id.tv_ruler_mm);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
