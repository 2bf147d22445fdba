/*
 * An Android screen where the user binds an email address to their account by requesting a
 * verification code and then submitting the email with that code. Text watchers on the two input
 * fields keep emailValid and codeInputNotEmpty current and enable the send and bind buttons from
 * them. Tapping send first runs captcha validation, whose result feeds requestVerifyCode. A
 * successful send sets codeSent and starts a 60-second countdown on the send button, driven by a
 * Handler. The bind tap checks codeSent before calling emailEditV4, and on success notifies any
 * registered UserInfoChangedCallback and closes the screen.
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

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends BaseActivity {
    private EditText emailEditText;
    private EditText verifyCodeEditText;
    private TextView tipText;
    private Button sendCodeButton;
    private Button bindButton;
    private ImageView clearCodeImage;
    private ImageView clearEmailImage;
    private TitleBarView titleBar;
    /**
     * Created in onCreate on the UI thread, so countdown ticks posted to it run on that thread and
     * may touch the button directly.
     */
    private Handler handler;


    /**
     * Seconds left on the resend countdown; beginCountdown sets it to 60 and each tick decrements
     * it.
     */
    private int countdown;
    /**
     * Stays null until the first successful code request; addDarkGuide2 assigns a fresh runnable
     * each time a code is sent.
     */
    private Runnable countdownRunnable;
    /**
     * Set to true only after the server accepts a code request and never cleared afterwards; the
     * bind click refuses to submit while it is false.
     */
    private boolean codeSent;
    /**
     * Both flags are recomputed by the text watchers and combined in updateBindButton.
     */
    private boolean emailValid = false;
    private boolean codeInputNotEmpty = false;

    /**
     * Every event is sent under page name "bdyx"; page-level events such as show and the bind
     * results pass an empty position.
     */
    private void reportEvent(String position, String eventName) {
        StatisticsBuilder.create().setPageName("bdyx").setPosition(position).setEventName(eventName).send();
    }


    /**
     * Called only from the captcha success callback. Returns silently if the email field is empty
     * or the manager returns no request. On success it shows a toast, sets codeSent and starts the
     * countdown through addDarkGuide2. A server rejection shows the server message only when it is
     * non-empty, and a network error shows a generic failure dialog.
     */
    private void requestVerifyCode(String captchaId, String captcha) {

        if (TextUtils.isEmpty(emailEditText.getText())) {
            return;
        }

        UserCenterRequest request = UserCenter2345Manager.getInstance().
                emailSendVerifyCodeV4(UserCenterConfig.syncCode, UserCenterConfig.fp, "", "bind", emailEditText.getText().toString(), captchaId, captcha);

        if (request == null) {
            return;
        }

        request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
            @Override
            public void onResponse(CommonV4Response<CommonEntity> commonEntity) {
                super.onResponse(commonEntity);
                // A null response is dropped with no feedback to the user.
                if (commonEntity == null) return;

                if (commonEntity.isSuccess()) {
                    DialogUtil.showToastById(getApplicationContext(), R.string.uc_verCode_request_success);
                    codeSent = true;
                    addDarkGuide2();
                } else {
                    if (!TextUtils.isEmpty(commonEntity.message)) {
                        DialogUtil.showDialog(getApplicationContext(), commonEntity.message);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any countdown can be scheduled; it is created before the listeners
        // that can trigger one.
        handler = new Handler();

        initViews();
        setListeners();

        reportEvent("", "show");
    }


    private void initViews() {
        emailEditText = (EditText) findViewById(R.id.etEmail);
        verifyCodeEditText = (EditText) findViewById(R.id.etVerifyCode);
        tipText = (TextView) findViewById(R.id.txt_tip);
        sendCodeButton = (Button) findViewById(R.id.btnPhoneSendBindCode);
        bindButton = (Button) findViewById(R.id.btnBinding);
        clearCodeImage = (ImageView) findViewById(R.id.img_clear_code);
        clearEmailImage = (ImageView) findViewById(R.id.img_clear_email);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("绑定邮箱");
        titleBar.setBtnRightVisibility(View.GONE);
        UiStyleUtils.applyButtonStyle(this, bindButton);

        // help_email_msg contains the placeholder "support.example", which is replaced by the
        // configured official email. When the config is empty or equals the placeholder itself,
        // the resource text is shown unchanged.
        if (TextUtils.isEmpty(UserCenterConfig.officialEmail)
                || TextUtils.equals("support.example", UserCenterConfig.officialEmail)) {
            tipText.setText(R.string.help_email_msg);
        } else {
            tipText.setText(getString(R.string.help_email_msg).replace("support.example", UserCenterConfig.officialEmail));
        }
    }


    /**
     * 开始倒计时
     */
    private void beginCountdown() {
        // Reset to 60 so the label reads 60s at once; the first tick, 1000 ms later, shows 59s.
        countdown = 60;
        if (handler != null) {
            // Relies on countdownRunnable already being assigned, which holds because this method
            // is called only from addDarkGuide2 after that assignment.
            handler.postDelayed(countdownRunnable, 1000);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Removing the pending tick stops any further label updates; the button is then re-enabled
        // with the plain resend text.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }


    @Override
    public void bindEvent() {

    }

    @Override
    public void onViewInitialized() {

    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public int provideContentView() {
        return R.layout.activity_bind_email_belongto_uc2345;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so the runnable does not keep rescheduling itself and updating
        // the button after the activity is destroyed.
        stopCountdown();
    }

    /**
     * When the email becomes valid, any running countdown is cancelled and the button is reset to
     * "获取验证码", so changing to another valid address allows a new request at once. An invalid email
     * only disables the button.
     */
    private void updateSendButton() {
        if (emailValid) {
            stopCountdown();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("获取验证码");
        } else {
            sendCodeButton.setEnabled(false);
        }
    }


    /**
     * Requires both a valid email and a non-empty code. codeSent is not checked here; the click
     * handler checks it instead.
     */
    private void updateBindButton() {
        bindButton.setEnabled(codeInputNotEmpty && emailValid);
    }


    private void setListeners() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("return", "click");
                finish();
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the setText("") issued by the clear icon, so
                // clearing also disables both buttons.
                emailValid = !TextUtils.isEmpty(editable)
                        && AccountMasker.isEmail(editable.toString());
                updateSendButton();
                updateBindButton();
                // The clear icon shows only when the field is non-empty and focused; the focus
                // listener below applies the same rule when focus changes.
                if (TextUtils.isEmpty(editable) || !emailEditText.hasFocus()) {
                    clearEmailImage.setVisibility(View.GONE);
                } else {
                    clearEmailImage.setVisibility(View.VISIBLE);
                }
            }
        });
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(emailEditText.getText()) || !hasFocus) {
                    clearEmailImage.setVisibility(View.GONE);
                } else {
                    clearEmailImage.setVisibility(View.VISIBLE);
                }
            }
        });
        clearEmailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resulting text change fires afterTextChanged, which hides this icon and
                // updates both buttons.
                emailEditText.setText("");
            }
        });
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                codeInputNotEmpty = !TextUtils.isEmpty(editable);
                updateBindButton();
            }
        });
        clearCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fires the code watcher, which sets codeInputNotEmpty to false and disables
                // the bind button. Nothing in this class changes this icon's visibility.
                verifyCodeEditText.setText("");
            }
        });

        //点击获取验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("hqyzm", "click");
                // A code is requested only from onCaptchaResult, which passes the captcha id
                // chosen by isCheckedApp along with the result token. onFailed and
                // onValidateFailed show different dialogs and send nothing.
                CaptchaManager.getInstance().startValidate(BindEmailActivity.this, CaptchaParams.forSession("BindEmailActivity"), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String result, boolean isCheckedApp) {
                        requestVerifyCode(CaptchaManager.getInstance().getCaptchaId(isCheckedApp), result);
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
                    }

                    @Override
                    public void onValidateFailed() {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_vercode_validate_failed);
                    }
                });
            }
        });

        //点击绑定
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email;
                final String verifyCode;
                reportEvent("bd", "click");
                // Returns without any message if either field is empty, even though the button
                // state normally prevents this.
                if (TextUtils.isEmpty(emailEditText.getText()) || TextUtils.isEmpty(verifyCodeEditText.getText())) {
                    return;
                }
                // Even with both fields filled, binding is refused with a prompt until a code
                // request has succeeded at least once.
                if (!codeSent) {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
                    return;
                }
                // Captured as finals so the asynchronous callback reports the exact email that was
                // submitted, even if the field is edited while the request runs.
                email = emailEditText.getText().toString();
                verifyCode = verifyCodeEditText.getText().toString();
                UserCenterRequest request = UserCenter2345Manager.getInstance().
                        emailEditV4(UserCenterConfig.syncCode, UserCenterConfig.fp, verifyCode, email, "");
                if (request == null) {
                    return;
                }

                request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {

                    @Override
                    public void onResponse(CommonV4Response<CommonEntity> commonEntity) {
                        super.onResponse(commonEntity);
                        if (commonEntity == null) return;

                        if (commonEntity.isSuccess()) {
                            reportEvent("", "bdsuccess");
                            DialogUtil.showToast(getApplicationContext(), "绑定成功");
                            // The callback is optional; when one is registered, it receives the
                            // new email before the screen finishes.
                            UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                            if (userInfoChangedCallback!=null){
                                userInfoChangedCallback.onEmailChanged(email);
                            }
                            finish();
                        } else {
                            // A server rejection keeps the screen open so the user can correct the
                            // code and tap bind again.
                            DialogUtil.showDialog(getApplicationContext(), commonEntity.message);
                            reportEvent("", "bdfailed");
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        super.onError(ex);
                        reportEvent("", "bdfailed");
                        // A network failure reports bdfailed and shows the text of the
                        // uc_bind_phone_failed resource, fetched through ResourceUtil.
                        DialogUtil.showDialog(getApplicationContext(), ResourceUtil.getString2(R.string.uc_bind_phone_failed));
                    }
                });

            }
        });
    }

    /**
     * Called after a successful code request. It builds the tick runnable and then starts the
     * countdown. Each tick decrements the counter, rewrites the label and reschedules itself 1000
     * ms later while the counter is above zero. For example, starting at 60, the 60th tick, about
     * 60 s in, shows "(0s)" and then calls stopCountdown, which restores "重新发送" and re-enables the
     * button.
     */
    public void addDarkGuide2() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        beginCountdown();
    }

}
