/*
 * Drives a screen for binding a new email address: the user types an email, passes a captcha,
 * requests a verification code, then submits the email and code together. Text watchers on the two
 * inputs keep the emailValid and verifyCodeFilled flags current, and these flags enable or disable
 * the send and bind buttons. A successful code request sets codeSent and starts a 60-second resend
 * countdown on a Handler, and the bind click refuses to submit until codeSent is true. The token
 * from the launching intent goes with both requests, and a successful bind notifies the SDK's
 * user-info callback and closes the screen.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

public class ModifyBindedEmailByEmailModifyActivity extends BaseActivity {

    private TitleBarView titleBar;
    private EditText emailInput;
    private EditText verifyCodeInput;
    private TextView tipText;
    private Button sendCodeButton;
    private Button bindButton;
    private ImageView clearEmailView;
    private ImageView clearCodeView;

    /**
     * Read from the launching intent's "token" extra and passed to both the code request and the
     * bind request; it is null if the extra is absent.
     */
    private String token;
    /**
     * Set only after a successful code request and never cleared, so the bind click can ask the
     * user to request a code first.
     */
    private boolean codeSent;
    private boolean emailValid = false;
    private boolean verifyCodeFilled = false;

    private Handler handler;
    /**
     * Seconds left before the resend button is re-enabled; startCountdown sets it to 60 and each
     * tick of countdownTask lowers it by one.
     */
    private int countdown;
    private Runnable countdownTask;

    /**
     * Called after each successful code request: builds the tick task first, because
     * startCountdown posts whatever countdownTask holds and stopCountdown removes that same task.
     */
    public void addDarkGuide2() {
        // Ticks once per second, updating the resend button until the countdown reaches zero
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdown--;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                // Example: starting from 60, the first tick one second later shows 59s; the
                // sixtieth tick reaches 0 and calls stopCountdown instead of rescheduling.
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        startCountdown();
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

    @Override
    public int provideContentView() {
        return R.layout.activity_bind_email_belongto_uc2345;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        // Created on the main thread during onCreate, so countdown ticks run on that thread and
        // can update the button directly.
        handler = new Handler();
        // Views must be looked up before bindListeners attaches listeners to them.
        bindViews();
        bindListeners();
        track("", "show");
    }

    /**
     * Sends an analytics event under page name "bdyx"; an empty position marks page-level events
     * such as show and the bind results.
     */
    private void track(String position, String eventName) {
        StatisticsBuilder.create().setPageName("bdyx").setPosition(position).setEventName(eventName).send();
    }

    /**
     * Requests a verification code for the typed address with the "newBind" scene, passing the
     * captcha id and session from the captcha step; it returns silently on an empty email or when
     * the manager yields no request.
     */
    private void sendVerifyCode(String captchaId, String captchaSessionId) {
        if (TextUtils.isEmpty(emailInput.getText())) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().emailSendVerifyCodeV4(UserCenterConfig.syncCode, UserCenterConfig.fp, token, "newBind", emailInput.getText().toString(), captchaId, captchaSessionId);

        if (request == null) {
            return;
        }

        request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
            @Override
            public void onResponse(CommonV4Response<CommonEntity> response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }

                // Only success starts the countdown, so after a failed request the send button
                // stays enabled for another try.
                if (response.isSuccess()) {
                    codeSent = true;
                    addDarkGuide2();
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        DialogUtil.showDialog(getApplicationContext(), response.message);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Network or parse failures show a generic request-failed message rather than a
                // server message.
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    private void bindViews() {
        emailInput = (EditText) findViewById(R.id.etEmail);
        verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
        tipText = (TextView) findViewById(R.id.txt_tip);
        sendCodeButton = findViewById(R.id.btnPhoneSendBindCode);
        bindButton = findViewById(R.id.btnBinding);
        clearCodeView = (ImageView) findViewById(R.id.img_clear_code);
        clearEmailView = (ImageView) findViewById(R.id.img_clear_email);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("绑定邮箱");
        titleBar.setBtnRightVisibility(View.GONE);
        UiStyleUtils.applyButtonStyle(this, bindButton);
        // Show the configured official email in the help text instead of the default domain
        if (!TextUtils.isEmpty(UserCenterConfig.officialEmail) && !TextUtils.equals("2345.com", UserCenterConfig.officialEmail)) {
            // String.replace swaps every occurrence of the default domain text in the help message
            // for the configured address.
            tipText.setText(getString(R.string.help_email_msg).replace("2345.com", UserCenterConfig.officialEmail));
        } else {
            tipText.setText(R.string.help_email_msg);
        }
    }

    private void startCountdown() {
        // The button shows 60s at once, while the first tick is posted one second later.
        countdown = 60;
        if(handler != null){
            handler.postDelayed(countdownTask, 1000);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(" + countdown + "s)");
        }
    }

    /**
     * Runs both when the countdown ends and from onDestroy, removing any pending tick so it cannot
     * fire after the activity is destroyed.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }

    private void updateSendButton() {
        // The send button follows only the email check; a code can be requested before anything is
        // typed in the code field.
        sendCodeButton.setEnabled(emailValid);
    }

    private void updateBindButton() {
        // Binding needs both a well-formed email and a non-empty code.
        bindButton.setEnabled(verifyCodeFilled && emailValid);
    }

    private void bindListeners() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("return", "click");
                finish();
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so clearing the field through the clear icon also
                // disables both buttons.
                emailValid = !TextUtils.isEmpty(s) && AccountMasker.isEmail(s.toString());
                updateSendButton();
                updateBindButton();
                // The clear icon shows only while the field has text and focus; the focus listener
                // below applies the same rule when focus moves without an edit.
                if (!TextUtils.isEmpty(s) && emailInput.hasFocus()) {
                    clearEmailView.setVisibility(View.VISIBLE);
                } else {
                    clearEmailView.setVisibility(View.GONE);
                }
            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(emailInput.getText()) && hasFocus){
                    clearEmailView.setVisibility(View.VISIBLE);
                }else {
                    clearEmailView.setVisibility(View.GONE);
                }
            }
        });

        clearEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which resets emailValid and hides
                // this icon.
                emailInput.setText("");
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCodeFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });

        clearCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("hqyzm", "click");
                CaptchaManager captchaManager = CaptchaManager.getInstance();
                // The captcha step always runs before any code request; its session is tagged with
                // this activity's name.
                captchaManager.startValidate(ModifyBindedEmailByEmailModifyActivity.this, CaptchaParams.forSession("ModifyBindedEmailByEmailModifyActivity"), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String captchaSessionId, boolean success) {
                        // The code request is sent even when success is false, using whatever id
                        // CaptchaManager returns for that result.
                        sendVerifyCode(CaptchaManager.getInstance().getCaptchaId(success), captchaSessionId);
                    }

                    @Override
                    public void onValidateFailed() {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_vercode_validate_failed);
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
                    }
                });
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("bd", "click");
                // Guards against empty fields even though the button is normally disabled in that
                // state.
                if (TextUtils.isEmpty(emailInput.getText())
                        || TextUtils.isEmpty(verifyCodeInput.getText())) {
                    return;
                }

                if (!codeSent) {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
                    return;
                }

                // Captured as final so the success callback reports the email that was submitted,
                // even if the field is edited before the response arrives.
                final String email = emailInput.getText().toString();
                final String verifyCode = verifyCodeInput.getText().toString();

                UserCenterRequest request = UserCenter2345Manager.getInstance().
                        emailEditV4(UserCenterConfig.syncCode, UserCenterConfig.fp, verifyCode, email, token);

                if (request == null) {
                    return;
                }
                request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
                    @Override
                    public void onResponse(CommonV4Response<CommonEntity> response) {
                        super.onResponse(response);
                        if (response == null) {
                            return;
                        }

                        if (response.isSuccess()) {
                            track("", "bdsuccess");
                            DialogUtil.showToast(getApplicationContext(), "绑定成功");
                            UserInfoChangedCallback changedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                            if (changedCallback != null) {
                                // Lets the host app learn the new address; nothing is notified
                                // when no callback is registered.
                                changedCallback.onEmailChanged(email);
                            }
                            finish();
                        } else {
                            track("", "bdfailed");
                            if (!TextUtils.isEmpty(response.message)) {
                                DialogUtil.showDialog(getApplicationContext(), response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        track("", "bdfailed");
                        // Request errors show the string resource named uc_bind_phone_failed, the
                        // same one used for phone binding.
                        DialogUtil.showDialog(getApplicationContext(), ResourceUtil.getString2(R.string.uc_bind_phone_failed));
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown tick, since the Handler would otherwise still hold the
        // task after the screen is gone.
        stopCountdown();
    }
}
