/*
 * Second step of password recovery by email: it shows the bound address passed in by the previous
 * screen, sends an email code after a captcha passes, then checks the typed code and moves to the
 * reset page with the token the server returns. onCreate reads the "email" and "username" extras.
 * The get-code button goes through CaptchaManager into sendCodeForEmail, whose success sets
 * codeSent and starts a 60-second resend countdown. The next button runs verifyCode, which calls
 * the server only once codeSent is true and hands the returned token to openResetPage. The
 * countdown counter, runnable and get-code button state are shared by addDarkGuide2,
 * startCountdown, stopCountdown and onDestroy.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.TokenModel;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.ui.base.BaseActivity;

/**
 * 申请验证码以及校验验证码
 */
public class PwdGetByEmail extends BaseActivity implements View.OnClickListener {

    @Override
    public int provideContentView() {
        return R.layout.activity_get_pwd_by_email_belongto_uc2345;
    }

    @Override
    public void onViewInitialized() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews binds pwdTipView, which the following lines write into, so it has to run
        // before the extras are used.
        initViews();
        email = getIntent().getStringExtra("email");
        username = getIntent().getStringExtra("username");
        try {
            // A missing "email" extra does not throw here: Java string concatenation turns null
            // into the text "null", so the tip shows that literally.
            pwdTipView.setText("已绑定邮箱：" + email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logEvent("", "show");
    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void bindEvent() {

    }

    /**
     * Sends one statistics event under this screen's fixed page name; the page-show event passes
     * an empty position, and clicks pass a short key.
     */
    private void logEvent(String position, String eventName) {
        StatisticsBuilder.create()
                .setPageName("zhmmyxyz")
                .setPosition(position)
                .setEventName(eventName)
                .send();
    }

    /**
     * An empty or null token does nothing, leaving the user on this screen with no message. On
     * success this screen finishes, so going back from the reset page skips the code step; the
     * username travels under the key "userName".
     */
    private void openResetPage(String token) {
        if (!StringUtils.isEmpty(token)) {
            Intent intent = new Intent(PwdGetByEmail.this, PwdResetActivity.class);
            intent.putExtra("userName", username);
            intent.putExtra("token", token);
            startActivity(intent);
            finish();
        }
    }

    private TitleBarView titleBar;

    private TextView pwdTipView;
    private TextView tipView;

    private EditText msgCodeInput;
    private ImageView clearMsgButton;
    private Button getMsgCodeButton;
    private Button nextButton;

    /**
     * Both come from the launching intent; username is sent with the code request and with the
     * code check.
     */
    private String email;
    private String username;

    private void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("邮箱验证");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("return", "click");
                finish();
            }
        });
        pwdTipView = (TextView) findViewById(R.id.txt_get_pwd_tip);
        tipView = (TextView) findViewById(R.id.txt_tip);
        msgCodeInput = (EditText) findViewById(R.id.et_msg_code);
        clearMsgButton = (ImageView) findViewById(R.id.img_clear_msg);
        getMsgCodeButton = (Button) findViewById(R.id.btn_get_msg_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        UiStyleUtils.applyButtonStyle(this, nextButton);
        clearMsgButton.setOnClickListener(this);
        getMsgCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // 展示不一样的客服邮箱
        String contactEmailAddress = UserCenterConfig.officialEmail;
        // The help text is rewritten only when a non-empty official email differs from the domain
        // literal inside the string resource; otherwise the resource is shown unchanged.
        if (!TextUtils.isEmpty(contactEmailAddress) && !TextUtils.equals("2345.com", contactEmailAddress)) {
            String help_email_msg = getString(R.string.help_email_msg);
            help_email_msg = help_email_msg.replace("2345.com", contactEmailAddress);
            tipView.setText(help_email_msg);
        } else {
            tipView.setText(R.string.help_email_msg);
        }
        msgCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled exactly while the code field holds text; verifyCode still
                // re-checks for empty input itself.
                nextButton.setEnabled(!TextUtils.isEmpty(s) && s.length() > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiStyleUtils judges too fast within a 300 ms window are ignored, before any
        // logging or request.
        if (UiStyleUtils.isFastClick(300)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_clear_msg) {
            msgCodeInput.setText("");
            clearMsgButton.setVisibility(View.GONE);
        } else if (id == R.id.btn_get_msg_code) {
            logEvent("hqyzm", "click");
            // The code is never requested directly: the captcha must finish first, and its token
            // plus the id that getCaptchaId picks from the success flag are passed to
            // sendCodeForEmail. Failing to load or to pass the captcha only shows a dialog.
            CaptchaManager.getInstance().startValidate(this,
                    CaptchaParams.forSession("PwdGetByEmail"),
                    new CaptchaCallback() {
                        @Override
                        public void onCaptchaResult(String token, boolean success) {
                            sendCodeForEmail(CaptchaManager.getInstance().getCaptchaId(success), token);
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
        } else if (id == R.id.btn_next) {
            logEvent("next", "click");
            verifyCode();
        }
    }

    /**
     * 申请邮箱的验证码
     */
    private void sendCodeForEmail(String captchaId, String captchaValue) {
        // The request names the "email" channel for this username; when the manager returns no
        // request, the method ends without any feedback.
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForFindPasswordV4(username, "email",
                captchaId, captchaValue);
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
                // Success marks codeSent before starting the countdown, so a code typed right away
                // is accepted by verifyCode. Server rejections show the server's own message, and
                // exceptions show a generic request-failed dialog.
                if (response.isSuccess()) {
                    codeSent = true;
                    DialogUtil.showToastById(getApplicationContext(), R.string.uc_verCode_request_success);
                    addDarkGuide2();
                } else {
                    DialogUtil.showDialog(getApplicationContext(), response.message);
                }

            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    /**
     * countdown holds the seconds left before a resend is allowed. codeSent is only ever set to
     * true and never cleared, so one successful send is enough for every later verify attempt on
     * this screen.
     */
    private int countdown;
    private boolean codeSent;
    private Runnable countdownRunnable;

    /**
     * The label shows 60 at once and the first tick is posted one second later, so it reads 60s
     * for the first second and 59s after it.
     */
    private void startCountdown() {
        countdown = 60;
        handlerPostDelayed(countdownRunnable, 1000);
        if (getMsgCodeButton != null) {
            getMsgCodeButton.setEnabled(false);
            getMsgCodeButton.setText("重新发送(" + 60 + "s)");
        }
    }

    private void stopCountdown() {
        handlerRemoveCallback(countdownRunnable);
        if (getMsgCodeButton != null) {
            getMsgCodeButton.setEnabled(true);
            getMsgCodeButton.setText("重新发送");
        }
    }

    /**
     * Each successful send builds a new runnable and replaces the stored one, and startCountdown
     * then resets the counter to 60. The get-code button stays disabled while the countdown runs,
     * so a second send cannot start during it.
     */
    public void addDarkGuide2() {
        countdownRunnable = new Runnable() {

            @Override
            public void run() {
                // Each tick decrements and then reposts itself while the count is positive.
                // Starting at 60, the sixtieth tick reaches 0, briefly shows "(0s)" and calls
                // stopCountdown instead of reposting, which re-enables the button.
                countdown--;
                getMsgCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0) {
                    handlerPostDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        startCountdown();
    }

    /**
     * Empty input returns silently; without a sent code it asks the user to request one first. A
     * successful reply with no data shows a generic error, and otherwise its token goes to
     * openResetPage.
     */
    private void verifyCode() {
        final String code = msgCodeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!codeSent) {
            DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
            return;
        }

        UserCenterRequest request = UserCenter2345Manager.getInstance().checkCodeForFindPasswordV4(username, "email", code);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<TokenModel>>() {
            @Override
            public void onResponse(CommonV4Response<TokenModel> response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    if (response.data == null) {
                        DialogUtil.showDialog(getApplicationContext(), getApplicationContext().getString(R.string.request_exception));
                        return;
                    }
                    openResetPage(response.data.token);
                } else {
                    DialogUtil.showDialog(getApplicationContext(), response.message);
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                DialogUtil.showDialog(getApplicationContext(), getApplicationContext().getString(R.string.request_exception));
                // Only exceptions record this "unavailable" statistics event; rejections from the
                // server do not.
                UcLoginStatisticsUtils.sendLoginPageEvent("zhmmyxyz", "check", "unavailable");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown stops changing the button once the screen is
        // gone.
        stopCountdown();
    }
}
