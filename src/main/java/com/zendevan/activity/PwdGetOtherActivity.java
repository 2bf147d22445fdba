/*
 * Lets the user choose how to recover a password for one account. When a phone or an email is
 * known, it shows a choice for each non-empty one and opens PwdGetByPhone or PwdGetByEmail with
 * that value and the username. When neither is known, it shows a help line whose service number
 * dials when tapped. Callers use start, which puts phone, email and username into the intent.
 * onHandleArguments reads them from the bundle it is given, and onViewInitialized builds the
 * screen from them. One onClick handles both choice buttons and the title bar's back button.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.dialog.SpanTextBuilder;
import com.zendevan.dialog.SpanTextItem;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.theme.ThemeManager;
import com.zendevan.ui.base.BaseActivity;

public class PwdGetOtherActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView titleBar;
	
	private String username;
	private String phone;
	private String email;

	/**
	 * A null context does nothing, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which
	 * Android requires when starting an activity from outside an activity. Any launch exception is
	 * printed instead of thrown.
	 */
	public static void start(Context context, String phone, String email, String username) {
        if( context == null ){
            return;
        }
		Intent intent = new Intent(context, PwdGetOtherActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("email", email);
        intent.putExtra("username", username);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page name varies per call: the two choices report "zhmmfs" and the back button reports
	 * "zhmmsr".
	 */
	private void reportEvent(String page ,String position,String event){
		StatisticsBuilder.create()
				.setPageName(page)
				.setPosition(position)
				.setEventName(event)
				.send();
	}
	
	@Override
	public int provideContentView() {
		return R.layout.activity_get_pwd_by_null_belongto_uc2345;
	}

    @Override
	public void onHandleArguments(@NonNull Bundle savedInstanceState) {
        super.onHandleArguments(savedInstanceState);
        // With no bundle, all three fields stay null, and TextUtils.isEmpty treats null as empty,
        // so addDarkGuide2 shows only the help panel.
        if( savedInstanceState != null ){
			phone = savedInstanceState.getString("phone");
			email = savedInstanceState.getString("email");
			username = savedInstanceState.getString("username");
		}
    }

    @Override
    public void onViewInitialized() {
		// Builds the whole screen from phone and email, so those fields must already be filled
		// when this runs.
		addDarkGuide2();
	}

	@Override
	public void performDataRequest() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void bindEvent() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that UiStyleUtils.isFastClick(300) flags are dropped, so a double tap cannot open
		// the next screen twice.
		if(UiStyleUtils.isFastClick(300)){
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.sendCodeBtnByPhone) {
			openPhoneReset();
			reportEvent("zhmmfs" ,"phone","click");
			
		} else if (viewId == R.id.sendCodeBtnByEmail) {
			openEmailReset();
			reportEvent("zhmmfs" ,"email","click");
			
		} else if (viewId == R.id.title_btn_left) {
			reportEvent("zhmmsr" ,"return","click");
			finish();

		}
	}
	

	/**
	 * This activity is not finished, so pressing Back on the email screen returns to the choice.
	 */
	private void openEmailReset() {
		Intent intent = new Intent();
		intent.setClass(this, PwdGetByEmail.class);
		intent.putExtra("email", email);
        intent.putExtra("username", username);
		startActivity(intent);
	}

	private void openPhoneReset() {
		Intent intent = new Intent();
		intent.setClass(this, PwdGetByPhone.class);
		intent.putExtra("phone", phone);
        intent.putExtra("username", username);
		startActivity(intent);
	}
	
	//标题UI
	private void addDarkGuide2(){
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("找回密码");
		titleBar.setBtnRightVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(this);
		
		// firstLay is the choice panel (layout_second) and secondLay the help panel
		// (layout_third).
		LinearLayout firstLay = (LinearLayout) findViewById(R.id.layout_second);
		LinearLayout secondLay = (LinearLayout) findViewById(R.id.layout_third);
		
		// Either value alone is enough to show the choices; the empty one is hidden.
		if( !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) ){
			
			secondLay.setVisibility(View.GONE);
			firstLay.setVisibility(View.VISIBLE);
			
			TextView title = (TextView) findViewById(R.id.tv_choice_phone);
			title.setText(phone);
			TextView content = (TextView) findViewById(R.id.tv_choice_email);
			content.setText(email);
			
			TextView fBtn = (TextView) findViewById(R.id.sendCodeBtnByPhone);
			TextView sBtn = (TextView) findViewById(R.id.sendCodeBtnByEmail);
			fBtn.setOnClickListener(this);
			sBtn.setOnClickListener(this);

			UiStyleUtils.applyButtonStyle(this, fBtn);
			UiStyleUtils.applyButtonStyle(this, sBtn);
			// Example: an empty phone with a set email hides the phone row and its button and
			// leaves only the email choice.
			if (TextUtils.isEmpty(phone)) {
				title.setVisibility(View.GONE);
				fBtn.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(email)) {
				content.setVisibility(View.GONE);
				sBtn.setVisibility(View.GONE);
			}

		}else {
			
			secondLay.setVisibility(View.VISIBLE);	
			firstLay.setVisibility(View.GONE);
			
			TextView tv_btn_dailog = (TextView) findViewById(R.id.tv_found_nothing_tip);
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(
							R.color.title_color_phone));
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// The service number is read from the SDK's UI option at the moment of the
					// tap.
					Uri data = Uri.parse("tel:" + UserCenterSDK.getInstance().getUiOption().getServicePhone());
					intent.setData(data);
					PackageManager packageManager = getPackageManager();
					if(packageManager!=null && intent.resolveActivity(packageManager)!=null){
						startActivity(intent);
					}
				}
			};

			// The help text is built from two spans: a help sentence in a theme color, then the
			// service number in its own color carrying the dial span, which LinkMovementMethod
			// below makes tappable.
			SpanTextBuilder.create()
					.append(new SpanTextItem()
							.setText(ResourceUtil.getString2(R.string.uc_pwd_get_by_local_help_1))
							.setTextColor(ResourceUtil.getColor2(
									ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011)
							))
					)
					.append(new SpanTextItem()
							.setText(
									UserCenterSDK.getInstance().getUiOption().getServicePhone()
							)
							.setTextColor(ResourceUtil.getColor2(R.color.uc_color_ff5040))
							.setClickSpan(span)
					)
					.applyTo(tv_btn_dailog);

			tv_btn_dailog.setMovementMethod(LinkMovementMethod.getInstance());
			tv_btn_dailog.setHighlightColor(getResources().getColor(
					android.R.color.transparent));
		}
	}
}
