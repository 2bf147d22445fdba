/*
 * Shows the account-cancellation notice: a text built from help strings, the registration time
 * passed in as "regTime", and the service phone as a tappable dial link. The title back button,
 * system back and the confirm button all end in addDarkGuide2, which returns RESULT_OK with an
 * empty intent, so the caller cannot tell them apart. The "show" and back-click events are
 * reported under page "zhzx".
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.dialog.SpanTextBuilder;
import com.zendevan.dialog.SpanTextItem;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.theme.ThemeManager;
import com.zendevan.ui.base.BaseActivity;

public class CancelCustomerActivity extends BaseActivity {

    private TitleBarView titleBar;
    /**
     * Placed between the first and second help strings. Nothing fills it in if the argument is
     * absent.
     */
    private String regTime;

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        regTime = arguments.getString("regTime");
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_cancel_customer_uc2345;
    }

    @Override
    public void onViewInitialized() {
        initViews();
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.btn_sure).setOnClickListener(this::onSureClicked);
    }

    @Override
    public void performDataRequest() {
    }

    private void onBackClicked(View v){
        // Reports the return click, then ends the same way as confirm.
        reportEvent("return", "click");
        addDarkGuide2();
    }

    /**
     * 统计事件
     * position:eventName:click
     * @param position
     * @param eventName
     */
    private void reportEvent(String position, String eventName) {
        StatisticsBuilder.create().setPageName("zhzx").setPosition(position).setEventName(eventName).send();
    }

    /**
     * 确定的点击事件
     * @param v
     */
    private void onSureClicked(View v){
        addDarkGuide2();
    }

    private void addDarkGuide2(){
        // The empty intent carries no extras. The result is RESULT_OK whichever exit path was
        // taken.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("账号注销");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(this::onBackClicked);
        TextView tvFoundNothingTip = (TextView) findViewById(R.id.tv_found_nothing_tip);
        // Tapping the phone span opens the dialer only when an activity resolves ACTION_DIAL.
        // updateDrawState sets the link colour and removes the underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + UserCenterSDK.getInstance().getUiOption().getServicePhone());
                intent.setData(data);
                PackageManager pm = getPackageManager();
                if (pm != null && intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.title_color_phone));
                ds.setUnderlineText(false);
            }
        };
        // Builds five segments in order: help_1, regTime, help_2, the service phone (clickable, in
        // its own colour), help_3. ThemeManager picks the light or dark text colour.
        SpanTextBuilder spanTextBuilder = SpanTextBuilder.create();
        spanTextBuilder.append(new SpanTextItem().setText(ResourceUtil.getString2(R.string.uc_cancel_customer_help_1)).setTextColor(ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011))))
                .append(new SpanTextItem().setText(regTime).setTextColor(ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011))))
                .append(new SpanTextItem().setText(ResourceUtil.getString2(R.string.uc_cancel_customer_help_2)).setTextColor(ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011))))
                .append(new SpanTextItem().setText(UserCenterSDK.getInstance().getUiOption().getServicePhone()).setTextColor(ResourceUtil.getColor2(R.color.uc_color_ff5040)).setClickSpan(clickSpan))
                .append(new SpanTextItem().setText( ResourceUtil.getString2(R.string.uc_cancel_customer_help_3)).setTextColor(ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011))))
                .applyTo(tvFoundNothingTip);
        // 需调用LinkMovementMethod
        tvFoundNothingTip.setMovementMethod(LinkMovementMethod.getInstance());
        //消除链接文本点击文本背景色
        tvFoundNothingTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onBackPressed() {
        addDarkGuide2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once each time the activity is created.
        reportEvent("", "show");
    }
    @Override
    public void onStop() {
        super.onStop();
    }


}
