/*
 * Runs the phone step of password recovery: the user passes a captcha, requests an SMS code for
 * the username from the intent, types the code and, on a successful check, moves to the reset
 * screen with the returned token. The captcha callback feeds sendVerifyCode, whose success sets
 * codeSent and starts a 60-second resend countdown driven by handler and countdownRunnable.
 * checkVerifyCode refuses to contact the server until codeSent is true. onDestroy stops the
 * countdown so no queued tick runs after the screen is gone.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zendevan.library1.model.CommonEntity;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.TokenModel;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.ui.base.BaseActivity;

public class PwdGetByPhone extends BaseActivity implements View.OnClickListener {
	private TitleBarView titleBar;

	private TextView pwdTipView;
	private TextView tipView;
	private Button getMsgCodeButton;
	private EditText msgCodeInput;
	private ImageView clearMsgImage;
	private Button  nextButton;

	/**
	 * Seconds left before the resend button is usable again; set to 60 when a countdown starts and
	 * lowered by one on each tick of countdownRunnable.
	 */
	private int countdown;
	/**
	 * Set to true only after the server accepts a send request and never reset here, so one
	 * successful send allows any number of later code checks.
	 */
	private boolean codeSent;
	private String phone;
	/**
	 * The username goes to both the send and the check requests, while phone is only displayed.
	 */
	private String username;

	/**
	 * Created in onCreate without a looper argument, so it is bound to the thread running onCreate
	 * and its ticks can update the button.
	 */
	private Handler handler   ;
	private Runnable countdownRunnable ;

	@Override
	public int provideContentView() {
		return R.layout.activity_get_pwd_by_phone_belongto_uc2345;
	}

	@Override
	public void onViewInitialized() {

	}

	@Override
	public void performDataRequest() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler   = new Handler();
		initViews();

		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		username = intent.getStringExtra("username");
		// Only a non-empty phone is written into the tip; otherwise the view is left unchanged.
		try {
			if( !TextUtils.isEmpty(phone) ) {
                pwdTipView.setText("已绑定手机：" + phone);
            }
		} catch (Exception e){
            e.printStackTrace();
        }

		// The number is read once and captured by the span, so the dialled number is the same
		// value that was formatted into the tip text.
		final String servicePhone = UserCenterSDK.getInstance().getUiOption().getServicePhone();
        SpannableString tipString = new SpannableString(ResourceUtil.getFormattedString(this,
                R.string.pwd_get_by_phone_tips,servicePhone));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PwdGetByPhone.this.getResources().getColor(R.color.use_protocol));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + servicePhone);
                intent.setData(data);
                PackageManager packageManager = getPackageManager();
                // Dialling is skipped when no installed app handles ACTION_DIAL, instead of
                // letting startActivity throw.
                if(packageManager!=null && intent.resolveActivity(packageManager)!=null){
                    startActivity(intent);
                }
            }
        };
        // the service phone number sits at a fixed position in the tip text
        tipString.setSpan(span,27,39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipView.setText(tipString);
		// LinkMovementMethod routes taps to the ClickableSpan; the transparent highlight keeps the
		// tapped text from being tinted.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());
		tipView.setHighlightColor(getResources().getColor(
				android.R.color.transparent));

		msgCodeInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Next is enabled only while the field holds at least one character, and clearing
				// the field disables it again.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}
		});

		sendStatistics("","show");
	}

	@Override
	public void bindEvent() {

	}

	@Override
	public void onClick(View v) {
		// A click that UiStyleUtils.isFastClick(300) flags is dropped, so a quick double tap
		// cannot start two captchas or two checks.
		if(UiStyleUtils.isFastClick(300)){
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.img_clear_msg) {
			msgCodeInput.setText("");
			clearMsgImage.setVisibility(View.GONE);

		} else if (viewId == R.id.btn_get_msg_code) {
			//点击获取验证按钮
			sendStatistics("hqyzm","click");
			// The session key "PwdGetByPhone" is the same one sendVerifyCode passes to
			// dismissCaptcha. Once a result arrives, its success flag picks the captcha id, and
			// the send request goes out whether success is true or false.
			CaptchaManager.getInstance().startValidate(this,
					CaptchaParams.forSession("PwdGetByPhone"), new CaptchaCallback() {
						@Override
						public void onCaptchaResult(String session, boolean success) {
							String captcha_id = CaptchaManager.getInstance().getCaptchaId(success);
							sendVerifyCode(captcha_id,session);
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

		} else if (viewId == R.id.btn_next) {
			sendStatistics("next","click");
			checkVerifyCode();

		} 

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes any queued tick so the runnable cannot fire and change the button after the
		// activity is destroyed.
		stopCountdown();
	}

	/**
	 * An empty token keeps the user on this screen with no message. Otherwise the username is
	 * passed under the key "userName", and finish removes this step so Back from the reset screen
	 * skips it.
	 */
	private void navigateToReset(final String token) {
		if( StringUtils.isEmpty(token) ){
			return;
		}

		Intent intent = new Intent(PwdGetByPhone.this, PwdResetActivity.class);
		intent.putExtra("userName", username);
		intent.putExtra("token", token);
		startActivity(intent);

		finish();
	}

	//验证码校验
	private void checkVerifyCode(){
		// An empty code returns silently, and a code entered before any successful send only shows
		// a dialog, so the server checks a code only after this activity has sent one.
		final String msgCode = msgCodeInput.getText().toString();

		if (TextUtils.isEmpty(msgCode)) {
			return;
		}

		if( !codeSent ) {
			DialogUtil.showDialogById(getApplicationContext(), R.string.uc_requets_vercode_first);
			return;
		}

		final UserCenterRequest request = UserCenter2345Manager.getInstance().checkCodeForFindPasswordV4(username, "phone", msgCode);
		if(request == null){
			return;
		}
		request.execute(new JsonCallback<CommonV4Response<TokenModel>>() {

			@Override
			public void onResponse(CommonV4Response<TokenModel> response) {
				super.onResponse(response);

				// A null response is ignored and shows no dialog.
				if(response == null){
					return;
				}

				if (response.isSuccess()) {
					// A success without data is reported as a request error.
					if (response.data == null) {
						DialogUtil.showDialog(getApplicationContext(), getApplicationContext().getString(R.string.request_exception));
						return;
					}
					navigateToReset(response.data.token);

				} else {
					// On failure, the server's message text is shown as it is.
					DialogUtil.showDialog(getApplicationContext(), response.message);
				}
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				DialogUtil.showDialog(getApplicationContext(), getApplicationContext().getString(R.string.request_exception));
				UcLoginStatisticsUtils.sendLoginPageEvent("zhmmsjyz","check","unavailable");
			}
		});
	}

	//发送验证码
	private void sendVerifyCode(final String captcha_id,final String session) {
		// The request carries the username, the channel "phone" and the captcha id and session
		// from the captcha callback; the displayed phone number is not sent.
		final UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForFindPasswordV4(username, "phone", captcha_id, session);
		if(request == null){
			return;
		}
		request.execute(new JsonCallback<CommonV4Response<CommonEntity>>() {

			@Override
			public void onResponse(CommonV4Response<CommonEntity> response) {
				super.onResponse(response);
				// The captcha is dismissed on every response, including a null one, before the
				// outcome is shown.
				CaptchaManager.getInstance().dismissCaptcha("PwdGetByPhone");

				if(response == null){
					DialogUtil.showDialogById(getApplicationContext(),
							R.string.uc_verCode_request_failed);
					return;
				}

				if (response.isSuccess()) {
					DialogUtil.showToastById(PwdGetByPhone.this.getApplicationContext(), R.string.uc_verCode_request_success);
					// Setting codeSent here is what lets checkVerifyCode proceed; the countdown
					// that follows disables the send button.
					codeSent = true;
					addDarkGuide2();
				} else if(ContextUtils.checkContext(PwdGetByPhone.this)){
					DialogUtil.showDialog(PwdGetByPhone.this.getApplicationContext(), response.message);
				}
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				sendStatistics("hqyzm","unavailable");
				CaptchaManager.getInstance().dismissCaptcha("PwdGetByPhone");
				DialogUtil.showDialogById(getApplicationContext(),
						R.string.uc_verCode_request_failed);
			}
		});
	}

	/**
	 * Every view field is assigned only here, so this must run before onCreate touches pwdTipView,
	 * tipView, msgCodeInput or nextButton.
	 */
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("手机验证");
		titleBar.setBtnRightVisibility(View.GONE);
		// The back arrow has its own listener that logs a return event and closes; it does not
		// pass through onClick.
		titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendStatistics("return","click");
				finish();

			}
		});

		pwdTipView = (TextView) findViewById(R.id.txt_get_pwd_tip);
		tipView = (TextView) findViewById(R.id.txt_tip);
		msgCodeInput = (EditText) findViewById(R.id.et_msg_code);
		clearMsgImage = (ImageView) findViewById(R.id.img_clear_msg);
		getMsgCodeButton = (Button) findViewById(R.id.btn_get_msg_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		UiStyleUtils.applyButtonStyle(this, nextButton);

		clearMsgImage.setOnClickListener(this);
		getMsgCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}


	private void sendStatistics(String position,String event){
		StatisticsBuilder.create().setPageName("zhmmsjyz")
				.setPosition(position).setEventName(event).send();
	}


	/**
	 * Builds a new runnable after each successful send and starts it. Trace: the button shows 60s
	 * at once; one second later the runnable drops to 59 and posts itself again; the tick that
	 * reaches 0 shows 0s and calls stopCountdown, so the button stays disabled for about 60
	 * seconds.
	 */
	public void addDarkGuide2() {
		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				countdown--;
				getMsgCodeButton.setText("重新发送(" + countdown + "s)");
				if (countdown > 0) {
					handler.postDelayed(this, 1000);
				}else{
					stopCountdown();
				}
			}
		};
		startCountdown();
	}

	/**
	 * The first tick is posted one second later, so the initial 60 stays on screen for a full
	 * second.
	 */
	private void startCountdown(){
		// 开启定时器
		countdown = 60;
		if( handler != null ) {
			handler.postDelayed(countdownRunnable, 1000);
		}
		if( getMsgCodeButton != null ) {
			getMsgCodeButton.setEnabled(false);
			getMsgCodeButton.setText("重新发送(" + countdown + "s)");
		}
	}

	/**
	 * Called both when a countdown reaches zero and from onDestroy; either way it re-enables the
	 * send button and sets its label to 重新发送.
	 */
	private void stopCountdown(){
		if( handler != null ) {
			handler.removeCallbacks(countdownRunnable);
		}
		if( getMsgCodeButton != null ) {
			getMsgCodeButton.setEnabled(true);
			getMsgCodeButton.setText("重新发送");
		}
	}
}
