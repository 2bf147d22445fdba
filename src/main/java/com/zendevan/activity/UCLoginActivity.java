/*
 * Runs a login screen that offers phone-code, account-password, WeChat and QQ sign-in, showing one
 * method at a time and listing the others as icons. onCreate reads the bottom-layout flag.
 * onViewInitialized then creates a LoginPresenter2, orders the login types, wires the views and
 * registers with CallbackManager. The presenter reports back through the LoginView methods here
 * for loading, errors, protocol checks and code-send success. currentLoginType is the shared
 * state: it picks the visible layout and background and the page name in every statistics event,
 * and updateLoginTypeView redraws from it. The protocol checkbox is persisted through ProtocolUtil
 * and read back whenever the page or the login type changes.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.UcCallback;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastListener;
import com.zendevan.listener.UcClickFastSpan;
import com.zendevan.listener.UcOnLimitClickHelper;
import com.zendevan.listener.UcOnLimitClickListener;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.dialog.SpanTextItem;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ProtocolUtil;
import com.zendevan.dialog.SpanTextBuilder;
import com.zendevan.callbacks.CallbackManager;
import com.zendevan.login.LoginPresenter;
import com.zendevan.login.LoginPresenter2;
import com.zendevan.login.LoginResult;
import com.zendevan.theme.ThemeManager;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.ConfirmDialog;
import com.zendevan.view.ConfirmDialog2;
import com.zendevan.view.DialogFactory;
import com.zendevan.view.OneButtonDialog2;
import com.zendevan.view.PhoneEditText;
import com.zendevan.view.login.LoginView;

import java.util.ArrayList;
import java.util.List;

public class UCLoginActivity extends BaseActivity implements LoginView, UiOptionActionCallBack {

    /**
     * Set once in onCreate from the UI option, before super.onCreate. It decides which protocol
     * views initTopViews binds, and whether updateProtocolMargin adjusts a margin or toggles
     * dividers.
     */
    private boolean bottomMode;
    private PhoneEditText phoneEditText;
    private Button bindButton;
    private ImageView clearPhoneImage;
    /**
     * Starts true, so the bind button is treated as disabled until a valid number is seen. The
     * phone text watcher and initPhoneViews write it, and only updateBindButtonState reads it.
     */
    private boolean phoneInvalid = true;
    private ImageView logoImage;
    private View normalLoginDivider;
    private View thirdLoginDivider;
    private TextView protocolText;
    private View checkBoxLayout;
    private CheckBox checkBox;
    private View protocolLayout;
    private Dialog loadingDialog;
    private EditText accountEditText;
    private EditText passwordEditText;
    /**
     * Whether the password field currently shows plain text. The eye icon click flips it together
     * with the input type and the icon image.
     */
    private boolean passwordVisible = false;
    private TextView loginButton;
    private ImageView clearPasswordImage, passwordStateImage;
    private ImageView clearAccountImage;
    private TextView forgetPwdButton;
    private View weChatLoginButton, qqLoginButton;
    private LinearLayout otherLoginIconLayout;
    private View otherLoginWayLayout;
    private View accountLoginLayout;
    private View weChatLoginLayout;
    private View qqLoginLayout;
    private View phoneLoginLayout;
    /**
     * Ordered login type names: the first becomes the initial current type and the rest appear as
     * icons. It is filled from the presenter, may be reordered by updateLoginTypes, and
     * getLoginTypes replaces it with a one-element phone list while it is still null.
     */
    private List<String> loginTypes;
    /**
     * Type name of the method on screen. Any value other than password, WeChat or QQ is drawn with
     * the phone layout, and this value also selects the page name in sendPageEvent.
     */
    private String currentLoginType;
    private TextView weChatLoginText;
    private LoginPresenter loginPresenter;
    /**
     * When false, checkProtocol skips the checkbox and returns true. initProtocolSpans sets it
     * back to true.
     */
    private boolean protocolChecked = true;
    /**
     * Phone number passed in by startLoginActivity. When it is non-empty, it takes priority over
     * the stored last phone in initPhoneViews.
     */
    private String firstPhone;
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always falls outside the 3000 ms window and only shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Created with the looper of the thread that constructs the activity. It only schedules
     * resetCodeRunnable and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * True for 5 seconds after a code is sent successfully. While it is set, a bind button click
     * shows a frequency notice instead of requesting another code.
     */
    private boolean codeSending = false;
    private Runnable resetCodeRunnable = () -> resetCodeSending();
    private TextView qqLoginText;

    @Override
    public int provideContentView() {
        return R.layout.uc_activity_layout_login;
    }

    @Override
    public void onViewInitialized() {
        // The presenter and the type list are built only on the first call. A later call reuses
        // them and only rebinds views, so the reorder for firstPhone is not repeated.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter2(this);
            loginTypes = loginPresenter.getLoginTypes();
            // firstPhone comes from the "PHONE_FIRST" extra; when it is present, the phone login
            // type is moved to the front and the number prefills the phone field.
            if (!TextUtils.isEmpty(firstPhone)) {
                updateLoginTypes(loginTypes, UcLoginType.PHONE.getTypeName());
            }
        }

        initTopViews();
        initLoginData();
        bindPhoneListeners();
        // Registers this activity for UiOptionActionCallBack events. onDestroy removes it again,
        // so each registration is paired with one removal.
        CallbackManager.getInstance().addCallback(this);
    }

    @Override
    public void onHandleArguments(@NonNull Bundle savedInstanceState) {
        super.onHandleArguments(savedInstanceState);
        // Reads the same "PHONE_FIRST" key that startLoginActivity puts on the intent. It has to
        // be set before onViewInitialized for the reorder and the prefill to take effect.
        firstPhone = savedInstanceState.getString("PHONE_FIRST");
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void performDataRequest() {

    }

    /**
     * Binds the header and protocol views. When the back icon is not wanted it becomes INVISIBLE
     * rather than GONE, so it still takes its space in the header.
     */
    private void initTopViews() {
        final UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        final View backView = findViewById(R.id.backView);
        if (backView != null) {
            backView.setVisibility(uiOption.isNeedLoginBackIcon() ? View.VISIBLE : View.INVISIBLE);
            backView.setOnClickListener(this::onCloseClick);
        }
        logoImage = findViewById(R.id.ivLogo);

        // The normal and bottom layouts carry separate protocol views with different ids.
        // Whichever set is chosen here is the one every later protocol method works on.
        if (!bottomMode) {
            //协议登录-普通登录
            protocolText = findViewById(R.id.tvProtocol);
            checkBox = findViewById(R.id.checkBox);
            checkBoxLayout = findViewById(R.id.checkBoxLayout);
            protocolLayout = findViewById(R.id.protocolLayout);
        } else {
            //协议登录-底部登录
            protocolText = findViewById(R.id.bottom_tvProtocol);
            checkBox = findViewById(R.id.bottom_checkBox);
            checkBoxLayout = findViewById(R.id.bottom_checkBoxLayout);
            protocolLayout = findViewById(R.id.bottom_protocolLayout);
        }
        normalLoginDivider = findViewById(R.id.normal_login_divider);
        thirdLoginDivider = findViewById(R.id.third_login_divider);

        // The logo and the protocol layout are used without null checks, so both layout variants
        // are expected to contain these views.
        logoImage.setImageResource(uiOption.getIconResId());
        protocolLayout.setVisibility(View.VISIBLE);
        initProtocolSpans();
    }

    /**
     * Static entry point that flips the protocol checkbox of the given activity and persists the
     * new value, the same as tapping the checkbox area.
     */
    public static void toggleProtocolCheck(UCLoginActivity activity) {
        activity.toggleProtocolState();
    }

    /**
     * Builds the agreement line from text segments: plain segments use the theme color, and linked
     * ones use the protocol blue plus a click span. Each link forwards its title string to the SDK
     * login callback and logs a click event, both only when a callback is registered.
     */
    private void initProtocolSpans() {

        UcClickFastSpan wxSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View v) {
                ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (loginCallBack != null) {
                    loginCallBack.onProtocolClick(UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_protocol_str));
                    sendPageEvent("fwxy", "click");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };

        UcClickFastSpan privacySpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View v) {
                ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (loginCallBack != null) {
                    loginCallBack.onPrivacyClick(UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_privacy_str));
                    sendPageEvent("yszc", "click");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };

        // The plain text color follows the current theme, choosing between the light and dark
        // variants of the same color slot. The link color is fixed.
        int thirdBlue2 = ResourceUtil.getColor3(this, ThemeManager.getInstance().getColor(R.color.L_C021, R.color.D_C021));
        int thirdBlue = ResourceUtil.getColor3(this, R.color.color_text_protocol_blue);

        SpanTextBuilder builder = SpanTextBuilder.create()
                .append(new SpanTextItem()
                        .setText(ResourceUtil.getString2(R.string.uc_login_page_protocol_1))
                        .setTextColor(thirdBlue2))
                .append(new SpanTextItem()
                        .setText(ResourceUtil.getString2(R.string.uc_login_page_protocol_2))
                        .setTextColor(thirdBlue)
                        .setClickSpan(wxSpan))
                .append(new SpanTextItem()
                        .setText(" ")
                        .setTextColor(thirdBlue2))
                .append(new SpanTextItem()
                        .setText(ResourceUtil.getString2(R.string.uc_login_page_protocol_4))
                        .setTextColor(thirdBlue)
                        .setClickSpan(privacySpan));

        // With the promotion commitment letter enabled, a space and a third link are appended, so
        // the line has six segments instead of four.
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            UcClickFastSpan tgcnhSpan = new UcClickFastSpan() {
                @Override
                public void onFastClick(View v) {
                    ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                    if (loginCallBack != null) {
                        loginCallBack.onPromotionCommitmentLetterClick(UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_promotion_commitment_letter_str));
                        sendPageEvent("tgcnh", "click");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (ds != null) {
                        ds.setUnderlineText(false);
                    }
                }
            };
            builder.append(new SpanTextItem()
                            .setText(" ")
                            .setTextColor(thirdBlue2))
                    .append(new SpanTextItem()
                            .setText(ResourceUtil.getString2(R.string.uc_login_page_protocol_5))
                            .setTextColor(thirdBlue)
                            .setClickSpan(tgcnhSpan));
        }

        builder.applyTo(protocolText);

        // LinkMovementMethod is what lets taps reach the click spans in a TextView. The
        // transparent highlight keeps the tapped range from being tinted.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // protocolChecked is set on here, so from this point checkProtocol consults the checkbox.
        protocolChecked = true;
        checkBoxLayout.setOnClickListener(view -> onProtocolCheckClick(view));
        // The checkbox starts from the persisted agreement flag, not from its layout default.
        // Toggles made through the checkbox layout write that flag back.
        checkBox.setChecked(ProtocolUtil.isProtocolAgreed());
    }

    private void onProtocolCheckClick(View view) {
        toggleProtocolState();
    }

    /**
     * finish only schedules the close, so the event below is still sent, under the page name of
     * the current method.
     */
    private void onCloseClick(View view) {
        closePage();
        sendPageEvent("close", "click");
    }

    private void initLoginData() {
        final List<String> loginTypes = getLoginTypes();

        UcLog.i("LoginActivity loginType list : " + JsonUtils.toJson(loginTypes));

        // The first type becomes the one on screen, so getLoginTypes must return a non-empty list
        // here. The view lookups that follow come before updateLoginTypeView, which toggles their
        // visibility.
        currentLoginType = loginTypes.get(0);
        otherLoginWayLayout = findViewById(R.id.otherLoginWayLayout);
        otherLoginIconLayout = findViewById(R.id.otherLoginIconLayout);

        accountLoginLayout = findViewById(R.id.accountLoginLayout);
        weChatLoginLayout = findViewById(R.id.weChatLoginLayout);
        qqLoginLayout = findViewById(R.id.qqLoginLayout);
        phoneLoginLayout = findViewById(R.id.phoneLoginLayout);
        weChatLoginText = findViewById(R.id.weChatLoginText);
        qqLoginText = findViewById(R.id.qqLoginText);
        forgetPwdButton = findViewById(R.id.forgetPwdBtn);
        // These two calls assign the fields and buttons that updateLoginTypeView shows or hides,
        // so they must run before it.
        initAccountViews();
        initPhoneViews();
        updateLoginTypeView();
    }

    private void initPhoneViews() {
        phoneEditText = findViewById(R.id.etPhone);
        bindButton = findViewById(R.id.btnBinding);
        UiStyleUtils.applyButtonStyle(this, bindButton);
        clearPhoneImage = findViewById(R.id.imgClearPhone);
        // Prefers the phone passed in by startLoginActivity and falls back to the number stored
        // under "KEY_LOGIN_PHONEv3".
        String lastPhone = TextUtils.isEmpty(firstPhone) ? DataUtil.getString(this, "KEY_LOGIN_PHONEv3") : firstPhone;
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneEditText.setText(lastPhone);
            phoneInvalid = !AccountMasker.isPhoneNumber(lastPhone);
            // The phone text watcher is attached later, in bindPhoneListeners, so this setText
            // does not reach it and the bind button state is refreshed directly. With no prefilled
            // number, the button state is left untouched.
            updateBindButtonState();
        }
    }

    /**
     * Binds the account and password views and starts with the password hidden and the login
     * button disabled. It then attaches watchers that enable the button and show each clear icon
     * only while its field has focus and text.
     */
    private void initAccountViews() {
        weChatLoginButton = findViewById(R.id.btnWeChatLogin);
        qqLoginButton = findViewById(R.id.btnQQLogin);

        accountEditText = findViewById(R.id.accountEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginBtn);
        clearPasswordImage = findViewById(R.id.clearPasswordImage);
        passwordStateImage = findViewById(R.id.passwordStateImage);
        clearAccountImage = findViewById(R.id.clearAccountImage);

        // 初始化密码输入框 - 隐藏状态
        passwordEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        passwordStateImage.setImageResource(R.drawable.uc_login_password_hide);

        loginButton.setEnabled(false);
        clearPasswordImage.setVisibility(View.INVISIBLE);
        UiStyleUtils.applyButtonStyle(this, loginButton);

        // The stored account is filled in before the watchers are attached, so the login button
        // stays disabled. It turns on once a password is also typed.
        String lastAccount = DataUtil.getString(this, "KEY_LOGIN_ACCOUNTv3");
        if (!TextUtils.isEmpty(lastAccount)) {
            accountEditText.setText(lastAccount);
        }

        // 监听账号输入框变化
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when both account and password are non-empty. This is re-evaluated
                // on every edit of either field.
                loginButton.setEnabled(isAccountInputComplete());
                // The account clear icon hides with GONE, while the password one hides with
                // INVISIBLE. Only the password row keeps the icon's space when it is hidden.
                if (getAccountEditText(UCLoginActivity.this).hasFocus() && !TextUtils.isEmpty(getAccountEditText(UCLoginActivity.this).getText())) {
                    getClearAccountImage(UCLoginActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearAccountImage(UCLoginActivity.this).setVisibility(View.GONE);
                }
            }
        });

        accountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(getAccountEditText(UCLoginActivity.this).getText())) {
                    getClearAccountImage(UCLoginActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearAccountImage(UCLoginActivity.this).setVisibility(View.GONE);
                }
            }
        });

        clearAccountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the watcher above runs, disables the login
                // button and hides this icon.
                getAccountEditText(UCLoginActivity.this).setText("");
            }
        });

        // 监听密码输入框变化
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(isAccountInputComplete());
                boolean show = getPasswordEditText(UCLoginActivity.this).hasFocus() && !TextUtils.isEmpty(getPasswordEditText(UCLoginActivity.this).getText());
                getClearPasswordImage(UCLoginActivity.this).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean show = hasFocus && !TextUtils.isEmpty(getPasswordEditText(UCLoginActivity.this).getText());
                getClearPasswordImage(UCLoginActivity.this).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Every button here shares onLimitClickListener, wrapped by UcOnLimitClickHelper. The
        // listener tells the views apart by identity.
        loginButton.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        clearPasswordImage.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        passwordStateImage.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        weChatLoginButton.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        qqLoginButton.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        forgetPwdButton.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
    }

    /**
     * 所有View的点击事件
     */
    private UcOnLimitClickListener onLimitClickListener = new UcOnLimitClickListener() {
        @Override
        public void onClick(View view) {
            // The field is initialized when the activity is constructed, before onViewInitialized
            // hands it to the click helpers, so it is already set by the time any view uses it.
            if (view == null) {
                return;
            }
            // Views are matched by reference through the static getters. The icon rows added by
            // addLoginIcon are checked last, matched by their id, and resolved from their tag.
            if (view == getLoginButton(UCLoginActivity.this)) {
                // Each login route checks connectivity first. When offline, it shows the network
                // error dialog instead of calling the presenter.
                if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                    DialogUtil.showNetworkError(UCLoginActivity.this);
                    return;
                }
                if (getLoginPresenter(UCLoginActivity.this) != null) {
                    getLoginPresenter(UCLoginActivity.this).loginByPassword(getHostActivity(), 200);
                }
            } else if (view == getForgetPwdButton(UCLoginActivity.this)) {
                PwdGetByLocalActivity.launch(UCLoginActivity.this);
                sendPageEvent("wjmm", "click");
            } else if (view == getWeChatLoginButton(UCLoginActivity.this)) {
                if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                    DialogUtil.showNetworkError(UCLoginActivity.this);
                    return;
                }
                if (getLoginPresenter(UCLoginActivity.this) != null) {
                    // The third-party login starts before the protocol check. checkProtocol(false,
                    // null) only reads the box and never shows a dialog, so it decides only
                    // whether the "login" click event is logged; the "transfer" event is sent
                    // either way.
                    getLoginPresenter(UCLoginActivity.this).loginByWeixin(getHostActivity());
                    sendPageEvent("", "transfer");
                    if (checkProtocol(false, null)) {
                        sendPageEvent("login", "click");
                    }
                }
            } else if (view == getQqLoginButton(UCLoginActivity.this)) {
                if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                    DialogUtil.showNetworkError(UCLoginActivity.this);
                    return;
                }
                if (getLoginPresenter(UCLoginActivity.this) != null) {
                    getLoginPresenter(UCLoginActivity.this).loginByQq(getHostActivity());
                    sendPageEvent("", "transfer");
                    if (checkProtocol(false, null)) {
                        sendPageEvent("login", "click");
                    }
                }
            } else if (view == getClearPasswordImage(UCLoginActivity.this)) {
                // Clearing triggers the password watcher, which disables the login button and
                // hides this icon.
                getPasswordEditText(UCLoginActivity.this).setText("");
            } else if (view == getPasswordStateImage(UCLoginActivity.this)) {
                // Switching between the password and visible-password input variations swaps
                // masked and plain text. The flag, the input type and the eye icon change together
                // in both branches.
                if (isPasswordVisible(UCLoginActivity.this)) {
                    setPasswordVisible(UCLoginActivity.this, false);
                    getPasswordEditText(UCLoginActivity.this).setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    getPasswordStateImage(UCLoginActivity.this).setImageResource(R.drawable.uc_login_password_hide);
                } else {
                    setPasswordVisible(UCLoginActivity.this, true);
                    getPasswordEditText(UCLoginActivity.this).setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    getPasswordStateImage(UCLoginActivity.this).setImageResource(R.drawable.uc_login_password_display);
                }
                // Puts the cursor back after the last character once the input type has changed.
                refreshPasswordInput(UCLoginActivity.this);
            } else if (view.getId() == R.id.itemIconLayout) {
                // A login type icon row: its tag holds the type name that addLoginIcon set.
                handleLoginType(view.getTag());
            }
        }
    };

    /**
     * 处理点击的登录方式：第三方登录直接发起，手机号/密码登录切换当前登录类型
     *
     * @param selectType 登录方式图标的 tag
     */
    private void handleLoginType(Object selectType) {
        if (!(selectType instanceof String)) {
            return;
        }
        String type = (String) selectType;
        // QQ and WeChat icons start that login immediately and leave currentLoginType unchanged,
        // so the page keeps showing the current method.
        if (TextUtils.equals(type, UcLoginType.QQ.getTypeName())) {
            if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                DialogUtil.showNetworkError(UCLoginActivity.this);
                return;
            }
            if (loginPresenter != null) {
                loginPresenter.loginByQq(UCLoginActivity.this);
                // As with the buttons, the protocol state here only decides whether the click
                // event is logged.
                if (checkProtocol(false, null)) {
                    sendPageEvent("qq", "click");
                }
            }
        } else if (TextUtils.equals(type, UcLoginType.WX.getTypeName())) {
            if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
                DialogUtil.showNetworkError(UCLoginActivity.this);
                return;
            }
            if (loginPresenter != null) {
                loginPresenter.loginByWeixin(UCLoginActivity.this);
                if (checkProtocol(false, null)) {
                    sendPageEvent("wx", "click");
                }
            }
        } else if (TextUtils.equals(type, UcLoginType.PHONE.getTypeName())) {
            // Re-syncs the checkbox from the persisted agreement flag before the switch redraws
            // the page.
            checkBox.setChecked(ProtocolUtil.isProtocolAgreed());
            currentLoginType = type;
            updateLoginTypeView();
            // currentLoginType is switched before this event, so "sjh" is logged under the phone
            // page name. In the password branch, "mm" is logged before the switch and so carries
            // the page name of the method being left.
            sendPageEvent("sjh", "click");
        } else if (TextUtils.equals(type, UcLoginType.PASSWORD.getTypeName())) {
            checkBox.setChecked(ProtocolUtil.isProtocolAgreed());
            sendPageEvent("mm", "click");
            currentLoginType = type;
            updateLoginTypeView();
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public boolean isBindMode() {
        return false;
    }

    @Override
    public void enterNextPage() {
        hideLoadingDlg();
    }

    /**
     * The checks run in order. An unusable activity or a missing field returns false silently, an
     * empty number shows a short toast, and a number that AccountMasker rejects shows the
     * single-button error dialog. Only a number that passes returns true.
     */
    @Override
    public boolean checkPhoneValid() {
        if (!ContextUtils.checkContext(this) || phoneEditText == null) {
            return false;
        }
        if (TextUtils.isEmpty(phoneEditText.getPhoneText())) {
            DialogFactory.makeText(UserCenterSDK.getInstance().getContext(), R.string.uc_login_phone_fail).show();
            return false;
        }
        if (phoneEditText.getPhoneText() == null || !AccountMasker.isPhoneNumber(phoneEditText.getPhoneText().toString())) {
            showErrorDialog("手机号错误，请重新输入");
            return false;
        }
        return AccountMasker.isPhoneNumber(phoneEditText.getPhoneText().toString());
    }

    /**
     * Each setText("") fires the matching watcher, so the buttons are disabled and the clear icons
     * hidden as a side effect.
     */
    @Override
    public void clearEditText() {
        if (phoneEditText != null) {
            phoneEditText.setText("");
        }
        if (accountEditText != null) {
            accountEditText.setText("");
        }
        if (passwordEditText != null) {
            passwordEditText.setText("");
        }
    }

    /**
     * Returns an empty string, never null, when the field is missing or empty. The value comes
     * from getPhoneText rather than getText.
     */
    @Override
    public String getPhone() {
        String phone = "";
        if (phoneEditText == null) {
            return phone;
        }
        CharSequence phoneText = phoneEditText.getPhoneText();
        if (!TextUtils.isEmpty(phoneText)) {
            phone = phoneText.toString();
        }
        return phone;
    }

    @Override
    public void showLoading(String msg) {
        // A new dialog is created only when none exists or the existing one is not showing. A call
        // while one is already showing keeps that dialog, so a second message, say "B" after "A",
        // is not displayed.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtil.createDialog(this, msg);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDlg() {
        // Skips dismissal when ContextUtils reports the activity unusable. dismissLoading itself
        // makes no such check.
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog(loadingDialog);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * 调整协议布局
     *
     * @param topMargin 非底部登录时协议布局的上边距
     * @param isHideLoginDivider 底部登录时为 true 显示第三方登录分隔线，否则显示普通分隔线
     */
    private void updateProtocolMargin(int topMargin, boolean isHideLoginDivider) {
        // Only one argument matters in each mode: the margin in the normal layout and the divider
        // flag in the bottom layout. With true, the third-party divider shows and the normal one
        // is hidden; false does the reverse.
        if (!bottomMode) {
            //非底部登录方式
            if (protocolLayout == null) {
                return;
            }
            final ViewGroup.LayoutParams params = protocolLayout.getLayoutParams();
            // The margin can only be set through MarginLayoutParams. Any other params type leaves
            // the layout as it is and is only logged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
                protocolLayout.setLayoutParams(params);
            } else {
                UcLog.i("protocol layout params is null or cannot cast to MarginLayoutParams");
            }
        } else {
            //底部登录方式
            if (thirdLoginDivider != null) {
                thirdLoginDivider.setVisibility(isHideLoginDivider ? View.VISIBLE : View.GONE);
            }
            if (normalLoginDivider != null) {
                normalLoginDivider.setVisibility(isHideLoginDivider ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void showPasswordErrorDialog(String msg) {
        // An empty message falls back to the generic login failure text. The positive button
        // dismisses the dialog and opens local password recovery; the negative one only dismisses
        // it.
        if (!ContextUtils.checkContext(this)) {
            return;
        }

        final ConfirmDialog dialog = ConfirmDialog.create(this);

        if (TextUtils.isEmpty(msg)) {
            dialog.setMessageRes(R.string.uc_login_failed);
        } else {
            dialog.setMessage(msg);
        }

        dialog.setNegativeText(R.string.uc_dialog_ensure);
        dialog.setPositiveText(R.string.uc_dialog_findPassword);
        dialog.setListener(new ConfirmDialog.CommonDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                PwdGetByLocalActivity.launch(UCLoginActivity.this);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public String getAccount() {
        // Like getPhone and getPassword, returns an empty string rather than null when the field
        // is absent or empty.
        String account = "";
        if (accountEditText == null) {
            return account;
        }
        CharSequence text = accountEditText.getText();
        if (!TextUtils.isEmpty(text)) {
            account = text.toString();
        }
        return account;
    }

    @Override
    public String getPassword() {
        String password = "";
        if (passwordEditText == null) {
            return password;
        }
        CharSequence text = passwordEditText.getText();
        if (!TextUtils.isEmpty(text)) {
            password = text.toString();
        }
        return password;
    }

    /**
     * Only presence is checked, not length or format: a one-character account with a one-character
     * password counts as complete.
     */
    @Override
    public boolean isAccountInputComplete() {
        if (accountEditText == null || passwordEditText == null) {
            return false;
        }
        Editable accountText = accountEditText.getText();
        Editable passwordText = passwordEditText.getText();
        return (!TextUtils.isEmpty(accountText) && !TextUtils.isEmpty(passwordText));
    }

    @Override
    public void sendPageEvent(String s, String s1) {
        // The page name comes from currentLoginType at the moment of the call, so the same event
        // is reported under different pages depending on the method on screen. The trailing fields
        // this overload lacks are sent as empty strings.
        UcLoginStatisticsUtils.sendLoginPageEvent(UcLoginStatisticsUtils.getLoginPageName(currentLoginType), s, s1, "", "");
    }

    @Override
    public void sendPageEvent(String s, String s1, String s2) {
        UcLoginStatisticsUtils.sendLoginPageEvent(UcLoginStatisticsUtils.getLoginPageName(currentLoginType), s, s1, s2, "");
    }

    /**
     * 切换登录方式时更新页面布局
     */
    private void updateLoginTypeView() {
        UcLog.i("LoginActivity default loginType : " + currentLoginType);
        // With no current type, nothing is redrawn and no show event is sent.
        if (currentLoginType == null) {
            return;
        }
        // A "show" event is logged on every redraw, including each switch between methods.
        sendPageEvent("", "show");
        // The password and phone layouts use the default protocol margin. WeChat and QQ use the
        // third-party margin and pass true to updateProtocolMargin.
        final int defTopMargin = getResources().getDimensionPixelOffset(R.dimen.top_margin_protocol_login);
        final int thirdTopMargin = getResources().getDimensionPixelOffset(R.dimen.top_margin_protocol_login_third_party);

        if (TextUtils.equals(currentLoginType, UcLoginType.PASSWORD.getTypeName())) {
            UiStyleUtils.setLoginBackground(findViewById(R.id.login_root_view), UserCenterSDK.getInstance().getUiOption().getBackgroundConfig().getAccountBgRes());//设置背景

            //账号登录方式
            accountLoginLayout.setVisibility(View.VISIBLE);
            forgetPwdButton.setVisibility(View.VISIBLE);
            weChatLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.GONE);

            loginButton.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.GONE);
            qqLoginButton.setVisibility(View.GONE);
            weChatLoginButton.setVisibility(View.GONE);

            updateProtocolMargin(defTopMargin, false);
        } else if (TextUtils.equals(currentLoginType, UcLoginType.WX.getTypeName())) {
            //微信登录方式
            UiStyleUtils.setLoginBackground(findViewById(R.id.login_root_view), UserCenterSDK.getInstance().getUiOption().getBackgroundConfig().getWxBgRes());//设置背景

            accountLoginLayout.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.GONE);
            weChatLoginLayout.setVisibility(View.VISIBLE);
            qqLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.GONE);

            loginButton.setVisibility(View.GONE);
            bindButton.setVisibility(View.GONE);
            qqLoginButton.setVisibility(View.GONE);
            weChatLoginButton.setVisibility(View.VISIBLE);

            updateLoginSpan(UcLoginType.WX.getTypeName());

            updateProtocolMargin(thirdTopMargin, true);
        } else if (TextUtils.equals(currentLoginType, UcLoginType.QQ.getTypeName())) {
            //QQ登录方式
            UiStyleUtils.setLoginBackground(findViewById(R.id.login_root_view), UserCenterSDK.getInstance().getUiOption().getBackgroundConfig().getQqBgRes());//设置背景

            accountLoginLayout.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.GONE);
            weChatLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.VISIBLE);
            phoneLoginLayout.setVisibility(View.GONE);

            loginButton.setVisibility(View.GONE);
            bindButton.setVisibility(View.GONE);
            qqLoginButton.setVisibility(View.VISIBLE);
            weChatLoginButton.setVisibility(View.GONE);

            updateLoginSpan(UcLoginType.QQ.getTypeName());

            updateProtocolMargin(thirdTopMargin, true);
        } else {
            // 手机号登录方式 或 默认登录方式
            UiStyleUtils.setLoginBackground(findViewById(R.id.login_root_view), UserCenterSDK.getInstance().getUiOption().getBackgroundConfig().getPhoneBgRes());//设置背景

            // This branch also receives any unrecognized type name, which therefore gets the phone
            // layout and the bind button.
            accountLoginLayout.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.GONE);
            weChatLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.VISIBLE);

            loginButton.setVisibility(View.GONE);
            bindButton.setVisibility(View.VISIBLE);
            qqLoginButton.setVisibility(View.GONE);
            weChatLoginButton.setVisibility(View.GONE);

            updateProtocolMargin(defTopMargin, false);
        }

        // 设置第三方登录图标
        if (getLoginTypes().size() > 1) {
            // The other-methods row appears only when more than one type exists; with a single
            // type there is nothing to switch to.
            otherLoginWayLayout.setVisibility(View.VISIBLE);
            refreshOtherLoginIcons();
        } else {
            otherLoginWayLayout.setVisibility(View.GONE);
        }
    }

    private void moveCursorToEnd() {
        // An empty or missing password field is left alone. Otherwise the selection is set to the
        // text length, which places the cursor after the last character.
        if (passwordEditText != null
                && passwordEditText.getText() != null
                && !TextUtils.isEmpty(passwordEditText.getText().toString())) {
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
        }
    }

    private void refreshOtherLoginIcons() {
        if (ContextUtils.checkContext(this) && otherLoginIconLayout != null) {
            // Rebuilds the icon row from scratch, in list order, skipping the current type. For
            // the types [PHONE, WX, QQ] with WX on screen, the row gets the phone icon and then
            // the QQ icon.
            otherLoginIconLayout.removeAllViews();
            List<String> loginTypes = getLoginTypes();
            for (String type : loginTypes) {
                if (!TextUtils.equals(type, currentLoginType)) {
                    addLoginIcon(type);
                }
            }
        }
    }

    public List<String> getLoginTypes() {
        // Falls back to a list holding only the phone type and stores it in the field, so the
        // returned list is never null.
        if (loginTypes == null) {
            loginTypes = new ArrayList<>();
            loginTypes.add(UcLoginType.PHONE.getTypeName());
        }
        return loginTypes;
    }

    private void addLoginIcon(String type) {
        if (!ContextUtils.checkContext(this) || otherLoginIconLayout == null) {
            return;
        }
        // The inflated root is the itemIconLayout: it carries the type tag that the shared
        // listener reads from the clicked view.
        View loginItemView = View.inflate(this, R.layout.uc_login_item_icon, null);
        loginItemView.findViewById(R.id.itemIconLayout).setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));
        ImageView iconView = loginItemView.findViewById(R.id.itemIconView);
        TextView textView = loginItemView.findViewById(R.id.itemIconText);
        loginItemView.setTag(type);
        loginItemView.setOnClickListener(new UcOnLimitClickHelper(onLimitClickListener));

        // Only the four known type names add a row to the layout. Any other name inflates a view
        // that is never attached.
        if (TextUtils.equals(type, UcLoginType.PASSWORD.getTypeName())) {
            iconView.setImageResource(R.drawable.uc_login_ic_password);
            textView.setText(R.string.login_icon_account);
            otherLoginIconLayout.addView(loginItemView);
        } else if (TextUtils.equals(type, UcLoginType.QQ.getTypeName())) {
            iconView.setImageResource(R.drawable.uc_login_ic_qq);
            textView.setText(R.string.login_icon_qq);
            otherLoginIconLayout.addView(loginItemView);
        } else if (TextUtils.equals(type, UcLoginType.WX.getTypeName())) {
            iconView.setImageResource(R.drawable.uc_login_ic_weixin);
            textView.setText(R.string.login_icon_wechat);
            otherLoginIconLayout.addView(loginItemView);
        } else if (TextUtils.equals(type, UcLoginType.PHONE.getTypeName())) {
            iconView.setImageResource(R.drawable.uc_login_ic_code);
            textView.setText(R.string.login_icon_phone);
            otherLoginIconLayout.addView(loginItemView);
        }
    }

    @Override
    public void onLoginFailed(int errno, String erromsg) {
        // The error number is ignored. An empty message falls back to the generic failure text in
        // showErrorDialog.
        showErrorDialog(erromsg);
    }

    /**
     * 解除验证码发送的点击限制
     */
    private void resetCodeSending() {
        // Runs through resetCodeRunnable, 5 seconds after the most recent successful send.
        codeSending = false;
    }

    private void showErrorDialog(String msg) {
        // Single-button dialog with the given or the default failure message. Unlike
        // showPasswordErrorDialog, it offers no recovery action.
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        final OneButtonDialog2 dialog = OneButtonDialog2.create(this);
        if (TextUtils.isEmpty(msg)) {
            dialog.setMessageRes(R.string.uc_login_failed);
        } else {
            dialog.setMessage(msg);
        }
        dialog.show();
    }

    private void updateLoginSpan(String loginType) {
        final UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        // Both third-party layouts show the same configured text from the UI option. When that
        // text is empty, the label becomes INVISIBLE so the layout keeps its height. Without a UI
        // option, both labels are hidden.
        if (uiOption != null) {
            if (TextUtils.equals(loginType, UcLoginType.WX.getTypeName())) {
                if (TextUtils.isEmpty(uiOption.getLoginSpanStr())) {
                    weChatLoginText.setVisibility(View.INVISIBLE);
                } else {
                    weChatLoginText.setText(uiOption.getLoginSpanStr());
                    weChatLoginText.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(loginType, UcLoginType.QQ.getTypeName())) {
                if (TextUtils.isEmpty(uiOption.getLoginSpanStr())) {
                    qqLoginText.setVisibility(View.INVISIBLE);
                } else {
                    qqLoginText.setText(uiOption.getLoginSpanStr());
                    qqLoginText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            qqLoginText.setVisibility(View.INVISIBLE);
            weChatLoginText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean checkProtocol(boolean needToast, LoginResult loginResult) {
        // Returns the checkbox state. With needToast true and the box unticked, the confirmation
        // dialog is also shown and false is still returned, so continuing is left to loginResult's
        // onAgree. A missing checkbox counts as not agreed.
        if (!protocolChecked) {
            return true;
        }
        if (checkBox == null) {
            return false;
        }
        final boolean isChecked = checkBox.isChecked();
        if (!isChecked && needToast) {
            showProtocolDialog(loginResult);
        }
        return isChecked;
    }

    /**
     * 二次确认用户协议
     *
     * @param loginResult 协议弹窗的回调
     */
    private void showProtocolDialog(LoginResult loginResult) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        //隐私协议文字
        String content = getString(R.string.protocol_content);
        // The alternative text is used when the promotion commitment letter is supported, and only
        // then is a third link span added.
        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            content = getString(R.string.protocol_content_2);
        }
        SpannableStringBuilder spb = new SpannableStringBuilder(content);
        // The spans cover fixed character ranges of the chosen resource text: [16, 22) and [23,
        // 29) in every case, plus [30, 37) with the letter. The text must be at least as long as
        // the last end offset, or setSpan throws.
        spb.setSpan(new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View widget) {
                // Each link forwards a title string with an empty second argument to loginResult.
                // Without a loginResult, a tap does nothing.
                if (loginResult != null) {
                    loginResult.openProtocol(getString(R.string.login_user_protocol_title), "");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spb.setSpan(new UcClickFastSpan() {
            @Override
            public void onFastClick(@NonNull View widget) {
                if (loginResult != null) {
                    loginResult.openProtocol(getString(R.string.login_private_protocol_title), "");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }
        }, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (UserCenterConfig.supportPromotionCommitmentLetter) {
            spb.setSpan(new UcClickFastSpan() {
                @Override
                public void onFastClick(@NonNull View widget) {
                    if (loginResult != null) {
                        loginResult.openProtocol(getString(R.string.uc_login_page_protocol_5), "");
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
                }
            }, 30, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final ConfirmDialog2 protocolDialog = ConfirmDialog2.create(this);
        // Back presses and outside taps cannot dismiss the dialog, so the user has to choose
        // cancel or agree.
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.setCancelable(false);
        protocolDialog.setTitleText(getString(R.string.protocol_title)).setTitleColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setContent(spb)
                .setContentSize(16).setContentColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setLeftText(getString(R.string.protocol_cancel)).setLeftTextColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setRightText(getString(R.string.protocol_agree)).setRightTextColor(getResources().getColor(R.color.login_private_protocol_title_color))
                .setListener(new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick(ConfirmDialog2 dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "cancel", "click", "", "");
                        if (loginResult != null) {
                            loginResult.onCancel();
                        }
                    }

                    @Override
                    public void onRightClick(ConfirmDialog2 dialog) {
                        // Agreeing flips the checkbox. It is always unticked when this dialog
                        // comes from checkProtocol, so the flip leaves it ticked and persisted
                        // before onAgree continues the login. Without a loginResult, the box is
                        // left unchanged.
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "confirm", "click", "", "");
                        if (loginResult != null) {
                            toggleProtocolState();
                            loginResult.onAgree();
                        }
                    }
                }).show();
        // The show event is logged after show() returns.
        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "", "show", "", "");
    }

    /**
     * Flips rather than sets, so the result depends on the current state. The new value is both
     * displayed and persisted through ProtocolUtil.
     */
    private void toggleProtocolState() {
        if (checkBox == null) {
            return;
        }
        final boolean isChecked = !checkBox.isChecked();
        checkBox.setChecked(isChecked);
        ProtocolUtil.setProtocolAgreed(isChecked);
    }

    public static boolean startLoginActivity(Context context, String phone) {
        if (context == null) {
            return false;
        }
        try {
            final Intent intentLogin = new Intent(context, UCLoginActivity.class);
            intentLogin.putExtra("PHONE_FIRST", phone);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, because there is no current task to join.
            if (!(context instanceof Activity)) {
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intentLogin);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    private void updateLoginTypes(List<String> loginTypes, String type) {
        // Moves type to the front, drops all its other occurrences and keeps the rest in order.
        // For example, [WX, PHONE, PASSWORD] with PHONE becomes [PHONE, WX, PASSWORD]. A null or
        // empty list becomes [PHONE] whatever the type. The result replaces the field; the list
        // passed in is not changed.
        ArrayList<String> newTypes = new ArrayList<>();
        if (loginTypes == null || loginTypes.size() == 0) {
            newTypes = new ArrayList<>();
            newTypes.add(UcLoginType.PHONE.getTypeName());
        } else {
            for (String s : loginTypes) {
                if (TextUtils.equals(s, type)) {
                    continue;
                }
                newTypes.add(s);
            }
            newTypes.add(0, type);
        }
        this.loginTypes = newTypes;
    }

    private void bindPhoneListeners() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    // Spaces are stripped before validation, so a grouped entry such as "123 4567"
                    // is checked as "1234567". Text made only of spaces counts as empty.
                    final String phone = editable.toString().replaceAll(" ", "");
                    if (!TextUtils.isEmpty(phone)) {
                        phoneInvalid = !AccountMasker.isPhoneNumber(phone.toString());
                        getClearPhoneImage(UCLoginActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        phoneInvalid = true;
                        getClearPhoneImage(UCLoginActivity.this).setVisibility(View.GONE);
                    }
                } else {
                    phoneInvalid = true;
                    getClearPhoneImage(UCLoginActivity.this).setVisibility(View.GONE);
                }
                // Every edit ends by syncing the bind button with phoneInvalid.
                refreshBindButton(UCLoginActivity.this);
            }
        });

        clearPhoneImage.setOnClickListener(new UcClickFastListener() {
            @Override
            public void onFastClick(View v) {
                getPhoneEditText(UCLoginActivity.this).setText("");
            }
        });

        bindButton.setOnClickListener(new UcClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Within 5 seconds of a successful send, the click only shows the frequency
                // notice.
                if (isCodeSending(UCLoginActivity.this)) {
                    DialogUtil.showDialogById(UCLoginActivity.this, R.string.uc_verityCode_frequency);
                    return;
                }
                if (getLoginPresenter(UCLoginActivity.this) != null && getPhoneEditText(UCLoginActivity.this) != null) {
                    final CharSequence phoneText = getPhoneEditText(UCLoginActivity.this).getPhoneText();
                    // Sends the displayed phone text, or an empty string when there is none, with
                    // the remaining three arguments empty.
                    final String phone = TextUtils.isEmpty(phoneText) ? "" : phoneText.toString();
                    getLoginPresenter(UCLoginActivity.this).sendVerifyCode(UCLoginActivity.this, phone, "", "", "");
                }
            }
        });

        phoneEditText.setOnFocusChangeListener((v, hasFocus) -> updateClearPhoneVisibility(v, hasFocus));
    }

    /**
     * 处理手机号输入框的删除按钮的显示与否
     */
    private void updateClearPhoneVisibility(View v, boolean hasFocus) {
        // Acts only when there is text: gaining focus shows the clear icon and losing it hides the
        // icon. With empty text, the watcher has already hidden it.
        if (!TextUtils.isEmpty(phoneEditText.getPhoneText()) && clearPhoneImage != null) {
            clearPhoneImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    private void updateBindButtonState() {
        // Enabled exactly when the last number seen passed AccountMasker.
        bindButton.setEnabled(!phoneInvalid);
    }

    //////////////////////////////Getter//////////////////////////////////////

    public static TextView getLoginButton(UCLoginActivity activity) {
        // These static accessors take the activity explicitly. The listeners in this class call
        // them with UCLoginActivity.this instead of reading the fields directly.
        return activity.loginButton;
    }

    public static LoginPresenter getLoginPresenter(UCLoginActivity activity) {
        return activity.loginPresenter;
    }

    public static EditText getAccountEditText(UCLoginActivity activity) {
        return activity.accountEditText;
    }

    public static ImageView getClearAccountImage(UCLoginActivity activity) {
        return activity.clearAccountImage;
    }

    public static ImageView getClearPhoneImage(UCLoginActivity activity) {
        return activity.clearPhoneImage;
    }

    public static void refreshBindButton(UCLoginActivity activity) {
        activity.updateBindButtonState();
    }

    public static PhoneEditText getPhoneEditText(UCLoginActivity activity) {
        return activity.phoneEditText;
    }

    public static boolean isCodeSending(UCLoginActivity activity) {
        return activity.codeSending;
    }

    public static TextView getForgetPwdButton(UCLoginActivity activity) {
        return activity.forgetPwdButton;
    }

    public static View getWeChatLoginButton(UCLoginActivity activity) {
        return activity.weChatLoginButton;
    }

    public static View getQqLoginButton(UCLoginActivity activity) {
        return activity.qqLoginButton;
    }

    public static ImageView getClearPasswordImage(UCLoginActivity activity) {
        return activity.clearPasswordImage;
    }

    public static EditText getPasswordEditText(UCLoginActivity activity) {
        return activity.passwordEditText;
    }

    public static ImageView getPasswordStateImage(UCLoginActivity activity) {
        return activity.passwordStateImage;
    }

    public static boolean isPasswordVisible(UCLoginActivity activity) {
        return activity.passwordVisible;
    }

    public static void refreshPasswordInput(UCLoginActivity activity) {
        activity.moveCursorToEnd();
    }

    public static void handleLoginType(UCLoginActivity activity, Object tag) {
        activity.handleLoginType(tag);
    }

    /**
     * Only writes the flag and returns the value just stored. The input type and the icon are left
     * to the caller.
     */
    public static boolean setPasswordVisible(UCLoginActivity activity, boolean passwordVisible) {
        activity.passwordVisible = passwordVisible;
        return passwordVisible;
    }

    /**
     * Writes the flag only. refreshBindButton is needed afterwards for the button to follow.
     */
    public static boolean setPhoneInvalid(UCLoginActivity activity, boolean phoneInvalid) {
        activity.phoneInvalid = phoneInvalid;
        return phoneInvalid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter re-check its loading state each time the page comes back to the
        // foreground.
        if (loginPresenter != null) {
            loginPresenter.checkLoading();
        }
    }

    @Override
    public void onSendCodeSuccess() {
        // Returns early when the activity is unusable or the phone field or presenter is missing.
        // In that case no code screen opens and no send limit is set.
        if (!ContextUtils.checkContext(this) || phoneEditText == null || loginPresenter == null) {
            return;
        }
        final CharSequence phoneText = phoneEditText.getPhoneText();
        String phoneNum = TextUtils.isEmpty(phoneText) ? "" : phoneText.toString();
        // Opens the code entry screen with the number exactly as displayed.
        LoginVerifyCodeActivity.launch(UCLoginActivity.this, phoneNum);
        codeSending = true;
        // Removing the pending reset first restarts the window. A send at 0 s followed by another
        // at 3 s keeps the limit until 8 s.
        handler.removeCallbacks(resetCodeRunnable);
        handler.postDelayed(resetCodeRunnable, 5 * 1000); // 限制5s点击一次
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds the configured value if the
        // base class runs the view hooks during creation.
        bottomMode = UserCenterSDK.getInstance().getUiOption().getSetUpBottom();
        super.onCreate(savedInstanceState);
        // Two page events are logged for each creation, both under "dlbg".
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "all", "show");
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "ym", "show");
    }

    @Override
    public void onBackPressed() {
        final UcCallback pressBackTwiceCallback = UserCenterSDK.getInstance().getPressBackTwiceCallback();
        if (pressBackTwiceCallback != null) {
            final long current = System.currentTimeMillis();
            // For example, a press at 10000 ms with the field at 0 differs by at least 3000, so
            // only the hint shows and 10000 is stored. A press at 11500 differs by 1500, so the
            // callback runs and the page closes. A press at 13000 or later would show the hint
            // again.
            if (current - lastBackPressTime >= 3000) {
                //3秒内两次按返回键才退出
                DialogFactory.makeText(this, getString(R.string.login_back_press_twice), Toast.LENGTH_SHORT).show();
                lastBackPressTime = current;
            } else {
                pressBackTwiceCallback.run();
                super.onBackPressed();
            }
        } else {
            // Without the callback, the back key closes the page on the first press.
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, before the check below for request codes 105 and
        // 100.
        if (loginPresenter != null) {
            loginPresenter.handleActivityResult(requestCode, resultCode, data);
        }
        // Only results with request code 105 or 100 that carry data are examined. The model is
        // read from "loginmodelv4" and the type from "loginType", which defaults to 0.
        if ((requestCode == 105 || requestCode == 100) && data != null) {
            final LoginModelV4 loginModel = (LoginModelV4) data.getSerializableExtra("loginmodelv4");
            final boolean canSkipVerify = data.getBooleanExtra("canSkip", false);
            if (canSkipVerify) {
                // processData is cleared before the model is handed on, and only for results that
                // allow skipping verification.
                loginModel.processData = null;
                loginPresenter.handleLoginResult(loginModel, data.getIntExtra("loginType", 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog, unregisters from CallbackManager and detaches the
        // presenter before clearing the handler queue.
        DialogUtil.dismissDialog(loadingDialog);
        CallbackManager.getInstance().removeCallback(this);
        if (loginPresenter != null) {
            loginPresenter.removeCallBack();
        }
        handler.removeCallbacks(resetCodeRunnable);
        // Passing null clears everything queued on this handler, which includes the runnable
        // removed just above.
        handler.removeCallbacksAndMessages(null);
    }
}
