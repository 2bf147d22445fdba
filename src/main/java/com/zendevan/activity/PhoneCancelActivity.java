/*
 * Runs the account-cancellation screen that is confirmed by an SMS code sent to the bound phone.
 * The arguments supply a LoginGuideModel, whose phone is shown masked and whose logoff type and
 * way go into the cancel request. The send button first passes a captcha session and then asks for
 * a code with the login ticket; a 200 reply sets codeSent and starts a 60-second countdown on a
 * main-looper Handler. The next button needs a non-empty code, a successful send and a ticket,
 * then runs a second captcha session and submits the cancel request; on success it notifies the
 * account callback, opens CancelSuccessActivity and finishes with RESULT_OK.
 */
package com.zendevan.activity;

import android.app.Activity;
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
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginGuideModel;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.OneButtonDialog2;

public class PhoneCancelActivity extends BaseActivity {
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button nextButton;
    private ImageView clearCodeView;
    private TextView phoneText;
    private TextView tipText;
    private TitleBarView titleBar;
    /**
     * Mirrors whether the code field is non-empty; updateNextButton copies it to the next button.
     */
    private boolean nextEnabled = false;
    private String phone;
    /**
     * Set only by a 200 reply to the send-code request and never cleared, so one successful send
     * per activity instance unlocks the next button.
     */
    private boolean codeSent;
    /**
     * Set to 60 by startCountdown and decremented once per tick by countdownTask.
     */
    private int countdownSeconds;
    /**
     * Bound to the main looper so each countdown tick runs on the UI thread, where it changes the
     * send button's text.
     */
    private Handler handler = new Handler(Looper.getMainLooper(  ));
    /**
     * Created in addDarkGuide2; stopCountdown removes it from the handler.
     */
    private Runnable countdownTask;
    private LoginGuideModel guideModel;

    @Override
    public void onStop(  ) {
        super.onStop(  );
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments( bundle );
        // Reads the model under the "bean" key; phone is copied only when a model is present,
        // otherwise it stays null for the masked display.
        guideModel = (LoginGuideModel) bundle.getSerializable( "bean" );
        if (guideModel != null) {
            phone = guideModel.phone;
        }
    }

    private void recordEvent(String position, String eventName) {
        // Every event from this screen uses the page name "zhzx", the same page name the send-code
        // error path reports.
        StatisticsBuilder.create(  ).setPageName( "zhzx" ).setPosition( position ).setEventName( eventName ).send(  );
    }

    @Override
    public void onViewInitialized(  ) {
        this.initViews(  );
    }

    @Override
    public void performDataRequest(  ) {

    }

    private void updateNextButton() {
        nextButton.setEnabled( nextEnabled );
    }

    @Override
    public int provideContentView(  ) {
        return R.layout.activity_phone_cancel_uc2345;
    }

    private void showMessage(String message) {
        OneButtonDialog2 dialog = OneButtonDialog2.create( this );
        // Falls back to a fixed message when the server returns a null or empty message.
        dialog.setMessage( TextUtils.isEmpty( message ) ? "发送失败" : message );
        dialog.show();
    }

    @Override
    public void onDestroy(  ) {
        super.onDestroy();
        // Removes any pending tick so the countdown runnable is not run again after the activity
        // is destroyed.
        stopCountdown();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate( bundle );
        this.recordEvent( "", "show" );
    }

    @Override
    public void bindEvent(  ) {
        bindListeners();
    }

    /**
     * Without a login ticket it shows a toast and sends nothing; the captcha id and value come
     * from the send button's captcha callback.
     */
    private void sendVerifyCode(String captchaId, String captchaValue) {
        String ticket = UserCenterConfig.ticket;
        if (StringUtils.isEmpty( ticket )) {
            ToastUtils.showLongToast( "请先登录" );
            return;
        }

        UserCenterRequest request = UserCenter2345Manager.getInstance().sendLogoOffCodeForSdkV4( ticket, captchaId, captchaValue );
            // A null request ends the flow silently, with no message to the user.
            if (request == null) {
                return;
            }
            request.execute( new JsonCallback<CommonV4Response<Void>>() {
                public void onResponse(CommonV4Response<Void> response) {
                    super.onResponse( response );
                    // Ignores the reply when ContextUtils.checkContext rejects this activity, so
                    // no UI is touched after the screen is gone.
                    if (!ContextUtils.checkContext( PhoneCancelActivity.this )) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    // Code 200 marks the code as sent and starts the resend countdown; any other
                    // code shows the server message in a dialog.
                    if (response.code == 200) {
                        codeSent = true;
                        DialogUtil.showToastById( getApplicationContext(), R.string.uc_verCode_request_success );
                        addDarkGuide2();
                    } else {
                        showMessage( response.message );
                    }
                }

                public void onError(Exception e) {
                    super.onError( e );
                    UcLoginStatisticsUtils.sendLoginPageEvent( "zhzx", "hqyzm", "unavailable" );
                    // Dismisses the captcha for the same session key the send button used, the
                    // class simple name, before the failure dialog is shown.
                    CaptchaManager.getInstance().dismissCaptcha( PhoneCancelActivity.class.getSimpleName() );
                    DialogUtil.showDialogById( getApplicationContext(), R.string.uc_verCode_request_failed );
                }
            } );
    }

    /**
     * Sends the ticket, the model's logoffType and logoffWay, the typed code and the captcha pair.
     */
    private void cancelAccount(String ticket, String captchaId, String captchaValue) {
        UserCenterRequest request = UserCenter2345Manager.getInstance().cancelAccountPhoneV4( ticket, guideModel.logoffType, guideModel.logoffWay, codeEdit.getText().toString(), captchaId, captchaValue );
            if (request == null) {
                return;
            }
            request.execute( new JsonCallback<CommonV4Response<Void>>() {
                public void onResponse(CommonV4Response<Void> response) {
                    super.onResponse( response );
                    if (!ContextUtils.checkContext( PhoneCancelActivity.this )) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    // On success the order is: notify the SDK's account callback if one is
                    // registered, open the success screen, set RESULT_OK and finish.
                    if (response.code == 200) {
                        if (UserCenterSDK.getInstance().getAccountCallBack() != null) {
                            UserCenterSDK.getInstance().getAccountCallBack().onAccountCancel();
                        }
                        Intent intent = new Intent( PhoneCancelActivity.this, CancelSuccessActivity.class );
                        PhoneCancelActivity.this.startActivity( intent );
                        // The result intent is the same one used to start CancelSuccessActivity
                        // and carries no extras.
                        PhoneCancelActivity.this.setResult( Activity.RESULT_OK, intent );
                        PhoneCancelActivity.this.finish();
                    } else {
                        showMessage( response.message );
                    }
                }

                public void onError(Exception e) {
                    // Network errors go only to the base callback; this screen shows nothing for
                    // them.
                    super.onError( e );
                }
            } );
    }

    /**
     * Builds the per-second tick and starts it. Example: startCountdown shows 60s; after 1 s the
     * tick shows 59s, and after 60 ticks the count reaches 0, the text briefly shows 0s and
     * stopCountdown restores the plain resend label and re-enables the button.
     */
    public void addDarkGuide2() {
        countdownTask = new Runnable() {
            public void run() {
                // Decrements before updating the text, so the first tick shows 59.
                --countdownSeconds;
                PhoneCancelActivity.this.sendCodeButton.setText( "重新发送(" + PhoneCancelActivity.this.countdownSeconds + "s)" );
                // Reschedules itself only while time remains; at zero it ends through
                // stopCountdown instead.
                if (PhoneCancelActivity.this.countdownSeconds > 0) {
                    handler.postDelayed( this, 1000L );
                } else {
                    PhoneCancelActivity.this.stopCountdown();
                }

            }
        };
        startCountdown();
    }

    private void bindListeners() {
        titleBar.getBtnLeft().setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                PhoneCancelActivity.this.recordEvent( "return", "click" );
                finish();
            }
        } );

        codeEdit.addTextChangedListener( new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, including the programmatic clear below.
                PhoneCancelActivity.this.nextEnabled = !TextUtils.isEmpty( s );
                PhoneCancelActivity.this.updateNextButton();
            }
        } );
        this.clearCodeView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which disables the next button.
                PhoneCancelActivity.this.codeEdit.setText( "" );
            }
        } );
        this.sendCodeButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                PhoneCancelActivity.this.recordEvent( "hqyzm", "click" );
                // The captcha session is keyed by the class simple name; a captcha id fetched with
                // the needRefreshCaptcha flag is passed along with the value to sendVerifyCode.
                CaptchaManager.getInstance().startValidate( PhoneCancelActivity.this, CaptchaParams.forSession( PhoneCancelActivity.class.getSimpleName() ), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String captchaValue, boolean needRefreshCaptcha) {
                        final String captchaId = CaptchaManager.getInstance().getCaptchaId( needRefreshCaptcha );
                        sendVerifyCode( captchaId, captchaValue );
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById( getApplicationContext(), R.string.uc_verCode_request_failed );
                    }

                    @Override
                    public void onValidateFailed() {
                        DialogUtil.showDialogById( getApplicationContext(), R.string.uc_vercode_validate_failed );
                    }
                } );
            }
        } );
        this.nextButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                // The click is recorded before the 500 ms fast-click check, so throttled taps are
                // still counted.
                PhoneCancelActivity.this.recordEvent( "next", "click" );
                if (UiStyleUtils.isFastClick( 500 )) {
                    return;
                }
                if (TextUtils.isEmpty( PhoneCancelActivity.this.codeEdit.getText() )) {
                    return;
                }

                // Requires a successful send-code reply earlier in this activity instance.
                if (!codeSent) {
                    DialogUtil.showDialogById( getApplicationContext(), R.string.uc_requets_vercode_first );
                    return;
                }
                // Captured as final so the captcha callback submits the ticket that was checked
                // here.
                final String ticket = UserCenterConfig.ticket;
                if (StringUtils.isEmpty( ticket )) {
                    ToastUtils.showLongToast( "请先登录" );
                    return;
                }
                // Uses a session key with a "cancel" suffix, so this captcha is separate from the
                // send-code one.
                CaptchaManager.getInstance().startValidate( PhoneCancelActivity.this, CaptchaParams.forSession( PhoneCancelActivity.class.getSimpleName() + "cancel" ), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String captchaValue, boolean needRefreshCaptcha) {
                        final String captchaId = CaptchaManager.getInstance().getCaptchaId( needRefreshCaptcha );
                        cancelAccount( ticket, captchaId,captchaValue );
                    }

                    @Override
                    public void onFailed() {
                        DialogUtil.showDialogById( getApplicationContext(), R.string.uc_verCode_request_failed );
                    }

                    @Override
                    public void onValidateFailed() {
                        DialogUtil.showDialogById( getApplicationContext(), R.string.uc_vercode_validate_failed );
                    }
                } );

            }
        } );

    }

    /**
     * Null checks let this run from onDestroy whatever state the views are in; it always leaves
     * the send button enabled with the plain resend label.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks( countdownTask );
        }

        if (sendCodeButton != null) {
            sendCodeButton.setEnabled( true );
            sendCodeButton.setText( "重新发送" );
        }
    }

    private void initViews() {
        codeEdit = (EditText) findViewById( R.id.etVerifyCode );
        sendCodeButton = (Button) findViewById( R.id.btnPhoneSendBindCode );
        nextButton = (Button) findViewById( R.id.btnNext );
        clearCodeView = (ImageView) findViewById( R.id.img_clear_code );
        phoneText = (TextView) findViewById( R.id.tvPhone );
        // Shows the phone from the arguments after AccountMasker masks it.
        phoneText.setText( "已绑手机号：" + AccountMasker.maskAccount( phone ) );
        titleBar = (TitleBarView) findViewById( R.id.title_bar );
        titleBar.setTitle( "账号注销" );
        titleBar.setBtnRightVisibility( View.GONE );
        tipText = (TextView) findViewById( R.id.txt_tip );
        // The service phone from the SDK UI options is used both in the tip text and in the dial
        // intent.
        final String servicePhone = UserCenterSDK.getInstance().getUiOption().getServicePhone();
        tipText.setText( ResourceUtil.getFormattedString( this, R.string.help_phone_msg, servicePhone ) );
        tipText.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                final Intent phoneIntent = new Intent( Intent.ACTION_DIAL );
                phoneIntent.setData( Uri.parse( "tel:" + servicePhone ) );
                PackageManager manager;
                // Opens the dialer only when a package manager exists and some activity resolves
                // ACTION_DIAL; otherwise the tap does nothing.
                if ((manager = getPackageManager()) != null && phoneIntent.resolveActivity( manager ) != null) {
                    PhoneCancelActivity.this.startActivity( phoneIntent );
                }
            }
        } );
        UiStyleUtils.applyButtonStyle( this, nextButton );
    }

    /**
     * The first tick is posted 1 s later, and the send button stays disabled until stopCountdown
     * runs.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        if (handler != null) {
            handler.postDelayed( countdownTask, 1000L );
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled( false );
            sendCodeButton.setText( "重新发送(60s)" );
        }
    }
}
