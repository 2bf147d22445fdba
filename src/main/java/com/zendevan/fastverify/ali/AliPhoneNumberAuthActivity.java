/*
 * Shows the one-tap login page, which displays the masked phone number and the agreement text and
 * then gates token verification on the agreement checkbox. The launcher packs the phone number and
 * the operator protocol name and URL into the intent, and onCreate finishes at once if any of them
 * is empty. Tapping login either starts the shared FastVerifyController or, if the box is
 * unchecked, opens a dialog whose confirm button checks the box and then starts it. The instance
 * registers with CallbackManager in onCreate and unregisters in onDestroy. A static weak reference
 * lets other classes find or close the current page.
 */
package com.zendevan.fastverify.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.union.account.UserCenterHttpHelper;
import com.zendevan.R;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.callbacks.CallbackManager;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.dialog.ProtocolUtil;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.fastlogin.FastVerifyController;
import com.zendevan.fastlogin.FastVerifyManager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastSpan;
import com.zendevan.listener.UcOnLimitClickHelper;
import com.zendevan.theme.ThemeManager;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.ConfirmDialog2;

import java.lang.ref.WeakReference;

/**
 * 阿里渠道授权登录页面
 */
public class AliPhoneNumberAuthActivity extends BaseActivity implements UiOptionActionCallBack {

    private static final String TAG = "AliPhoneNumberAuthActivity";
    /**
     * Intent extra keys written by launch and read back in onCreate; both sides must use the same
     * constants.
     */
    public static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    public static final String KEY_PROTOCOL_NAME = "KEY_PROTOCOL_NAME";
    public static final String KEY_PROTOCOL_URL = "KEY_PROTOCOL_URL";
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button loginButton;
    private TextView otherLoginText;
    private TextView phoneText;
    private ImageView closeButton, logoView;
    private View protocolDivider;
    private View protocolLayout;
    /**
     * Chosen once in onCreate from the UI option; it decides which of the two protocol layouts the
     * checkbox and text views are bound to.
     */
    private boolean isBottomProtocol = false;

    /**
     * Holds the latest created instance for getActivity and finishCurrent without keeping the
     * activity from being collected. It is static, so it is shared across all instances and is
     * cleared in onDestroy.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Silently does nothing for a null context or null phone info, so the caller gets no error
     * signal from here.
     */
    public static void launch(Context context, LoginPhoneInfo loginPhoneInfo) {
        if (context == null || loginPhoneInfo == null) {
            return;
        }

        Intent intent = new Intent(context, AliPhoneNumberAuthActivity.class);
        intent.putExtra(KEY_PHONE_NUMBER, loginPhoneInfo.getPhoneNumber());
        intent.putExtra(KEY_PROTOCOL_NAME, loginPhoneInfo.getProtocolName());
        intent.putExtra(KEY_PROTOCOL_URL, loginPhoneInfo.getProtocolUrl());
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the intent checks, so an early finish still reaches onDestroy, which
        // removes this callback again.
        CallbackManager.getInstance().addCallback(this);
        activityRef = new WeakReference<>(this);

        isBottomProtocol = UserCenterSDK.getInstance().getUiOption()
                .getSetUpBottom();

        Intent intent = getIntent();
        if (null == intent) {
            UcLog.e(TAG, "AliPhoneNumberAuthActivity receive intent is NULL");
            finish();
            return;
        }
        String phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
        String protocolName = intent.getStringExtra(KEY_PROTOCOL_NAME);
        String protocolUrl = intent.getStringExtra(KEY_PROTOCOL_URL);

        // All three values are required: the phone number is displayed and the protocol name and
        // URL feed both the agreement text and the dialog's operator link.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            UcLog.e(TAG, "AliPhoneNumberAuthActivity receive data is NULL");
            finish();
            return;
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "show", "", "");
        View rootView = findViewById(R.id.login_root_view);
        //动态设置授权页面的背景
        UiStyleUtils.setLoginBackground(rootView,
                UserCenterSDK.getInstance().getUiOption()
                        .getBackgroundConfig()
                        .getAliBgRes());
        closeButton = findViewById(R.id.iv_close);
        logoView = findViewById(R.id.ivLogo);
        phoneText = findViewById(R.id.tvPhone);
        // Bottom and inline protocol variants use different view ids, and every later access to
        // protocolCheckBox and protocolText goes through whichever set is bound here.
        if (!isBottomProtocol) {
            protocolLayout = findViewById(R.id.protocol_layout);
            protocolCheckBox = findViewById(R.id.cbProtocol);
            protocolText = findViewById(R.id.tvProtocol);
        } else {
            protocolLayout = findViewById(R.id.bottom_protocol_layout);
            protocolCheckBox = findViewById(R.id.bottom_cbProtocol);
            protocolText = findViewById(R.id.bottom_tvProtocol);
        }
        // Only the chosen protocol layout is made visible here, and the divider below is shown
        // only for the bottom variant.
        protocolLayout.setVisibility(View.VISIBLE);
        loginButton = findViewById(R.id.loginBtn);
        otherLoginText = findViewById(R.id.other_login_tv);
        protocolDivider = findViewById(R.id.protocol_divider);
        protocolDivider.setVisibility(isBottomProtocol ? View.VISIBLE : View.GONE);

        UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();

        logoView.setImageResource(uiOption.getIconResId());
        phoneText.setText(phoneNumber);

        //按钮样式动态设置
        UiStyleUtils.applyButtonStyle(this, loginButton);
        setupProtocolText(protocolName, protocolUrl);

        closeButton.setOnClickListener(this::onCloseClick);
        // Both click handlers are wrapped in UcOnLimitClickHelper, and the lambda captures the
        // protocol values so the dialog can be rebuilt on each tap.
        loginButton.setOnClickListener(new UcOnLimitClickHelper(view -> onLoginClick(protocolName, protocolUrl, view)));
        otherLoginText.setOnClickListener(new UcOnLimitClickHelper(this::onOtherLoginClick));
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "all", "show");
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "ym", "show");
    }

    /**
     * 其他登录方式
     */
    private void onOtherLoginClick(View view) {
        // The other login page is entered while this activity is still alive and passed as
        // context, and only then is this page finished.
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
        finish();
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "others", "click", "", "");
    }


    /**
     * 通知运营商协议点击事件
     *
     * @param protocolName
     * @param protocolUrl
     */
    private void notifyOperatorProtocolClick(String protocolName, String protocolUrl) {
        ILoginCallBack callback = UserCenterSDK.getInstance().getLoginCallBack();
        if (callback != null) {
            callback.onOperatorProtocolClick(protocolName, protocolUrl);
        }
    }

    /**
     * 弹出隐私协议弹窗
     */
    private void showProtocolDialog(String protocolName, String protocolUrl) {
        // Skips the dialog when the activity context fails the ContextUtils check, so no dialog is
        // shown on an unusable activity.
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        if (TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            return;
        }

        String privacyProtocolText = getString(R.string.protocol_content_sy_dialog, protocolName);
        // The promotion letter variant uses a different string, and every span offset below
        // depends on which string was chosen.
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            privacyProtocolText = getString(R.string.protocol_content_sy_dialog_2, protocolName);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacyProtocolText);

        // Offsets 16 to 22 and 23 to 29 mark the protocol and privacy links, with the character at
        // 22 left unlinked between them.
        spannableString.setSpan(new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View view) {
                notifyProtocolClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UcClickFastSpan() {

            @Override
            public void onFastClick(@NonNull View view) {
                notifyPrivacyClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        }, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With the promotion letter the operator link moves from offset 30 to 38. For a protocol
        // name of length 10 it covers 38 to 48 instead of 30 to 40.
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            spannableString.setSpan(new UcClickFastSpan() {

                @Override
                public void onFastClick(@NonNull View view) {
                    notifyPromotionLetterClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
                }
            }, 30, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UcClickFastSpan() {
                @Override
                public void onFastClick(@NonNull View view) {
                    notifyOperatorProtocolClick(protocolName, protocolUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
                }
            }, 38, 38 + protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new UcClickFastSpan() {
                @Override
                public void onFastClick(@NonNull View view) {
                    notifyOperatorProtocolClick(protocolName, protocolUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
                }
            }, 30, 30 + protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        ConfirmDialog2 dialog = ConfirmDialog2.newInstance(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.protocol_title))
                .setTitleColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setMessage(spannableString)
                .setMessageTextSize(16)
                .setMessageColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setCancelText(getString(R.string.protocol_cancel))
                .setCancelColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setConfirmText(getString(R.string.protocol_agree))
                .setConfirmColor(getResources().getColor(R.color.login_private_protocol_title_color))
                .setDialogListener(new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onCancel(ConfirmDialog2 dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "cancel", "click", "", "");
                    }

                    @Override
                    public void onConfirm(ConfirmDialog2 dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "confirm", "click", "", "");
                        // setChecked(true) fires onProtocolCheckedChanged, which persists the
                        // agreement before verification starts.
                        if (protocolCheckBox!=null)
                            protocolCheckBox.setChecked(true);
                        addDarkGuide2();
                    }
                })
                .show();
        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "", "show", "", "");
    }

    /**
     * Styles the agreement line below the login button using fixed offsets: gray 0 to 7, protocol
     * link 7 to 13, privacy link 14 to 20 in blue, and gray 20 to 22. The operator link runs from
     * 22, or from 30 with the promotion letter, to the end of the text.
     */
    private void setupProtocolText(final String protocolName, final String protocolUrl) {
        if (TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            return;
        }

        // Each link span only removes the underline; the text color comes from the separate
        // ForegroundColorSpan objects laid over the same ranges.
        UcClickFastSpan privacyPolicy = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                notifyProtocolClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        UcClickFastSpan privacyPolicy2 = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                notifyPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        UcClickFastSpan privacyPolicy3 = new UcClickFastSpan() {

            @Override
            public void onFastClick(View view) {
                notifyOperatorProtocolClick(protocolName, protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }

            }
        };

        int grayColor = ResourceUtil.getColor2(ThemeManager.getInstance().getColor(R.color.L_C021, R.color.D_C021));
        int blueColor = Color.parseColor("#3097FD");

        ForegroundColorSpan graySpan = new ForegroundColorSpan(grayColor);
        // A span object can sit on only one range, so the second gray and second blue range each
        // need their own instance.
        ForegroundColorSpan graySpan2 = new ForegroundColorSpan(grayColor);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);

        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(blueColor);

        // 以下硬编码是根据固定的处理动态显示的，因此文字有任何改动都需要修改该处数值并校验效果
        String privacyProtocolText = getString(R.string.protocol_content_sy, protocolName);
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            privacyProtocolText = getString(R.string.protocol_content_sy_2, protocolName);
        }
        SpannableString spannableString = new SpannableString(privacyProtocolText);

        spannableString.setSpan(graySpan, 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueSpan, 7, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(graySpan2, 20, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The blue range 7 to 20 covers character 13, but neither click span does, so that
        // character is colored yet not tappable.
        spannableString.setSpan(privacyPolicy, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicy2, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            spannableString.setSpan(blueSpan2, 22, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // With the promotion letter, 22 to 29 is the letter link and the operator link starts
            // at 30, leaving character 29 without a color or link span.
            spannableString.setSpan(new UcClickFastSpan() {
                @Override
                public void onFastClick(View widget) {
                    notifyPromotionLetterClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (ds != null) {
                        ds.setUnderlineText(false);
                    }
                }
            }, 22, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Ranges ending at spannableString.length() let the operator link cover the whole
            // formatted protocol name whatever its length.
            spannableString.setSpan(new ForegroundColorSpan(blueColor), 30, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyPolicy3, 30, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(blueSpan2, 22, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyPolicy3, 22, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps on the text to the click spans above. The transparent
        // highlight hides the tap highlight that would otherwise be drawn.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.setText(spannableString);

        // The saved agreement state is restored before the listener is attached, so restoring it
        // does not write the same value back.
        protocolCheckBox.setChecked(ProtocolUtil.isProtocolAgreed());
        protocolCheckBox.setOnCheckedChangeListener(AliPhoneNumberAuthActivity::onProtocolCheckedChanged);
    }

    /**
     * 关闭授权页面
     */
    private void onCloseClick(View view) {
        finish();
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "close", "click", "", "");
    }

    /**
     * 点击一键登录按钮
     */
    private void onLoginClick(String protocolName, String protocolUrl, View view) {
        // A checked box goes straight to verification; an unchecked one shows the agreement dialog
        // instead, and the click is logged either way.
        if (protocolCheckBox.isChecked()) {
            addDarkGuide2();
        } else {
            showProtocolDialog(protocolName, protocolUrl);
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "login", "click", "", "");
    }

    /**
     * Static so the listener holds no reference to this activity; agreement state is stored
     * through ProtocolUtil rather than in the view.
     */
    private static void onProtocolCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProtocolUtil.setProtocolAgreed(isChecked);
    }

    public static Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Starts token verification through whatever controller FastVerifyManager currently holds,
     * passing this activity as context; nothing happens if no controller is set.
     */
    private void addDarkGuide2() {
        FastVerifyController controller = FastVerifyManager.getInstance().getController();
        if (controller != null) {
            controller.initialize(this);
        }
    }

    /**
     * Lets code without an activity reference close the current page; it is a no-op once onDestroy
     * has cleared the reference or the instance has been collected.
     */
    public static void finishCurrent() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void notifyPrivacyClick() {
        ILoginCallBack callback = UserCenterSDK.getInstance().getLoginCallBack();
        if (callback != null) {
            callback.onPrivacyClick(getString(R.string.uc_login_privacy_str));
        }
    }

    private void notifyPromotionLetterClick() {
        ILoginCallBack callback = UserCenterSDK.getInstance().getLoginCallBack();
        if (callback != null) {
            callback.onPromotionCommitmentLetterClick(getString(R.string.uc_login_promotion_commitment_letter_str));
        }
    }

    private void notifyProtocolClick() {
        ILoginCallBack callback = UserCenterSDK.getInstance().getLoginCallBack();
        if (callback != null) {
            callback.onProtocolClick(getString(R.string.uc_login_protocol_str));
        }
    }


    @Override
    public int provideContentView() {
        return R.layout.activity_ali_phone_num_auth_layout;
    }

    @Override
    public void onViewInitialized() {

    }

    @Override
    public void performDataRequest() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 105 and 100 are handled. When the result says canSkip, the returned
        // model's processData is cleared before the event is dispatched with the loginType extra,
        // which defaults to 0.
        if (requestCode == 105 || requestCode == 100) {
            if (data != null) {
                LoginModelV4 loginModelV4 =
                        (LoginModelV4) data.getSerializableExtra("loginmodelv4");
                boolean isSkip = data.getBooleanExtra("canSkip",false);
                if (isSkip) {
                    loginModelV4.processData = null;
                    UserCenterHttpHelper.dealProcessDataEvent(loginModelV4,data.getIntExtra("loginType", 0));
                }
            }
        }
    }

    /**
     * CallbackManager entry point: opens the other login page and closes this page through the
     * static reference rather than this instance directly.
     */
    @Override
    public void clearEditText() {
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
        finishCurrent();
    }

    @Override
    public void enterNextPage() {
        FastVerifyManager.getInstance().showSwitchLoginDialog();
    }

    @Override
    public void hideLoadingDlg() {
        FastVerifyManager.getInstance().dismissDialog();
    }

    /**
     * The static reference is cleared and nulled here, so getActivity returns null after this
     * point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackManager.getInstance().removeCallback(this);
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
