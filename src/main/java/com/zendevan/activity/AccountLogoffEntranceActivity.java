/*
 * Entrance screen where the user picks single, all or union account logoff. onCreate fills the
 * title bar. onViewInitialized finds the three option containers and shows only those whose code
 * ("1", "2" or "3") is in UserCenterConfig.getLogoffTypeList; an empty or missing list finishes
 * the screen. bindEvent wires container clicks to the matching UserCenterNavigator starter and
 * relies on the containers found in onViewInitialized, so it must run after it.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterNavigator;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.ui.base.BaseActivity;

import java.util.List;

/**
 * desc 账号注销入口界面
 */
public class AccountLogoffEntranceActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;

    private ViewGroup singleLogoffContainer;
    private ViewGroup allLogoffContainer;
    private ViewGroup unionLogoffContainer;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void bindEvent() {
        // These fields are assigned in onViewInitialized; if this ran first, setOnClickListener
        // would throw a NullPointerException.
        singleLogoffContainer.setOnClickListener(this);
        allLogoffContainer.setOnClickListener(this);
        unionLogoffContainer.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with non-null result data closes this entrance as well; resultCode is not
        // checked.
        if (data != null && requestCode == 5) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id, and each starter checks the login ticket again before it opens
        // its screen in a new task.
        if (v.getId() == R.id.vg_logoff_single) {
            UserCenterNavigator.startSingleAccountLogoff(this);
        } else if (v.getId() == R.id.vg_logoff_all) {
            UserCenterNavigator.startAllAccountLogoff(this);
        } else if (v.getId() == R.id.vg_logoff_union) {
            UserCenterNavigator.startUnionAccountLogoff(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("账号注销");
        titleBar.setBtnRightVisibility(View.GONE);
        // The left title button finishes the screen; the right button is hidden above.
        titleBar.getBtnLeft().setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onViewInitialized() {

        singleLogoffContainer = findViewById(R.id.vg_logoff_single);
        allLogoffContainer = findViewById(R.id.vg_logoff_all);
        unionLogoffContainer = findViewById(R.id.vg_logoff_union);

        List<String> logoffTypeList = UserCenterConfig.getLogoffTypeList();
        // With no logoff types configured there is nothing to offer, so the screen finishes and
        // the branch below is skipped.
        if (logoffTypeList == null || logoffTypeList.size() == 0) {
            finish();
        }else {

            // Visibility is set in both directions so each container matches the list; for
            // example, ["1", "3"] shows single and union and hides all.
            if (logoffTypeList.contains("1")) {
                singleLogoffContainer.setVisibility(View.VISIBLE);
            }else {
                singleLogoffContainer.setVisibility(View.GONE);
            }

            if (logoffTypeList.contains("2")) {
                allLogoffContainer.setVisibility(View.VISIBLE);
            }else {
                allLogoffContainer.setVisibility(View.GONE);
            }

            if (logoffTypeList.contains("3")) {
                unionLogoffContainer.setVisibility(View.VISIBLE);
            }else {
                unionLogoffContainer.setVisibility(View.GONE);
            }

            TextView tv_logoff_single_desc = findViewById(R.id.tv_logoff_single_desc);
            TextView tv_logoff_all = findViewById(R.id.tv_logoff_all);
            TextView tv_logoff_all_desc = findViewById(R.id.tv_logoff_all_desc);

            // When logoffTag is set and differs from "2345", every "2345" in the three texts is
            // replaced with the tag, so for a tag "Foo" the text reads "Foo" where it read "2345".
            // An empty tag or "2345" leaves the resource text unchanged.
            if (!TextUtils.isEmpty(UserCenterConfig.logoffTag) && !TextUtils.equals("2345", UserCenterConfig.logoffTag)) {
                tv_logoff_single_desc.setText(getString(R.string.logoff_single_desc).replace("2345", UserCenterConfig.logoffTag));
                tv_logoff_all.setText(getString(R.string.logoff_all_title).replace("2345", UserCenterConfig.logoffTag));
                tv_logoff_all_desc.setText(getString(R.string.logoff_all_desc).replace("2345", UserCenterConfig.logoffTag));
            }

        }
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public int provideContentView() {
        return R.layout.activity_account_logoff_entrance_uc2345;
    }

}
