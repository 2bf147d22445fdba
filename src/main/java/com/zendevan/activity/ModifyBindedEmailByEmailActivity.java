/*
 * Verifies the user's currently bound email before it can be changed. The send button runs a
 * captcha through CaptchaManager; only its result callback goes on to requestVerifyCode. A
 * successful send sets hasRequestCode and starts a 60-second resend countdown, driven by a Handler
 * that reposts mRun every second. The next button submits the typed code, and on success opens
 * ModifyBindedEmailByEmailModifyActivity with the returned token, then finishes. onStop and
 * onDestroy cancel the countdown so no tick stays posted after the screen goes away.
 */
package com.zendevan.activity;

import android.content.Intent;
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
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

/**
 * 验证邮箱页面
 */
public class ModifyBindedEmailByEmailActivity extends BaseActivity {

    /**
     * Besides naming the class, this is the session key passed to CaptchaParams.forSession.
     */
    private static final String TAG = "ModifyBindedEmailByEmailActivity";

    private EditText etVerifyCode;
    private TextView txt_tip;//用于显示帮助说明
    private Button btnSendVerifyCode;
    private Button btnNext;
    private ImageView imgClearCode;
    private TextView tvEmail;
    private TitleBarView mTitleBar;

    private String email;
    /**
     * Mirrors whether the code field is non-empty; updateNextButton copies it onto btnNext.
     */
    private boolean nxEnabled = false;
    private Handler handler;
    /**
     * Seconds left before a resend is allowed; startCountDown sets it to 60 and each mRun tick
     * lowers it by one.
     */
    private int countDown;
    /**
     * Set only after the server confirms a send and never reset here; the next button refuses to
     * check a code until it is true.
     */
    private boolean hasRequestCode;
    /**
     * Rebuilt on every successful send; stopCountDown can only cancel the instance held here,
     * since removeCallbacks matches by identity.
     */
    private Runnable mRun;

    @Override
    public int provideContentView() {
        return R.layout.activity_modify_binded_email_by_email_belongto_uc2345;
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("extra_email");
        // A no-argument Handler binds to the current thread's looper, so created in onCreate it
        // runs every tick on the UI thread, where touching the button is allowed.
        handler = new Handler();
        initViews();
        bindListeners();
        trackEvent("", "show");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here also re-enables the button, so after a user leaves mid-countdown and
        // returns, resend is available at once rather than resuming the timer.
        stopCountDown();
    }

    /**
     * 初始化各类View
     */
    private void initViews() {
        etVerifyCode = findViewById(R.id.etVerifyCode);
        txt_tip = findViewById(R.id.txt_tip);
        btnSendVerifyCode = findViewById(R.id.btnSendVerifyCode);
        btnNext = findViewById(R.id.btnNext);
        UiStyleUtils.applyButtonStyle(this, btnNext);
        imgClearCode = findViewById(R.id.img_clear_code);
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail.setText("已绑定邮箱：" + AccountMasker.maskAccount(email));
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("邮箱验证");
        mTitleBar.setBtnRightVisibility(View.GONE);
        // The help string is used as is unless a different official address is configured.
        if (TextUtils.isEmpty(UserCenterConfig.officialEmail) ||
                TextUtils.equals("2345.com", UserCenterConfig.officialEmail)) {
            txt_tip.setText(R.string.help_email_msg);
        } else {
            // String.replace swaps every occurrence of the default domain for the configured
            // address.
            txt_tip.setText(getString(R.string.help_email_msg).replace("2345.com", UserCenterConfig.officialEmail));
        }
    }

    /**
     * 验证码发送成功后开始重新发送的倒计时
     */
    public void addDarkGuide2() {
        // Each tick decrements first, then relabels. From 60, the first tick after one second
        // shows 59s; the sixtieth tick shows 0s and calls stopCountDown, which restores the plain
        // label and enables the button.
        mRun = new Runnable() {
            @Override
            public void run() {
                countDown--;
                btnSendVerifyCode.setText("重新发送(" + countDown + "s)");
                if (countDown > 0) {
                    handler.postDelayed(this, 1000L);
                } else {
                    //如果计算到0，则结束倒计时
                    stopCountDown();
                }
            }
        };
        // Order is safe either way, because mRun reads countDown only when it runs.
        startCountDown();
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // The label shows 60s immediately; the first decrement comes 1000 ms later.
        countDown = 60;
        if (handler != null) {
            handler.postDelayed(mRun, 1000L);
        }
        if (btnSendVerifyCode != null) {
            btnSendVerifyCode.setEnabled(false);
            btnSendVerifyCode.setText("重新发送(" + countDown + "s)");
        }
    }

    /**
     * 结束倒计时
     */
    private void stopCountDown() {
        if (handler != null) {
            // Also called when nothing is posted, from onStop and onDestroy; the button is
            // re-enabled either way.
            handler.removeCallbacks(mRun);
        }
        if (btnSendVerifyCode != null) {
            btnSendVerifyCode.setEnabled(true);
            btnSendVerifyCode.setText("重新发送");
        }
    }

    private void trackEvent(String position, String eventName) {
        // Every event shares this page name. The position names the control clicked, and is empty
        // for the page-show event.
        StatisticsBuilder.create().setPageName("jbyxyxyz")
                .setPosition(position)
                .setEventName(eventName).send();
    }

    @Override
    public void onViewInitialized() {

    }

    private void bindListeners() {
        mTitleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("return", "click");
                finish();
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including the clear button's setText(""), so clearing the
                // field disables Next.
                nxEnabled = !TextUtils.isEmpty(editable);
                updateNextButton();
            }
        });
        imgClearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etVerifyCode.setText("");
            }
        });

        btnSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("hqyzm", "click");
                // The code request waits for the captcha; failures show a dialog and send nothing.
                CaptchaManager manager = CaptchaManager.getInstance();
                CaptchaParams params = CaptchaParams.forSession(TAG);
                manager.startValidate(ModifyBindedEmailByEmailActivity.this, params, new CaptchaCallback() {
                    @Override
                    public void onValidateFailed() {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_vercode_validate_failed);
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById(getApplicationContext(),
                                R.string.uc_verCode_request_failed);
                    }

                    @Override
                    public void onCaptchaResult(String token, boolean success) {
                        // Runs whether or not the captcha succeeded; the success flag only selects
                        // which captcha id accompanies the token.
                        requestVerifyCode(CaptchaManager.getInstance().getCaptchaId(success), token);
                    }
                });
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 300 ms of the previous one are dropped, so one tap cannot send two
                // checks.
                if (UiStyleUtils.isFastClick(300L)) {
                    return;
                }
                // Guards the submit even though the button is normally disabled when the field is
                // empty.
                if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                    return;
                }
                if (!hasRequestCode) {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
                    return;
                }
                trackEvent("next", "click");
                // A null request means nothing was sent, and the click ends silently.
                UserCenterRequest mRequest = UserCenter2345Manager.getInstance().emailCheckVerifyCodeV4(UserCenterConfig.syncCode, UserCenterConfig.fp,
                        etVerifyCode.getText().toString());
                if (mRequest == null) {
                    return;
                }
                mRequest.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
                    @Override
                    public void onResponse(CommonV4Response<CommonEntity> response) {
                        super.onResponse(response);
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // The token from a successful check is the only data handed to the
                            // next screen.
                            Intent intent = new Intent(ModifyBindedEmailByEmailActivity.this, ModifyBindedEmailByEmailModifyActivity.class);
                            intent.putExtra("token", response.data.token);
                            startActivity(intent);
                            // Finishing here removes this screen, so going back from the next one
                            // skips it.
                            ModifyBindedEmailByEmailActivity.this.finish();
                        } else if (!TextUtils.isEmpty(response.message)) {
                            // A failure with an empty message shows nothing.
                            DialogUtil.showDialog(getApplicationContext(), response.message);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void performDataRequest() {

    }

    /**
     * 设置按钮的是否可点击
     */
    private void updateNextButton() {
        // Driven only by the text watcher; the countdown and hasRequestCode never change this
        // button.
        btnNext.setEnabled(nxEnabled);
    }


    /**
     * 向已绑定邮箱发送验证码请求
     */
    private void requestVerifyCode(String captchaId, String captchaToken) {
        // Every argument is a fixed value except the captcha id and token.
        UserCenterRequest mRequest = UserCenter2345Manager.getInstance().emailSendVerifyCodeV4(UserCenterConfig.syncCode, UserCenterConfig.fp,
                "", "oldBind", "", captchaId, captchaToken);
        if (mRequest == null) {
            return;
        }
        mRequest.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {
            @Override
            public void onResponse(CommonV4Response<CommonEntity> response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    DialogUtil.showToastById(getApplicationContext(), R.string.uc_verCode_request_success);
                    // Set before the countdown starts, so a code typed during the countdown can
                    // already be submitted.
                    hasRequestCode = true;
                    addDarkGuide2();
                } else if (!TextUtils.isEmpty(response.message)) {
                    DialogUtil.showDialog(getApplicationContext(), response.message);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A network error leaves the countdown unstarted and the send button enabled, so
                // the user can retry at once.
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    @Override
    public void bindEvent() {

    }
}
