/*
 * First step of password recovery: the user types an account and passes a captcha, and the
 * server's reply about bound contacts decides the next screen. launch starts it from any Context.
 * Typing drives the clear icon and the enabled state of the next button. The next button runs the
 * captcha, whose result feeds findPassword; its reply stores the returned username, which
 * openEmailPage and openPhonePage forward. With both email and phone bound, or with neither,
 * control goes to PwdGetOtherActivity, and with exactly one it goes to the matching page.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.PhoneEmailData;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

import java.io.IOException;

import okhttp3.Request;

/**
 * 找回密码
 */

public class PwdGetByLocalActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private ImageView clearAccountButton;
    private Button nextButton;
    private TitleBarView titleBar;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LinearLayout firstLayout;
    private PhoneEmailData phoneEmailData;
    /**
     * Set by the text watcher to whether the account field has text, then copied to the next
     * button by addDarkGuide2.
     */
    private boolean nextEnabled = false;
    /**
     * Filled from the server reply, not from the typed account, and forwarded to the email and
     * phone pages.
     */
    private String username;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PwdGetByLocalActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; a null context does nothing.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_get_pwd_by_local_belongto_uc2345;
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

    /**
     * Unlike the email screen's move to the reset page, this screen is not finished, so back
     * returns here.
     */
    private void openEmailPage(String email) {
        Intent intent = new Intent();
        intent.setClass(this, PwdGetByEmail.class);
        intent.putExtra("email", email);
        intent.putExtra("username", username);
        startActivity(intent);
    }


    private void openPhonePage(String phone) {
        Intent intent = new Intent();
        intent.setClass(this, PwdGetByPhone.class);
        intent.putExtra("phone", phone);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    private void addDarkGuide2() {
        nextButton.setEnabled(nextEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        logEvent("zhmmsr", "", "show");
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_username);
        clearAccountButton = (ImageView) findViewById(R.id.iv_findpwd_clear_account);
        clearAccountButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("找回密码");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(this);
        firstLayout = (LinearLayout) findViewById(R.id.layout_first);
        firstLayout.setVisibility(View.VISIBLE);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has both text and focus; the focus
                // listener below covers focus changes that come without edits.
                if (TextUtils.isEmpty(s) ||
                        !accountInput.hasFocus()) {
                    clearAccountButton.setVisibility(View.GONE);
                } else {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextEnabled = !TextUtils.isEmpty(s);
                addDarkGuide2();
            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(accountInput.getText())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The arguments map in order to page name, position and event name, so callers pass the page
     * name first.
     */
    private void logEvent(String position, String eventName, String vaule) {
        StatisticsBuilder.create()
                .setPageName(position)
                .setPosition(eventName)
                .setEventName(vaule)
                .send();
    }


    @Override
    public void onClick(View v) {
        if (UiStyleUtils.isFastClick(300)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_findpwd_clear_account) {
            accountInput.setText("");
            clearAccountButton.setVisibility(View.GONE);
        } else if (i == R.id.btn_next) {
            // Next always runs the captcha first; findPassword reads the account field only when
            // the captcha result arrives, so any edit made while the captcha is open is what gets
            // sent.
            CaptchaManager.getInstance().startValidate(this,
                    CaptchaParams.forSession("PwdGetByLocalActivity"),
                    new CaptchaCallback() {
                        @Override
                        public void onCaptchaResult(String token, boolean success) {
                            findPassword(CaptchaManager.getInstance().getCaptchaId(success), token);
                        }

                        @Override
                        public void onFailed() {
                            DialogUtil.showDialogById(getApplicationContext(),
                                    R.string.uc_verCode_request_failed);
                        }

                        @Override
                        public void onValidateFailed() {
                            DialogUtil.showDialogById(getApplicationContext(),
                                    R.string.uc_vercode_validate_failed);
                        }
                    });

        } else if (i == R.id.title_btn_left) {
            logEvent("zhmmsr", "return", "click");
            finish();
        }
    }

    /**
     * Sends the typed account with the captcha id and token. The callbacks show a progress prompt
     * before the request and dismiss it afterwards.
     */
    private void findPassword(String captchaId, String captchaValue) {
        final String account = accountInput.getText().toString();
        UserCenterRequest request = UserCenter2345Manager.getInstance().findPasswordV4(
                account, captchaId, captchaValue);
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<PhoneEmailData>>() {
            @Override
            public void onBeforeRequest(Request request) {
                super.onBeforeRequest(request);
                UiStyleUtils.showMessage(PwdGetByLocalActivity.this, "正在请求服务器...");
            }

            @Override
            public void onAfterRequest() {
                super.onAfterRequest();
                UiStyleUtils.dismissPrompt();
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                UcLoginStatisticsUtils.sendLoginPageEvent("zhmmczmm", "", "unavailable");
                // On an exception the captcha for this session is dismissed. An IOException gets
                // the network message, and any other exception gets the generic request message.
                CaptchaManager.getInstance().dismissCaptcha("PwdGetByLocalActivity");

                if (error instanceof IOException) {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.network_exception);
                } else {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.request_exception);
                }
            }

            @Override
            public void onResponse(CommonV4Response<PhoneEmailData> response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // A successful reply with null data neither navigates nor shows a message.
                    if (response.data != null) {
                        phoneEmailData = response.data;
                        String email = response.data.getEmail();
                        String phone = response.data.getPhone();
                        // username is overwritten before either page opens, so the follow-up
                        // screens receive the server's value.
                        username = response.data.getUsername();
                        // 有邮箱 有手机
                        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                            logEvent("zhmmfs", "", "show");
                            try {
                                // Any exception while starting the choice screen is printed, and
                                // the user stays on this screen.
                                PwdGetOtherActivity.start(PwdGetByLocalActivity.this, phone, email, account);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 只有邮箱
                        } else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
                            openEmailPage(email);
                            // 只有手机
                        } else if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                            openPhonePage(phone);
                            // 没有绑定手机或者邮箱
                        } else {
                            logEvent("zhmmwbd", "", "show");
                            PwdGetOtherActivity.start(PwdGetByLocalActivity.this, "", "", account);
                        }
                    }
                } else {
                    // A server rejection dismisses the captcha and shows the server's message; on
                    // success the captcha is left to the screens that follow.
                    CaptchaManager.getInstance().dismissCaptcha("PwdGetByLocalActivity");
                    DialogUtil.showDialog(getApplicationContext(), response.message);
                }
            }
        });
    }
}
