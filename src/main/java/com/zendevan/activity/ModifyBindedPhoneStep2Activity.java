/*
 * Runs the step that verifies the currently bound phone before a new one is bound. It shows the
 * masked current number and requests an SMS code once a captcha passes, then starts a resend
 * countdown on the send button. The entered code is submitted to check the old phone, and on
 * success the screen hands off to BindPhoneActivity. codeSent links the two requests: Next refuses
 * to submit until a send request has returned code 200. The countdown fields are shared by the
 * ticking runnable and resetCountdownUi, which onDestroy also calls.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.BindPhoneTicketModel;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.OneButtonDialog2;

public class ModifyBindedPhoneStep2Activity extends BaseActivity {

    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch the send
     * button directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private EditText codeInput;
    private TextView phoneText;
    private Button sendCodeButton;
    private Button nextButton;
    private String phone;
    /**
     * Becomes true only after a send-code response with code 200, and it is never reset, so a
     * later failed resend does not lock Next again.
     */
    private boolean codeSent;
    /**
     * Seconds left, set to 60 by startCountdown and decremented once per tick by countdownTask.
     */
    private int countdown;
    private Runnable countdownTask;
    /**
     * Mirrors whether the code field holds text; it is applied to the button only from the text
     * watcher.
     */
    private boolean nextEnabled = false;
    private TitleBarView titleBar;
    private TextView servicePhoneText;
    private ImageView clearCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sends the page-shown event with an empty position.
        sendTrackingEvent("", "show");
    }

    @Override
    public int provideContentView()
    {
        return R.layout.activity_modify_binded_phone_step2_belongto_uc2345;
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments)
    {
        super.onHandleArguments(arguments);
        // initViews masks this value for display, so it must be read from the "phone" argument
        // before the views are initialized.
        this.phone = arguments.getString("phone");
    }

    @Override
    public void onViewInitialized()
    {
        initViews();
    }

    @Override
    public void performDataRequest()
    {

    }

    @Override
    public void bindEvent()
    {
        bindClickListeners();
    }

    private void initViews()
    {
        codeInput = findViewById(R.id.etVerifyCode);
        servicePhoneText = findViewById(R.id.txt_tip);
        sendCodeButton = findViewById(R.id.btnPhoneSendBindCode);
        nextButton = findViewById(R.id.btnNext);
        clearCodeView = findViewById(R.id.img_clear_code);
        phoneText = findViewById(R.id.tvPhone);
        phoneText.setText("已绑定手机：" + AccountMasker.maskAccount(this.phone));

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("手机验证");
        titleBar.setBtnRightVisibility(View.GONE);

        // Read once here; the click listener below captures this local, so later changes to the UI
        // option are not seen.
        String servicePhone = UserCenterSDK.getInstance().getUiOption().getServicePhone();
        servicePhoneText.setText(ResourceUtil.getFormattedString(this, R.string.help_phone_msg, servicePhone));
        servicePhoneText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + servicePhone));
                final PackageManager packageManager = getPackageManager();
                // Skipping the start when no app can handle ACTION_DIAL avoids an
                // ActivityNotFoundException on devices without a dialer.
                if (packageManager == null || intent.resolveActivity(packageManager) == null)
                {
                    return;
                }
                startActivity(intent);
            }
        });

        UiStyleUtils.applyButtonStyle(this, nextButton);

    }

    private void bindClickListeners()
    {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendTrackingEvent("return", "click");
                finish();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any non-empty text enables Next; the code's length and format are not checked
                // here.
                nextEnabled = !TextUtils.isEmpty(s);
                updateNextButton();
            }
        });
        clearCodeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                codeInput.setText("");
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sendTrackingEvent("hqyzm", "click");
                // The captcha runs before any SMS request; the session name is reused in
                // requestBindCode's error path to dismiss this same captcha.
                CaptchaManager.getInstance().startValidate(
                        ModifyBindedPhoneStep2Activity.this,
                        CaptchaParams.forSession("ModifyBindedPhoneStep2Activity"),
                        new CaptchaCallback()
                        {
                            @Override
                            public void onCaptchaResult(String sessionKey, boolean success)
                            {
                                // The success flag only selects which captcha id is sent, so the
                                // code is requested whether or not the captcha reported success,
                                // with the session key passed as the captcha result.
                                requestBindCode(CaptchaManager.getInstance().getCaptchaId(success), sessionKey);
                            }

                            @Override
                            public void onFailed()
                            {
                                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
                            }

                            @Override
                            public void onValidateFailed()
                            {
                                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_vercode_validate_failed);
                            }
                        });
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click is tracked before the fast-click check, so throttled taps are recorded
                // as well.
                sendTrackingEvent("next", "click");
                // Taps arriving within 500 ms of the previous one are dropped, which keeps a
                // double tap from sending two check requests.
                if (UiStyleUtils.isFastClick(500L))
                {
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText()))
                {
                    return;
                }
                // Without a successful send request there is no code to check, so the user is told
                // to request one first.
                if (!codeSent)
                {
                    DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
                    return;
                }
                UserCenterRequest request = UserCenter2345Manager.getInstance().checkOldPhoneV4(
                        UserCenterConfig.syncCode,
                        UserCenterConfig.fp,
                        codeInput.getText().toString());
                // A null request means nothing is sent and the tap ends silently.
                if (request == null)
                {
                    return;
                }
                request.execute(new JsonCallback<CommonV4Response<BindPhoneTicketModel>>()
                {
                    @Override
                    public void onResponse(CommonV4Response<BindPhoneTicketModel> response)
                    {
                        super.onResponse(response);
                        // The response can arrive after the activity has finished, so UI work is
                        // skipped unless the context is still usable.
                        if (ContextUtils.checkContext(ModifyBindedPhoneStep2Activity.this))
                        {
                            if (response != null)
                            {
                                if (response.code == 200)
                                {
                                    // BindPhoneActivity gets bindType 2, the code the user typed
                                    // and the token from the check response. This screen then
                                    // finishes, so Back does not return to it.
                                    Intent intent = new Intent(ModifyBindedPhoneStep2Activity.this, BindPhoneActivity.class);
                                    intent.putExtra("bindType", 2);
                                    intent.putExtra("editCode", codeInput.getText().toString());
                                    intent.putExtra("token", response.data.token);
                                    startActivity(intent);
                                    finish();
                                }
                                else
                                {
                                    // Any code other than 200 shows the server message, or the
                                    // default text when that message is empty.
                                    showErrorDialog(response.message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        // On a network error only the base callback runs; unlike the send-code
                        // path, no dialog is shown here.
                        super.onError(e);
                    }
                });
            }
        });
    }

    private void requestBindCode(final String captchaId, String captchaResult)
    {
        // Requests the SMS code with the "oldBind" type, two empty arguments and the captcha id
        // and result from the captcha callback.
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendBindCodeForSdkV4(
                UserCenterConfig.syncCode,
                UserCenterConfig.fp,
                "oldBind",
                "",
                "",
                captchaId,
                captchaResult);
        if (request == null)
        {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<Void>>()
        {
            @Override
            public void onResponse(CommonV4Response<Void> response)
            {
                super.onResponse(response);
                if (ContextUtils.checkContext(ModifyBindedPhoneStep2Activity.this))
                {
                    if (response != null)
                    {
                        if (response.code == 200)
                        {
                            // Setting codeSent before starting the countdown means Next can submit
                            // as soon as the success toast appears.
                            codeSent = true;
                            DialogUtil.showToastById(getApplicationContext(), R.string.uc_verCode_request_success);
                            addDarkGuide2();
                        }
                        else
                        {
                            showErrorDialog(response.message);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e)
            {
                super.onError(e);
                // Failure is recorded under a separate page name, and the captcha for this session
                // is closed before the error dialog is shown.
                UcLoginStatisticsUtils.sendLoginPageEvent("bdsj", "hqyzm", "unavailable");
                CaptchaManager.getInstance().dismissCaptcha("ModifyBindedPhoneStep2Activity");
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    private void showErrorDialog(String message)
    {
        OneButtonDialog2 dialog = OneButtonDialog2.create(this);
        // An empty or null server message falls back to the fixed default text.
        dialog.setMessage(TextUtils.isEmpty(message) ? "发送失败" : message);
        dialog.show();
    }

    private void updateNextButton()
    {
        nextButton.setEnabled(nextEnabled);
    }

    private void sendTrackingEvent(String pos, String eventName)
    {
        StatisticsBuilder.create()
                .setPageName("jbsjsjyz")
                .setPosition(pos)
                .setEventName(eventName)
                .send();
    }

    // Starts the 60-second resend countdown shown on the send-code button.
    public void addDarkGuide2()
    {
        // Each tick decrements first and then shows the new value. From 60, the first tick after
        // one second shows 59s. The tick that reaches 0 briefly sets the 0s text, and
        // resetCountdownUi then replaces it, so the button stays disabled for about sixty seconds.
        countdownTask = new Runnable()
        {
            @Override
            public void run()
            {
                countdown--;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0)
                {
                    // The runnable reposts itself, so only one tick is pending at a time.
                    handler.postDelayed(this, 1000L);
                }
                else
                {
                    resetCountdownUi();
                }
            }
        };
        // countdownTask must be assigned before startCountdown posts it. The send button is
        // disabled at the same moment, so a second countdown cannot be started while one is
        // running.
        startCountdown();
    }

    private void startCountdown()
    {
        // The initial label is written directly here because the first tick runs only after one
        // second.
        countdown = 60;
        if (handler != null)
        {
            handler.postDelayed(countdownTask, 1000L);
        }
        if (sendCodeButton != null)
        {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
        }
    }

    private void resetCountdownUi()
    {
        if (handler != null)
        {
            // Removing the pending tick stops the countdown early, as onDestroy needs, and is
            // harmless when the task has already run out.
            handler.removeCallbacks(countdownTask);
        }
        if (sendCodeButton != null)
        {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops any pending tick so the main-thread handler does not keep updating this destroyed
        // activity's button.
        resetCountdownUi();
    }
}
