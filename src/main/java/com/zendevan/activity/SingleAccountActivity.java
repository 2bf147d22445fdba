/*
 * Asks the server how the current account may be logged off and opens the matching confirmation
 * page, then closes itself once that page returns with data. logoffType and titleRes are the only
 * hooks, so a subclass changes the scope and the title while keeping the request, the routing and
 * the result handling.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;

/**
 * Logoff of this app's account only ("single"): asks logoff/guide how it is confirmed and opens
 * the password, phone or customer-service page, as AllAccountActivity does for "all".
 */
public class SingleAccountActivity extends BaseActivity {

    /** The logoffType sent to logoff/guide. */
    protected String logoffType() {
        return "single";
    }

    /**
     * Title string shown in the bar; subclasses return their own.
     */
    protected int titleRes() {
        return R.string.uc_logoff_single_title;
    }

    @Override
    public int provideContentView() {
        return R.layout.uc_activity_logoff_single;
    }

    @Override
    public void onViewInitialized() {
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(titleRes()));
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(v -> finish());
        UiStyleUtils.applyButtonStyle(this, findViewById(R.id.btn_sure));
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.btn_sure).setOnClickListener(v -> requestGuide());
    }

    @Override
    public void performDataRequest() {
    }

    private void requestGuide() {
        // The ticket is read at click time, so a login finished after the page opened is picked
        // up. With no ticket, a long toast is shown and no request is made.
        String ticket = UserCenterConfig.ticket;
        if (StringUtils.isEmpty(ticket)) {
            ToastUtils.showLongToast("请先登录");
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().logoffGuide(logoffType(), ticket);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<LoginGuideModel>>() {
            @Override
            public void onResponse(CommonV4Response<LoginGuideModel> response) {
                // A null body or missing data ends the flow silently and leaves the page open.
                LoginGuideModel bean = response == null ? null : response.data;
                if (bean == null) {
                    return;
                }
                Intent intent;
                if ("pwd".equals(bean.logoffWay)) {
                    // logoffType is written into the bean before it is passed on, so the password
                    // or phone page receives the scope this page asked for.
                    bean.logoffType = logoffType();
                    intent = new Intent(SingleAccountActivity.this, PwdCancelActivity.class).putExtra("bean", bean);
                } else if ("phone".equals(bean.logoffWay)) {
                    bean.logoffType = logoffType();
                    intent = new Intent(SingleAccountActivity.this, PhoneCancelActivity.class).putExtra("bean", bean);
                } else if ("noway".equals(bean.logoffWay)) {
                    // For "noway", only the registration time goes to the customer-service page,
                    // not the bean.
                    intent = new Intent(SingleAccountActivity.this, CancelCustomerActivity.class).putExtra("regTime", bean.regTime);
                } else {
                    // Any other logoffWay value, including null, opens nothing.
                    return;
                }
                startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the startActivityForResult call above. Any returned Intent closes
        // this page whatever the resultCode, while a return with no data leaves it open.
        if (data != null && requestCode == 5) {
            finish();
        }
    }
}
