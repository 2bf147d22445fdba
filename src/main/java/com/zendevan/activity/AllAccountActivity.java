/*
 * Confirmation screen for logging off all accounts. On confirm it sends a logoffGuide request of
 * kind "all" with the current ticket. From the returned logoffWay it opens PwdCancelActivity,
 * PhoneCancelActivity or CancelCustomerActivity for result with request code 5, and a returned
 * data intent finishes this screen. onViewInitialized rewrites the "2345" texts when a different
 * logoffTag is set, and trackEvent reports show and return-click events for page xgmm.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginGuideModel;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;

public class AllAccountActivity extends BaseActivity {

    private TitleBarView titleBar;

    private void onBackClick(View view) {
        // Reports the click with position return before closing the screen.
        trackEvent("return", "click");
        finish();
    }

    /**
     * Builds and sends one statistics event for page xgmm; position may be empty, as it is for the
     * show event in onCreate.
     */
    private void trackEvent(String position, String eventName) {
        StatisticsBuilder.create()
                .setPageName("xgmm")
                .setPosition(position)
                .setEventName(eventName)
                .send();
    }

    @Override
    public void bindEvent() {

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is read at click time, so a login or logout after the screen opened
                // is taken into account.
                String ticket = UserCenterConfig.ticket;
                if (!StringUtils.isEmpty(ticket)) {
                    UserCenterRequest request = UserCenter2345Manager.getInstance().logoffGuide("all", ticket);
                    // A null request ends the click silently, without the toast shown for a
                    // missing ticket.
                    if (request == null){
                        return;
                    }
                    request.execute(new JsonCallback<CommonV4Response<LoginGuideModel>>() {
                        @Override
                        public void onResponse(CommonV4Response<LoginGuideModel> responseBean) {
                            super.onResponse(responseBean);
                            // A null data field, or a logoffWay other than pwd, phone or noway,
                            // opens nothing.
                            LoginGuideModel bean = responseBean.data;
                            if (bean != null) {
                                if ("pwd".equals(bean.logoffWay)) {
                                    // For pwd and phone the guide model is marked with logoffType
                                    // all and passed whole as the bean extra; noway passes only
                                    // regTime.
                                    bean.logoffType = "all";
                                    Intent intent = new Intent(AllAccountActivity.this, PwdCancelActivity.class);
                                    intent.putExtra("bean", bean);
                                    // Request code 5 is matched in onActivityResult, which closes
                                    // this screen once the chosen flow returns data.
                                    startActivityForResult(intent, 5);
                                } else if ("phone".equals(bean.logoffWay)) {
                                    bean.logoffType = "all";
                                    Intent intent = new Intent(AllAccountActivity.this, PhoneCancelActivity.class);
                                    intent.putExtra("bean", bean);
                                    startActivityForResult(intent, 5);
                                } else if ("noway".equals(bean.logoffWay)){
                                    Intent intent = new Intent(AllAccountActivity.this, CancelCustomerActivity.class);
                                    intent.putExtra("regTime", bean.regTime);
                                    startActivityForResult(intent, 5);
                                }
                            }
                        }

                        @Override
                        public void onResultFailed(CommonV4Response<LoginGuideModel> resultBean) {
                            // Failed results and errors get only the base JsonCallback handling;
                            // this screen shows nothing extra.
                            super.onResultFailed(resultBean);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                        }
                    });
                } else {
                    ToastUtils.showLongToast("请先登录");
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with a non-null data intent finishes the screen; resultCode is
        // ignored, so a canceled result that still carries data also closes it.
        if (data != null && requestCode == 5) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("账号注销");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(v -> onBackClick(v));
        trackEvent("", "show");
        // The confirm button takes its text color and background from the SDK UiOption.
        UiStyleUtils.applyButtonStyle(this, findViewById(R.id.btn_sure));
    }

    @Override
    public void onViewInitialized() {

        // With a custom logoffTag, "2345" in the title and details becomes the tag, and the app
        // list and both ll_list_line views are hidden.
        if (!TextUtils.isEmpty(UserCenterConfig.logoffTag) && !TextUtils.equals("2345", UserCenterConfig.logoffTag)) {

            TextView tv_logoff_all_title = findViewById(R.id.tv_logoff_all_title);
            TextView tv_logoff_all_details = findViewById(R.id.tv_logoff_all_details);
            TextView tv_app_list = findViewById(R.id.tv_app_list);
            View ll_list_line_1 = findViewById(R.id.ll_list_line_1);
            View ll_list_line_2 = findViewById(R.id.ll_list_line_2);

            tv_logoff_all_title.setText(getString(R.string.logoff_all_title_2).replace("2345", UserCenterConfig.logoffTag));
            tv_logoff_all_details.setText(getString(R.string.logoff_all_details).replace("2345", UserCenterConfig.logoffTag));
            tv_app_list.setVisibility(View.GONE);
            ll_list_line_1.setVisibility(View.GONE);
            ll_list_line_2.setVisibility(View.GONE);

        }

    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public int provideContentView() {
        return R.layout.activity_all_uc2345;
    }

}
