/*
 * Shows the currently bound phone number in masked form, with a button that leads to the next step
 * of changing it. The number arrives through the "phone" argument, is kept in a field, and is
 * forwarded as the "phone" extra to ModifyBindedPhoneStep2Activity, after which this screen
 * finishes. onViewInitialized looks up the views, and bindEvent depends on them already being set.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

public class ModifyBindedPhoneActivity extends BaseActivity {

    private TitleBarView titleBar;
    private TextView phoneText;
    private Button changeButton;
    /**
     * Set from the arguments bundle; it is null if the "phone" key is absent.
     */
    private String phone;

    @Override
    public void onViewInitialized() {
        addDarkGuide2();
    }

    @Override
    public void bindEvent() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("return", "click");
                finish();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("modify", "click");
                Intent intent = new Intent(ModifyBindedPhoneActivity.this, ModifyBindedPhoneStep2Activity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                // Finishes so that backing out of the next step does not return to this screen.
                finish();
            }
        });
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public int provideContentView() {
        return R.layout.activity_modify_binded_phone_step1_belongto_uc2345;
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        phone = arguments.getString("phone");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track("", "show");
    }

    private void track(String position, String eventName) {
        // Analytics events for this screen go under page name "jbsj".
        StatisticsBuilder.create().setPageName("jbsj").setPosition(position).setEventName(eventName).send();
    }

    /**
     * Looks up the views and fills in the masked number and fixed labels; it has to run before
     * bindEvent, which calls methods on titleBar and changeButton.
     */
    private void addDarkGuide2() {
        phoneText = findViewById(R.id.tvPhone);
        phoneText.setText("已绑定手机号：" + AccountMasker.maskAccount(phone));
        changeButton = findViewById(R.id.btnChange);
        changeButton.setText("更改手机号");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("手机号");
        titleBar.setBtnRightVisibility(View.GONE);

        UiStyleUtils.applyButtonStyle(ModifyBindedPhoneActivity.this, changeButton);
    }
}
