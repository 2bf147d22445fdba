/*
 * Shows the account-cancellation result page with a fixed title, the right title-bar button
 * hidden, and a "show" statistics event sent on creation. The left title-bar button sends a
 * "return"/"click" event and then finishes the activity. Every event goes through logStatistics
 * under one page name.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

/**
 * 注销结果
 */
public class CancelSuccessActivity extends BaseActivity {
    private TitleBarView titleBar;

    /**
     * Static bridge that lets the anonymous click listener in addDarkGuide2 reach the private
     * logStatistics of the given instance.
     */
    public static void trackEvent(CancelSuccessActivity activity, String position, String eventName) {
        activity.logStatistics(position, eventName);
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_cancel_success_uc2345;
    }
    
    @Override
    public void onHandleArguments(@NonNull Bundle arg) {
        super.onHandleArguments(arg);
    }

    @Override
    public void onViewInitialized() {
        initTitleBar();
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void bindEvent() {
       addDarkGuide2();
    }

    /**
     * Dereferences titleBar, so initTitleBar must already have assigned it; if it has not run yet,
     * this line throws a NullPointerException.
     */
    private void addDarkGuide2() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(CancelSuccessActivity.this, "return", "click");
                finish();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("账号注销");
        titleBar.setBtnRightVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logStatistics("", "show");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Builds one event with a fixed page name plus the given position and event name. The position
     * is empty for the page-show event sent from onCreate.
     */
    private void logStatistics(String position, String eventName) {
        StatisticsBuilder.create().setPageName("zhzx").setPosition(position).setEventName(eventName)
                .send();
    }
}
