/*
 * Lets the user enter a phone number, pass a captcha, request an SMS code and then submit either a
 * phone bind or a phone change. onHandleArguments reads the mode flags and, in V4 mode, the login
 * model. The text watchers keep phoneValid and codeFilled current, and these two flags enable the
 * send and bind buttons. The send button runs the captcha first; sendInterval then asks for the
 * SMS code and, on code 200, sets captchaValidated and starts a 60-second countdown. The skip,
 * back and title-back paths and a successful bind all leave through backToUserCenter, which in V4
 * mode hands the login model back as the result.
 */
package com.zendevan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UcBindPhoneCallback;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.ProcessDataV4Model;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.OneButtonDialog2;

import java.util.regex.Pattern;

/**
 *绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity {
    /**
     * Any value other than 1 takes the change-phone branch in both sendInterval and the bind
     * click.
     */
    private int bindType=1;    //1=绑定手机  2=更换手机
    /**
     * Read only in the change-phone branch, by sendBindCodeForSdkV4 and editPhoneV4.
     */
    private String token;     //换绑需用的参数
    private boolean canSkip;  //是否可跳过绑定

    private boolean isV4; //是否是v4登录，如果是取loginModel保存的参数
    /**
     * Assigned only when isV4 is true, so it stays null in other modes.
     */
    private LoginModelV4 loginModel; //v4返回数据
    private int loginType;    //本次登录类型
    private TitleBarView titleBar;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView tipText;
    private Button sendCodeButton;
    private Button bindButton;
    private Pattern phonePattern = Pattern.compile("\\d+(-\\d+)*");
    private ImageView clearPhoneImage;
    private ImageView clearCodeImage;
    //------按钮状态
    private boolean phoneValid = false; //手机号有效
    private boolean codeFilled = false; //验证码有内容
    /**
     * Set to true only when a code request returns 200. The bind click refuses to submit until
     * then, whatever the button state.
     */
    private boolean captchaValidated = false;  //验证码已发送成功
    /**
     * Seconds left in the resend countdown. handlerAgainPost sets it to 60 and each tick of
     * countdownRunnable lowers it by one.
     */
    private int countdown;
    /**
     * A new instance is built on every startCountdown. stopInterval removes it from the handler.
     */
    private Runnable countdownRunnable;

    @Override
    public int provideContentView() {
        return R.layout.activity_bind_phone_belongto_uc2345;
    }

    @Override
    public void onViewInitialized() {
        initViews();
    }

    @Override
    public void bindEvent() {
        initListeners();
    }

    @Override
    public void performDataRequest() {
    }

    @Override
    public void onHandleArguments(@NonNull Bundle arguments) {
        // Defaults: bindType 1 (bind), no token, canSkip false, isV4 false.
        super.onHandleArguments(arguments);
        bindType = arguments.getInt("bindType",1);
        token = arguments.getString("token",null);
        canSkip = arguments.getBoolean("canSkip",false);
        isV4 = arguments.getBoolean("isV4",false);
        if(isV4){
            // The model must carry processData, because the popupCount call below reads its
            // subType and step.
            loginModel = (LoginModelV4) arguments.getSerializable("loginmodelv4");
            loginType = arguments.getInt("loginType",0);
            UserCenter2345Manager instance = UserCenter2345Manager.getInstance();
            UserCenterRequest request = instance.popupCount(loginModel.syncCode,loginModel.processData.subType,loginModel.processData.step,loginModel.fp);
            if(request != null){
                // Both callbacks only call super, so the popupCount result does not change this
                // screen.
                request.execute(new JsonCallback<CommonV4Response<Void>>() {
                    @Override
                    public void onResponse(CommonV4Response<Void> response) {
                        super.onResponse(response);

                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * view 事件和初始化数据
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.etPhone);
        codeEditText = (EditText) findViewById(R.id.etVerifyCode);
        tipText = (TextView) findViewById(R.id.txt_tip);

        sendCodeButton = (Button) findViewById(R.id.btnPhoneSendBindCode);
        bindButton = (Button) findViewById(R.id.btnBinding);

        clearCodeImage = (ImageView) findViewById(R.id.img_clear_code);
        clearPhoneImage = (ImageView) findViewById(R.id.img_clear_phone);

        //titleview
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // The right title button is hidden here. initListeners shows it again only when canSkip is
        // set.
        titleBar.setTitle("绑定手机");
        titleBar.setBtnRightVisibility(View.GONE);
        UiStyleUtils.applyButtonStyle(this, bindButton);
        //服务电话提示，点击拨号
        tipText.setText(ResourceUtil.getFormattedString(this, R.string.help_phone_msg, UserCenterSDK.getInstance().getUiOption().getServicePhone()));
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + UserCenterSDK.getInstance().getUiOption().getServicePhone());
                intent.setData(data);
                PackageManager pm = getPackageManager();
                // The dial intent starts only if some activity resolves ACTION_DIAL. On a device
                // with no dialer the tap does nothing instead of throwing.
                if (pm != null && intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Listener事件
     */
    private void initListeners() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or text that AccountMasker rejects makes the phone invalid.
                // onPhoneChanged then refreshes both buttons from the new flag.
                phoneValid = (!TextUtils.isEmpty(s) && AccountMasker.isPhoneNumber(s.toString()));
                onPhoneChanged();
                // The clear icon shows only when the field has text and has focus. The focus
                // listener below applies the same rule when focus changes.
                if(!TextUtils.isEmpty(s) && phoneEditText.hasFocus()){
                    clearPhoneImage.setVisibility(View.VISIBLE);
                }else {
                    clearPhoneImage.setVisibility(View.GONE);
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!TextUtils.isEmpty(phoneEditText.getText()) && hasFocus){
                    clearPhoneImage.setVisibility(View.VISIBLE);
                }else {
                    clearPhoneImage.setVisibility(View.GONE);
                }
            }
        });
        clearPhoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets phoneValid, disables the
                // buttons and hides this icon.
                phoneEditText.setText("");
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts; its length is not checked here.
                codeFilled = !TextUtils.isEmpty(s);
                checkBindButton();
            }
        });
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent("return", "click");
                backToUserCenter();
            }
        });
        // Without canSkip the right button stays hidden, so the only ways out are back or a
        // successful bind.
        if(canSkip){
            titleBar.setBtnRightText("跳过");
            titleBar.getBtnRight().setOnClickListener(this::onSkipClicked);
        }
        clearCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEditText.setText("");
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("hqyzm", "click");
                // The captcha runs under the session key "BindPhoneActivity", the same key the
                // network-error path in sendInterval dismisses. On success the captcha id and
                // userId go on to sendInterval.
                CaptchaManager.getInstance().startValidate(BindPhoneActivity.this, CaptchaParams.forSession("BindPhoneActivity"), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String userId, boolean isSuspect) {
                        sendInterval(CaptchaManager.getInstance().getCaptchaId(isSuspect), userId);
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
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent("bd", "click");
                // If either field is empty the click is ignored with no message. The button is
                // normally enabled only when both flags are true.
                if (!TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(codeEditText.getText())) {
                    if (!captchaValidated) {
                        DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
                        return;
                    }
                    final String phone = phoneEditText.getText().toString();
                    String code = codeEditText.getText().toString();
                    // The global UserCenterConfig values win. loginModel's syncCode and fp are
                    // used only when the global one is empty.
                    String syncCode = StringUtils.isEmpty(UserCenterConfig.syncCode)? loginModel.syncCode:UserCenterConfig.syncCode;
                    String fp = StringUtils.isEmpty(UserCenterConfig.fp) ? loginModel.fp : UserCenterConfig.fp;
                    UserCenterRequest request;
                    if(bindType == 1){ //绑定
                        // The subType comes from loginModel's processData, or an empty string when
                        // there is no model.
                        request = UserCenter2345Manager.getInstance().bindPhoneV4(phone,code,syncCode,loginModel == null ? "" : loginModel.processData.subType,fp);
                    }else { //换绑
                        request =UserCenter2345Manager.getInstance().editPhoneV4(phone,code,syncCode,fp,token);
                    }
                    // A null request ends the click with no feedback to the user.
                    if(request == null) return;
                    request.execute(new JsonCallback<CommonV4Response<ProcessDataV4Model>>() {
                        @Override
                        public void onResponse(CommonV4Response<ProcessDataV4Model> response) {
                            super.onResponse(response);
                            if(response.isSuccess()){
                                reportEvent("", "bdsuccess");
                                DialogUtil.showToast(getApplicationContext(), "绑定成功");
                                UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                                if (userInfoChangedCallback != null) {
                                    userInfoChangedCallback.onPhoneChanged(phone);
                                }
                                // canSkip is set before leaving, so the V4 result reports the bind
                                // as done and the "please finish binding" toast is not shown.
                                canSkip = true;
                                backToUserCenter();
                            }else {
                                reportEvent("", "bdfailed");
                                // Failure UI is skipped when ContextUtils.checkContext rejects
                                // this activity.
                                if (!ContextUtils.checkContext(BindPhoneActivity.this))
                                    return;
                                // A host that registered a UcBindPhoneCallback gets the code and
                                // message. Otherwise a dialog shows the server message.
                                if(hasBindPhoneCallback()){
                                    notifyBindFailed(response.code,response.message);
                                }else {
                                    showErrorDialog(response.message);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            reportEvent("", "bdfailed");
                            DialogUtil.showDialog(getApplicationContext(), ResourceUtil.getString2(R.string.uc_bind_phone_failed));
                        }
                    });
                }
            }
        });
    }
    private void showErrorDialog(String msg){
        // An empty server message is replaced with the fixed text "发送失败".
        OneButtonDialog2 dialog=OneButtonDialog2.create(this);
        if(TextUtils.isEmpty(msg)){
            msg="发送失败";
        }
        dialog.setMessage(msg);
        dialog.show();
    }
    /**
     *是否设置了绑定手机回调
     */
    private boolean hasBindPhoneCallback(){
        return UserCenterSDK.getInstance().getBindPhoneCallback()!=null ;
    }

    private void notifyBindFailed(int code,String msg){
        // Reads the callback again and checks it for null itself, so it can be called without
        // hasBindPhoneCallback.
        UcBindPhoneCallback bindPhoneCallback =UserCenterSDK.getInstance().getBindPhoneCallback();
        if(bindPhoneCallback!=null){
            bindPhoneCallback.onBindFailed(code,msg);
        }
    }

    private void onSkipClicked(View view){
        // Skipping behaves exactly like going back; canSkip is already true whenever this button
        // is visible.
        backToUserCenter();
    }
    private void backToUserCenter(){
        // In V4 mode the caller always gets RESULT_OK with the model, loginType and canSkip, even
        // if nothing was bound. Outside V4 mode the activity just finishes with no result set.
        if(isV4){
            Intent intent = new Intent();
            intent.putExtra("loginmodelv4",loginModel);
            intent.putExtra("loginType",loginType);
            intent.putExtra("canSkip",canSkip);
            if(!canSkip){
                ToastUtils.showLongToast("请完成绑定手机号操作");
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        // System back goes through the same path, so a V4 caller still gets its result.
        backToUserCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick, so the runnable stops updating the button after
        // destroy.
        stopInterval();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportEvent("", "show");
    }

    /**
     * 统计事件
     * position:eventName:click
     * @param position
     * @param eventName
     */
    private void reportEvent(String position, String eventName) {
        // Every event goes under page "bdsj". Non-click events such as "show" and "bdsuccess" use
        // an empty position.
        StatisticsBuilder.create().setPageName("bdsj").setPosition(position).setEventName(eventName).send();
    }

    /**
     * 手机改变
     */
    private void onPhoneChanged() {
        checkSendButton();
        checkBindButton();
    }

    /**
     * 手机发生变化，检查发送验证码按钮
     */
    @SuppressLint("SetTextI18n")
    private void checkSendButton() {
        // A valid number cancels any running countdown. Editing the number mid-countdown therefore
        // re-enables sending at once, and the label set here replaces the "重新发送" that stopInterval
        // writes.
        if (phoneValid) {
            stopInterval();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("获取验证码");
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * 验证码状态改变，手机状态改变
     */
    private void checkBindButton() {
        // captchaValidated is left out on purpose; it is checked only when the button is clicked.
        boolean bindEnabled = codeFilled && phoneValid;
        bindButton.setEnabled(bindEnabled);
    }

    /**
     * 开启统一的计时功能
     */
    @SuppressLint("SetTextI18n")
    public void startCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The counter drops before it is shown. Starting at 60, the first tick (after 1 s)
                // shows 59s, and the 60th tick shows 0s and calls stopInterval.
                countdown--;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0) {
                    handlerPostDelayed(this, 1000);
                } else {
                    stopInterval();
                }
            }
        };
        // The runnable must exist before handlerAgainPost posts it.
        handlerAgainPost();
    }

    /**
     * 开启计时，并更改按钮状态为不可点击
     */
    @SuppressLint("SetTextI18n")
    private void handlerAgainPost() {
        // The counter is reset before the first post, so a restart begins again from 60 and not
        // from the old value.
        countdown = 60;
        handlerPostDelayed(countdownRunnable, 1000);
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
        }
    }

    /**
     * 终止计时功能，更改按钮状态为可点击
     */
    @SuppressLint("SetTextI18n")
    private void stopInterval() {
        handlerRemoveCallback(countdownRunnable);
        // Whether the countdown ran out or was cancelled, sending is re-enabled and the label
        // reads "重新发送".
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }

    /**
     * Asks for the SMS code once the captcha has passed. signCode is the captcha id and focusPhone
     * is the captcha userId.
     */
    private void sendInterval(String signCode, String focusPhone) {
        // An empty phone returns here without a request, even though the captcha has already
        // succeeded.
        if(TextUtils.isEmpty(phoneEditText.getText()))  return;
        UserCenterRequest request;
        if (bindType == 1) {
            // Bind mode uses the "bind" scene. Change mode instead sends the global syncCode and
            // fp, the "newBind" scene and the token.
            request = UserCenter2345Manager.getInstance().sendCodeForPhoneLogin(phoneEditText.getText().toString(), "bind",
                    signCode, focusPhone);
        } else {
            request = UserCenter2345Manager.getInstance()
                    .sendBindCodeForSdkV4(UserCenterConfig.syncCode, UserCenterConfig.fp,  "newBind", phoneEditText.getText().toString(), token,signCode, focusPhone);
        }
        if (request == null) {
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<Void>>() {
            @Override
            public void onResponse(CommonV4Response<Void> response) {
                super.onResponse(response);
                // If the activity fails ContextUtils.checkContext or the response is null, control
                // falls through to the generic failure dialog below.
                if (ContextUtils.checkContext(BindPhoneActivity.this) && response != null) {
                    // Only code 200 counts as success here, while the bind request relies on
                    // isSuccess().
                    if (response.code == 200) {
                        captchaValidated = true;
                        DialogUtil.showToastById(getApplicationContext(), R.string.uc_verCode_request_success);
                        startCountdown();
                    } else {
                        if (hasBindPhoneCallback()) {
                            notifyBindFailed(response.code, response.message);
                        } else {
                            showErrorDialog(response.message);
                        }
                    }
                    return;
                }
                DialogUtil.showDialogById(getApplicationContext(), R.string.uc_verCode_request_failed);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A network error logs "unavailable" and closes the captcha session opened by the
                // send button.
                UcLoginStatisticsUtils.sendLoginPageEvent("bdsj", "hqyzm", "unavailable");
                CaptchaManager.getInstance().dismissCaptcha("BindPhoneActivity");
                DialogUtil.showDialogById(getApplicationContext(),R.string.uc_verCode_request_failed);
            }
        });
    }
}
