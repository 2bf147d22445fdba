/*
 * Takes the account name and token handed in as extras, collects the new password twice, and posts
 * them through UserCenter2345Manager.resetPasswordV4. A local password check and an exact match of
 * the two fields both come before any network call. Success closes the page with a toast. A server
 * or network failure shows a dialog and leaves the page open.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;

/**
 * Last step of "forgot password": the new password, twice, set with the token of the code check
 * (extras "userName" and "token").
 */
public class PwdResetActivity extends BaseActivity {
    private String userName;
    private String token;
    private EditText passwordInput;
    private EditText confirmInput;

    @Override
    public int provideContentView() {
        return R.layout.uc_activity_pwd_reset;
    }

    @Override
    public void onHandleArguments(Bundle bundle) {
        super.onHandleArguments(bundle);
        // Both extras are read once here and reused by every submit. A missing extra gives null,
        // which the manager's data map then sends as an empty field.
        userName = bundle.getString("userName");
        token = bundle.getString("token");
    }

    @Override
    public void onViewInitialized() {
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.uc_pwd_reset_title));
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(v -> finish());
        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_confirm);
        UiStyleUtils.applyButtonStyle(this, findViewById(R.id.btn_sure));
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.btn_sure).setOnClickListener(v -> submit());
    }

    /**
     * Nothing is loaded up front; the page only talks to the server when the button is pressed.
     */
    @Override
    public void performDataRequest() {
    }

    private void submit() {
        String password = passwordInput.getText().toString();
        // A password rejected by StringUtils.isPwdAvailiabled stops the submit here. No request is
        // built, and this page shows nothing itself.
        if (!StringUtils.isPwdAvailiabled(password)) {
            return;
        }
        // The comparison is exact and untrimmed, so a trailing space in one field counts as a
        // mismatch.
        if (!password.equals(confirmInput.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.uc_pwd_not_same));
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().resetPasswordV4(userName, token, password);
        // Null means the manager could not build the request, either because it was not
        // initialized or because signing failed. Nothing was sent, and the page stays as it is.
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<Void>>() {
            @Override
            public void onResponse(CommonV4Response<Void> response) {
                if (response != null && response.isSuccess()) {
                    // The toast uses the application context because the activity finishes on the
                    // next line.
                    DialogUtil.showToast(getApplicationContext(), getString(R.string.uc_pwd_reset_success));
                    finish();
                } else {
                    // A null body falls back to the generic failure text; otherwise the server's
                    // own message is shown.
                    DialogUtil.showDialog(PwdResetActivity.this, response == null ? getString(R.string.uc_login_failed) : response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUtil.showDialogById(PwdResetActivity.this, R.string.uc_login_failed);
            }
        });
    }
}
