/*
 * Collects an SMS verification code for a phone number passed in the launch intent, and logs in
 * through LoginPresenter2 whenever the code view reports non-empty input. The anonymous
 * viewCallback is the presenter's only link to the screen: it supplies the number and activity,
 * restarts the resend countdown after a successful send, shows failures inline or in a dialog, and
 * manages one loading dialog. A Handler-driven 60-second countdown hides the resend button until
 * it reaches zero. The activity registers itself with CallbackManager in onCreate and unregisters
 * in onDestroy, so outside flows can finish it or dismiss its loading dialog.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.callbacks.CallbackManager;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.login.LoginPresenter;
import com.zendevan.login.LoginPresenter2;
import com.zendevan.login.LoginResult;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.OneButtonDialog2;
import com.zendevan.view.VerifyCodeEditView;
import com.zendevan.view.callback.LoginViewCallback;

public class LoginVerifyCodeActivity extends BaseActivity implements UiOptionActionCallBack {


    private String phoneNumber;
    private LoginPresenter loginPresenter;
    private TextView hasSendText;
    private TextView errorText;
    private TextView resendText;
    private VerifyCodeEditView codeEditView;
    private TextView resendButton;
    private Handler handler;
    private Runnable countdownTask;
    private int countdownSeconds;
    private Dialog loadingDialog;

    /**
     * Handed to LoginPresenter2 in onCreate; the presenter reads data and drives UI changes only
     * through these methods.
     */
    LoginViewCallback viewCallback = new LoginViewCallback() {

        @Override
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Override
        public boolean hasPhoneNumber() {
            return !TextUtils.isEmpty(phoneNumber);
        }

        @Override
        public boolean canLogin() {
            // Both a typed code and a phone number are required, and a missing code view also
            // counts as not ready.
            return codeEditView != null && !TextUtils.isEmpty(codeEditView.getCodeText()) && !TextUtils.isEmpty(phoneNumber);
        }

        @Override
        public Activity getActivity() {
            return LoginVerifyCodeActivity.this;
        }

        @Override
        public boolean onLoginResult(boolean isSuccess, LoginResult result) {
            // Returns true and leaves the UI untouched for every result.
            return true;
        }

        @Override
        public void onSendCodeSuccess() {
            // Each successful send starts a fresh 60-second countdown.
            startCountdown();
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            // 303 is shown inline under the code input; other errors open a dialog
            if (code == 303) {
                if (errorText != null) {
                    errorText.setText(msg);
                    errorText.setVisibility(View.VISIBLE);
                }
                // Clearing the input lets the user type a new code; the inline message stays until
                // hideErrorTip hides it.
                codeEditView.clearCode();
            } else {
                if (errorText != null) {
                    errorText.setVisibility(View.INVISIBLE);
                }
                showErrorDialog(msg);
            }
        }

        @Override
        public void showLoadingDialog(String msg) {
            // A new dialog is built whenever none is on screen, so msg only takes effect then; a
            // dialog already showing keeps its old text.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = DialogUtil.createDialog(LoginVerifyCodeActivity.this, msg);
            }
            // Guards against createDialog returning null.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void hideLoadingDialog() {
            DialogUtil.dismissDialog(loadingDialog);
        }

        @Override
        public void hideErrorTip() {
            if (errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void trackPageEvent(String ref, String action) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", ref, action, "", "");
        }

        @Override
        public void trackPageEventWithParam(String ref, String action, String status) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", ref, action, status, "");
        }

        @Override
        public void finishLoginActivity() {
            UserCenterSDK.getInstance().finishLoginActivity();
        }

        private void showErrorDialog(String message) {
            // No dialog is shown when the activity fails ContextUtils.checkContext.
            if (!ContextUtils.checkContext(LoginVerifyCodeActivity.this)) {
                return;
            }
            OneButtonDialog2 oneButtonDialog = OneButtonDialog2.create(LoginVerifyCodeActivity.this);
            if (TextUtils.isEmpty(message)) {
                // An empty message falls back to the generic login-failed string.
                oneButtonDialog.setMessageRes(R.string.uc_login_failed);
            } else {
                oneButtonDialog.setMessage(message);
            }
            oneButtonDialog.show();
        }

    };

    @Override
    public int provideContentView() {
        return R.layout.uc_activity_login_verify_code_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeCallback in onDestroy.
        CallbackManager.getInstance().addCallback(this);
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "yzm", "show", "", "");
        // Created on the main thread, so countdown ticks posted to it run on the UI thread and may
        // touch views.
        handler = new Handler();
        loginPresenter = new LoginPresenter2(viewCallback);
        hasSendText = (TextView) findViewById(R.id.verifyCodeHasSendTv);
        errorText = (TextView) findViewById(R.id.verifyCodeErrorTv);
        resendText = (TextView) findViewById(R.id.verifyCodeResendTv);
        resendButton = (TextView) findViewById(R.id.verifyCodeResendBtn);
        codeEditView = (VerifyCodeEditView) findViewById(R.id.VerifyCodeEt);
        Intent intent = getIntent();
        // Without an intent there is no phone number, so the screen closes before any listener is
        // wired.
        if (intent == null) {
            UcLog.e("LoginVerifyCodeActivity", "LoginVerifyCodeActivity receive intent is NULL");
            finish();
            return;
        }
        phoneNumber = intent.getStringExtra("extra_key_phone_num");
        // Only 11-character numbers fill the sent-to text; any other length leaves the layout's
        // default.
        if (phoneNumber != null && phoneNumber.length() == 11) {
            // Show the 11-digit number in 3-4-4 groups
            StringBuilder builder = new StringBuilder(phoneNumber);
            // Inserting at 7 before 3 keeps the later index valid: 13812345678 becomes 1381234
            // 5678, then 138 1234 5678.
            builder.insert(7, ' ');
            builder.insert(3, ' ');
            hasSendText.setText(getString(R.string.uc_verify_code_has_send, builder.toString()));
        }
        codeEditView.setOnInputListener(LoginVerifyCodeActivity.this::onCodeInput);
        resendButton.setOnClickListener(LoginVerifyCodeActivity.this::onResendClick);
        findViewById(R.id.iv_close).setOnClickListener(LoginVerifyCodeActivity.this::onCloseClick);
        // The countdown starts on entry, although no code is sent from this screen.
        startCountdown();
    }

    private void onCodeInput(CharSequence charSequence) {
        // Every non-empty input triggers a login attempt.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(charSequence)) {
            loginPresenter.loginByPhoneCode2(phoneNumber, charSequence.toString());
        }
    }

    private void onResendClick(View view) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The countdown restarts only when the presenter reports success through
            // onSendCodeSuccess.
            loginPresenter.sendVerifyCode(this, phoneNumber, "", "", "");
            UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "hqyzm", "click", "", "");
        }
    }

    private void onCloseClick(View view) {
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm", "close", "click", "", "");
        finish();
    }

    public static void launch(Context context, String phoneNumber) {
        // Null context or empty number opens nothing.
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        intent.putExtra("extra_key_phone_num", phoneNumber);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onViewInitialized() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void performDataRequest() {
    }

    private void startCountdown() {
        // Each call replaces countdownTask, so later removeCallbacks calls target only the newest
        // runnable.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Decrements before displaying: showCountdown shows 60, then ticks show 59 down to
                // 0, and the tick that reaches 0 stops the countdown.
                --countdownSeconds;
                if (resendText != null) {
                    resendText.setText(getString(R.string.uc_verity_code_resend_wait_sec, countdownSeconds));
                }
                if (countdownSeconds > 0 && handler != null) {
                    handler.postDelayed(this, 1000L);
                } else {
                    stopCountdown();
                }
            }
        };
        showCountdown();
    }

    private void showCountdown() {
        // Resets to 60 before the first tick, one second later.
        countdownSeconds = 60;
        if (handler != null) {
            handler.postDelayed(countdownTask, 1000L);
        }
        if (resendText != null) {
            resendText.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.GONE);
            resendText.setText(getString(R.string.uc_verity_code_resend_wait_sec, 60));
        }
    }

    /**
     * Removes pending ticks and swaps the wait text back for the resend button.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (resendText != null) {
            resendText.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackManager.getInstance().removeCallback(this);
        // Stops ticks so none run after the activity is destroyed.
        stopCountdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 with data: if canSkip, processData is cleared and the login model
        // is passed to the presenter with loginType (default 0); otherwise the screen closes.
        if (requestCode == 100) {
            if (data != null) {
                LoginModelV4 modelV4 = (LoginModelV4) data.getSerializableExtra("loginmodelv4");
                boolean canSkip = data.getBooleanExtra("canSkip", false);
                if (canSkip) {
                    modelV4.processData = null;
                    loginPresenter.handleLoginResult(modelV4, data.getIntExtra("loginType", 0));
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void clearEditText() {
        // clearEditText and enterNextPage both just close this screen.
        finish();
    }

    @Override
    public void enterNextPage() {
        finish();
    }

    @Override
    public void hideLoadingDlg() {
        // Dismisses the same dialog as hideLoadingDialog.
        DialogUtil.dismissDialog(loadingDialog);
    }
}
