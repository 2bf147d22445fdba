/*
 * Shows the currently bound email, masked, from the extra_email intent extra, and offers a button
 * that opens ModifyBindedEmailByEmailActivity with the unmasked address and then closes this
 * screen. Show, return and modify events are all reported through StatisticsBuilder under the same
 * page name.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.ui.base.BaseActivity;

public class ModifyBindedEmailActivity extends BaseActivity{

	private TitleBarView titleBar;

	@Override
	public int provideContentView() {
		return R.layout.activity_modify_binded_email_belongto_uc2345;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept unmasked for forwarding; masking applies only to the displayed text.
		final String email = getIntent().getStringExtra("extra_email");
		
		LinearLayout llSingleEmail = (LinearLayout) findViewById(R.id.llSingleEmail);
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBtnRightVisibility(View.GONE);
		titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportEvent(ModifyBindedEmailActivity.this, "return", "click");
				finish();
			}
		});
		titleBar.setTitle("邮箱");
		llSingleEmail.setVisibility(View.VISIBLE);

		TextView tvShowBindedEmail = (TextView) findViewById(R.id.tvShowBindedEmail);
		// The intent extra's value is masked by AccountMasker before display.
		tvShowBindedEmail.setText("已绑定邮箱："+AccountMasker.maskAccount(email));

		Button btnModifyEmail = (Button) findViewById(R.id.btnModifyEmail);
		UiStyleUtils.applyButtonStyle(this, btnModifyEmail);
		btnModifyEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportEvent(ModifyBindedEmailActivity.this, "modify", "click");
				Intent intent = new Intent(ModifyBindedEmailActivity.this, ModifyBindedEmailByEmailActivity.class);
				intent.putExtra("extra_email", email);
				startActivity(intent);
				// Closes this screen once the next one has been started.
				finish();
			}
		});
		
		// The page-show event has an empty position.
		trackEvent("","show");
	}
	
	/**
	 * Static helper that only delegates to trackEvent on the given activity.
	 */
	private static void reportEvent(ModifyBindedEmailActivity context, String position, String event) {
		context.trackEvent(position, event);
	}

	private void trackEvent(String position, String event) {
		StatisticsBuilder.create()
		.setPageName("jbyx")
		.setPosition(position)
		.setEventName(event)
		.send();
	}
	
	@Override
	public void onViewInitialized() {
		
	}

	@Override
	public void bindEvent() {
		
	}

	@Override
	public void performDataRequest() {
		
	}

}
