/*
 * Runs the account-cancellation screen that is confirmed by the account password. The arguments
 * supply a LoginGuideModel whose logoff type and way are sent with the request. The next button
 * needs a non-empty password and a login ticket; it then runs a captcha session keyed by the class
 * simple name and submits cancelAccountPwdV4 with the typed password. A 200 reply notifies the
 * account callback, opens CancelSuccessActivity and finishes with RESULT_OK; any other code shows
 * the server message in a dialog. An eye icon switches the field between hidden and visible text.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.captcha.CaptchaCallback;
import com.zendevan.captcha.CaptchaManager;
import com.zendevan.captcha.CaptchaParams;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.LoginGuideModel;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.OneButtonDialog2;

public class PwdCancelActivity extends BaseActivity {
    private Button nextButton;
    private EditText pwdEdit;
    private ImageView eyeToggle;
    private FrameLayout clearAccountLayout;
    private TitleBarView titleBar;
    /**
     * Mirrors whether the password field is non-empty; addDarkGuide2 copies it to the next button.
     */
    private boolean nextEnabled = false;
    /**
     * Starts false to match the hidden input type; only togglePasswordVisibility flips it.
     */
    private boolean passwordVisible = false;
    private LoginGuideModel guideModel;

    @Override
    public void onStop(  ) {
        super.onStop(  );
    }

    @Override
    public void onDestroy(  ) {
        super.onDestroy();
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments( bundle );
        // Reads the model under the "bean" key; cancelAccount reads logoffType and logoffWay from
        // it.
        guideModel = (LoginGuideModel) bundle.getSerializable( "bean" );
    }

    private void recordEvent(String position, String eventName) {
        StatisticsBuilder.create(  ).setPageName( "zhzx" ).setPosition( position ).setEventName( eventName ).send(  );
    }

    @Override
    public void onViewInitialized(  ) {
        this.initViews(  );
    }

    @Override
    public void performDataRequest(  ) {

    }

    @Override
    public int provideContentView() {
        return R.layout.activity_pwd_cancel_uc2345;
    }


    private void initViews() {
        nextButton = (Button) findViewById( R.id.btnNext );
        titleBar = (TitleBarView) findViewById( R.id.title_bar );
        pwdEdit = (EditText) findViewById( R.id.etVerifyCode );
        clearAccountLayout = (FrameLayout) findViewById( R.id.iv_restpwd_clear_account_layout );
        // Clears the field and then hides this clear control.
        clearAccountLayout.setOnClickListener( new View.OnClickListener() {

            public void onClick(View v) {

                pwdEdit.setText( "" );
                clearAccountLayout.setVisibility( View.GONE );
            }
        } );
        eyeToggle = (ImageView) findViewById( R.id.iv_pwd_reset_eye );
        eyeToggle.setOnClickListener( new View.OnClickListener() {

            public void onClick(View v) {

                togglePasswordVisibility();
            }
        } );
        titleBar.setTitle( "账号注销" );
        titleBar.setBtnRightVisibility( View.GONE );
        UiStyleUtils.applyButtonStyle( this, nextButton );
    }

    /**
     * Copies nextEnabled to the next button, so the button tracks whether the field has text.
     */
    private void addDarkGuide2() {
        nextButton.setEnabled( nextEnabled );
    }

    private void bindListeners() {
        titleBar.getBtnLeft().setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                PwdCancelActivity.this.recordEvent( "return", "click" );
                finish();
            }
        } );
        pwdEdit.addTextChangedListener( new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, including the clear control's setText.
                PwdCancelActivity.this.nextEnabled = !TextUtils.isEmpty( s );
                PwdCancelActivity.this.addDarkGuide2();
            }
        } );

        this.nextButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                PwdCancelActivity.this.recordEvent( "next", "click" );
                // The click is recorded before the 500 ms fast-click check, so throttled taps are
                // still counted.
                if (UiStyleUtils.isFastClick( 500 )) {
                    return;
                }
                if (TextUtils.isEmpty( PwdCancelActivity.this.pwdEdit.getText() )) {
                    return;
                }
                // Captured as final so the captcha callback submits the ticket that was checked
                // here.
                final String ticket = UserCenterConfig.ticket;
                if (StringUtils.isEmpty( ticket )) {
                    ToastUtils.showLongToast( "请先登录" );
                    return;
                }

                CaptchaManager.getInstance().startValidate( PwdCancelActivity.this, CaptchaParams.forSession( PwdCancelActivity.class.getSimpleName() ), new CaptchaCallback() {
                    @Override
                    public void onCaptchaResult(String captchaValue, boolean needRefreshCaptcha) {

                        // The needRefreshCaptcha flag from the captcha result decides how the
                        // captcha id is fetched before cancelAccount sends it.
                        final String captchaId = CaptchaManager.getInstance().getCaptchaId( needRefreshCaptcha );
                        cancelAccount( ticket, captchaId, captchaValue );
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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate( bundle );
        this.recordEvent( "", "show" );
    }

    @Override
    public void bindEvent(  ) {
        bindListeners();
    }

    private void cancelAccount(String ticket, String captchaId, String captchaValue) {

        // Sends the ticket, the model's logoffType and logoffWay, the typed password and the
        // captcha pair; a null request ends the flow with no feedback.
        UserCenterRequest request = UserCenter2345Manager.getInstance().cancelAccountPwdV4( ticket, guideModel.logoffType, guideModel.logoffWay, pwdEdit.getText().toString(), captchaId, captchaValue );
            if (request == null) {
                return;
            }
            request.execute( new JsonCallback<CommonV4Response<Void>>() {
                public void onResponse(CommonV4Response<Void> response) {
                    super.onResponse( response );
                    // Ignores the reply when ContextUtils.checkContext rejects this activity.
                    if (!ContextUtils.checkContext( PwdCancelActivity.this )) {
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
                        Intent intent = new Intent( PwdCancelActivity.this, CancelSuccessActivity.class );
                        PwdCancelActivity.this.startActivity( intent );
                        PwdCancelActivity.this.setResult( Activity.RESULT_OK, intent );
                        PwdCancelActivity.this.finish();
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

    private void showMessage(String message) {
        OneButtonDialog2 dialog = OneButtonDialog2.create( this );
        // Falls back to a fixed message when the server message is null or empty.
        dialog.setMessage( TextUtils.isEmpty( message ) ? "发送失败" : message );
        dialog.show();
    }

    /**
     * Flips between visible and hidden password input and swaps the eye icon to match. Example:
     * from the start state (hidden, false), one tap shows the text and sets true; a second tap
     * hides it and sets false.
     */
    private void togglePasswordVisibility() {

        if (!this.passwordVisible) {
            this.eyeToggle.setImageResource( R.drawable.uc_login_password_display );
            this.passwordVisible = true;
            // Both branches combine TYPE_CLASS_TEXT with the matching password variation.
            this.pwdEdit.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
        } else {
            this.pwdEdit.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            this.eyeToggle.setImageResource( R.drawable.uc_login_password_hide );
            this.passwordVisible = false;
        }

        // Puts the caret back at the end of the text after the input type changes.
        pwdEdit.setSelection( pwdEdit.getText().length() );
    }
}
