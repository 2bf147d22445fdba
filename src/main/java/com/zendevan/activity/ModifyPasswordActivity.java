/*
 * Shows two password fields, enables submit only while both hold text, and on submit checks that
 * they match and are 6 to 16 characters before sending a set-password request through the
 * user-center manager. Launch extras choose the mode: when isBindPhone is false a bind-phone
 * dialog opens first, and in V4 mode the page reads a serialized login model, sends a popup-count
 * request and may offer a skip button. The back key, the title back button, skip and a successful
 * save all go through addDarkGuide2, which in V4 mode hands back the login model, login type and
 * canSkip flag as the result before finishing. The text watchers and updateSubmitButtonState share
 * the hasFirstInput and hasSecondInput flags.
 */
package com.zendevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UiStyleUtils;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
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
import com.zendevan.library1.util.StringUtils;
import com.zendevan.library1.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.ConfirmDialog;
import com.zendevan.view.OneButtonDialog2;

/**
 * 修改或设置登录密码的页面。
 */
public class ModifyPasswordActivity extends BaseActivity {
    private EditText newPassword;
    private EditText confirmPassword;
    private ImageView togglePassword1;
    private ImageView togglePassword2;
    private ImageView clearPassword1;
    private ImageView clearPassword2;
    private TitleBarView titleBar;
    private Button submitButton;
    /**
     * The toggle listener flips this flag and uses it to choose both the input type and the eye
     * icon for the first field; the second flag does the same for the confirm field.
     */
    private boolean passwordVisible1 = false;
    private boolean passwordVisible2 = false;
    /**
     * Set by the two text watchers on every edit; submit is enabled only while both flags are
     * true.
     */
    private boolean hasFirstInput = false;
    private boolean hasSecondInput = false;
    /**
     * Read from the launch intent, forced to true after a successful save, and copied into the
     * result by addDarkGuide2, which shows a reminder toast when it is still false.
     */
    private boolean canSkip;
    /**
     * Comes from the isV4 extra and decides the success toast text, whether the login model is
     * read, and whether a result is set on exit.
     */
    private boolean v4Mode;
    /**
     * Only read from the intent in V4 mode; when it is null, the submit path sends an empty
     * subType and uses only the config values for sync code and fp.
     */
    private LoginModelV4 loginModel;
    private int loginType;

    @Override
    public int provideContentView() {
        return R.layout.activity_password_belongto_uc2345;
    }

    /**
     * All setup happens in onCreate, so this hook and the next two stay empty.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar = findViewById(R.id.title_bar);
        // This is the default title; the V4 skippable mode later replaces it, the submit text and
        // the right button.
        titleBar.setTitle("修改登录密码");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(this::onBackButtonClick);
        newPassword = findViewById(R.id.etPwd1);
        confirmPassword = findViewById(R.id.etPwd2);
        togglePassword1 = findViewById(R.id.iv_password_change1);
        togglePassword2 = findViewById(R.id.iv_password_change2);
        clearPassword1 = findViewById(R.id.img_clear_pwd1);
        clearPassword2 = findViewById(R.id.img_clear_pwd2);
        submitButton = findViewById(R.id.btnModifyPwd);

        UiStyleUtils.applyButtonStyle(this, submitButton);

        // 监听第一次输入密码框
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The flag is updated before the button refresh so the enabled state reflects this
                // edit. The clear icon shows only when the field has text and focus, so an
                // unfocused field never shows it.
                hasFirstInput = !TextUtils.isEmpty(editable);
                updateSubmitButtonState();
                if (!TextUtils.isEmpty(editable) && newPassword.hasFocus()) {
                    clearPassword1.setVisibility(View.VISIBLE);
                } else {
                    clearPassword1.setVisibility(View.GONE);
                }
            }
        });
        // This repeats the text-watcher rule on focus changes, so leaving a non-empty field hides
        // its clear icon even though the text did not change.
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!TextUtils.isEmpty(newPassword.getText()) && b) {
                    clearPassword1.setVisibility(View.VISIBLE);
                } else {
                    clearPassword1.setVisibility(View.GONE);
                }
            }
        });
        clearPassword1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which then hides the icon and disables
                // submit.
                newPassword.setText("");
            }
        });
        // 监听第二次输入密码框
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                hasSecondInput = !TextUtils.isEmpty(editable);
                updateSubmitButtonState();
                if (!TextUtils.isEmpty(editable) && confirmPassword.hasFocus()) {
                    clearPassword2.setVisibility(View.VISIBLE);
                } else {
                    clearPassword2.setVisibility(View.GONE);
                }

            }
        });

        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!TextUtils.isEmpty(confirmPassword.getText()) && b) {
                    clearPassword2.setVisibility(View.VISIBLE);
                } else {
                    clearPassword2.setVisibility(View.GONE);
                }
            }
        });
        clearPassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPassword.setText("");
            }
        });
        // 切换第一次输入密码框的显示/隐藏
        togglePassword1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VARIATION_PASSWORD masks the characters and VISIBLE_PASSWORD shows them in plain
                // text, so each tap alternates between the two and swaps the icon to match.
                if (passwordVisible1) {
                    // 隐藏密码
                    passwordVisible1 = false;
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    togglePassword1.setImageResource(R.drawable.uc_login_password_hide);

                } else {
                    // 显示密码
                    passwordVisible1 = true;
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    togglePassword1.setImageResource(R.drawable.uc_login_password_display);

                }
            }
        });
        // 切换第二次输入密码框的显示/隐藏
        togglePassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible2) {
                    // 隐藏密码
                    passwordVisible2 = false;
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    togglePassword2.setImageResource(R.drawable.uc_login_password_hide);
                } else {
                    // 显示密码
                    passwordVisible2 = true;
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    togglePassword2.setImageResource(R.drawable.uc_login_password_display);

                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is only enabled when both fields have text, but the check is repeated
                // here; when it fails, the click does nothing.
                if (!TextUtils.isEmpty(newPassword.getText()) && !TextUtils.isEmpty(confirmPassword.getText())) {
                    // The match check runs before the length check, so "abc" against "abd" reports
                    // a mismatch rather than a length error.
                    if (!TextUtils.equals(newPassword.getText(), confirmPassword.getText())) {
                        showErrorMessage(ModifyPasswordActivity.this, ResourceUtil.getString2(R.string.modify_password_length_not_same));
                        return;
                    }
                    // The bounds are inclusive: 5 or 17 characters are rejected, while 6 and 16
                    // are accepted.
                    if (newPassword.getText().length() < 6 || newPassword.getText().length() > 16) {
                        showErrorMessage(ModifyPasswordActivity.this, ResourceUtil.getString2(R.string.modify_password_length_not_match));
                        return;
                    }
                    // A non-empty config value wins. The login model's value is used only when the
                    // config value is empty and a model exists; otherwise the empty config value
                    // is sent as is. The fp line below follows the same rule.
                    String syncCode = StringUtils.isEmpty(UserCenterConfig.syncCode) && loginModel != null ? loginModel.syncCode : UserCenterConfig.syncCode;
                    String fp = StringUtils.isEmpty(UserCenterConfig.fp) && loginModel != null ? loginModel.fp : UserCenterConfig.fp;
                    // The confirm text is sent, which at this point equals the new password.
                    UserCenterRequest request = UserCenter2345Manager.getInstance().setPasswordV4(confirmPassword.getText().toString(), syncCode, loginModel==null ? "" : loginModel.processData.subType, fp);
                    // When no request is built, nothing is sent and the user gets no message.
                    if (request == null) {
                        return;
                    }
                    request.execute(new JsonCallback<CommonV4Response<ProcessDataV4Model>>() {
                        @Override
                        public void onResponse(CommonV4Response<ProcessDataV4Model> response) {
                            super.onResponse(response);
                            // A null response counts as a generic failure; showErrorMessage turns
                            // the empty message into the default failure text.
                            if (response == null) {
                                showErrorMessage(ModifyPasswordActivity.this, "");
                                return;
                            }
                            if (response.isSuccess()) {
                                trackPasswordEvent(ModifyPasswordActivity.this, "", "xgsuccess");
                                if (v4Mode) {
                                    DialogUtil.showToast(ModifyPasswordActivity.this, "密码设置成功");
                                } else {
                                    DialogUtil.showToast(ModifyPasswordActivity.this, "密码修改成功");
                                }
                                UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                                if (userInfoChangedCallback != null) {
                                    userInfoChangedCallback.onPasswordChanged();
                                }
                                // Setting this before addDarkGuide2 skips the reminder toast and
                                // reports canSkip as true in the result.
                                canSkip = true;
                                addDarkGuide2();
                            } else {
                                trackPasswordEvent(ModifyPasswordActivity.this, "", "xgfailed");
                                showErrorMessage(ModifyPasswordActivity.this, response.message);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            showErrorMessage(ModifyPasswordActivity.this, "");
                            trackPasswordEvent(ModifyPasswordActivity.this, "", "xgfailed");
                        }
                    });
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to true, so a launch without it skips the dialog. When it is
            // false, the dialog is forced, and cancelling it closes this page.
            boolean isBindPhone = intent.getBooleanExtra("isBindPhone", true);
            if (!isBindPhone) {
                showBindPhoneDialog("", true);
            }
            // Defaults to false, so without the extra the skip button is never shown.
            canSkip = intent.getBooleanExtra("canSkip", false);
            v4Mode = intent.getBooleanExtra("isV4", false);
            if (v4Mode) {
                // The model is read here before popupCount below dereferences its syncCode,
                // processData and fp fields.
                loginModel = (LoginModelV4) intent.getSerializableExtra("loginmodelv4");
                loginType = intent.getIntExtra("loginType", 0);
                if (canSkip) {
                    titleBar.setBtnRightText("跳过");
                    titleBar.setTitle("设置登录密码");
                    submitButton.setText("确认设置");
                    titleBar.getBtnRight().setOnClickListener(this::onSkipClick);
                }
                // The popup-count request is sent and its response is ignored; both callbacks only
                // call the base handlers.
                UserCenterRequest request = UserCenter2345Manager.getInstance().popupCount(loginModel.syncCode, loginModel.processData.subType, loginModel.processData.step, loginModel.fp);
                if (request != null) {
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
        // The page-show event is sent on every launch, whatever the intent holds.
        trackEvent("", "show");
}

    private void onSkipClick(View view) {
        addDarkGuide2();
    }

    /**
     * A null or empty message is replaced by the default failure text, so callers can pass "" for
     * an unspecified error.
     */
    private void showErrorMessage(Context context, String msg) {
        OneButtonDialog2 mBottomDialog2 = OneButtonDialog2.create(context);
        mBottomDialog2.setMessage(TextUtils.isEmpty(msg) ? "修改失败，请重试" : msg);
        mBottomDialog2.show();
    }

    private void trackPasswordEvent(ModifyPasswordActivity context, String position, String eventName) {
        trackEvent(position, eventName);
    }
    /**
     * Every event from this page is tagged with the same page name; only the position and event
     * name vary.
     */
    private void trackEvent(String position, String eventName) {
        StatisticsBuilder.create().setPageName("xgmm")
                .setPosition(position).setEventName(eventName)
                .send();
    }

    /**
     * An empty message falls back to the default bind prompt. When isForce is true, cancelling the
     * dialog finishes the page.
     */
    private void showBindPhoneDialog(String message, boolean isForce) {
        ConfirmDialog dialog = ConfirmDialog.create(this);
        dialog.setMessage(TextUtils.isEmpty(message) ? "请先绑定手机" : message);
        dialog.setPositiveText(R.string.uc_to_bind_phone);
        dialog.setNegativeText(R.string.uc_dialog_cancel);
        dialog.setListener(new ConfirmDialog.CommonDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // On confirm, the dialog is dismissed, the bind-phone callback is cleared and
                // BindPhoneActivity is started; this page is not finished and stays underneath.
                if (dialog != null) {
                    dialog.dismiss();
                }
                StatisticsBuilder.create().setPageName("xgmmtc").setPosition("bd").setEventName("click").send();
                UserCenterSDK.getInstance().clearBindPhoneCallback();
                startActivity(new Intent(ModifyPasswordActivity.this, BindPhoneActivity.class));
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                // The page is closed only in forced mode; a non-forced cancel just dismisses the
                // dialog.
                dialog.dismiss();
                if (isForce) {
                    finish();
                }
                StatisticsBuilder.create().setPageName("xgmmtc").setPosition("cancel").setEventName("click").send();
            }
        });
        dialog.show();
        StatisticsBuilder.create().setPageName("xgmmtc").setEventName("show").send();
    }
    /**
     * The return click is logged, then the same exit path as the back key is taken.
     */
    private void onBackButtonClick(View view) {
        trackEvent("return", "click");
        addDarkGuide2();
    }



    private void updateSubmitButtonState() {
        // Called from both text watchers, so the button tracks whether both fields hold text.
        submitButton .setEnabled(hasFirstInput && hasSecondInput);
    }

    private void addDarkGuide2() {
        // Outside V4 mode, no result is set and the page simply finishes.
        if (v4Mode) {
            Intent intent = new Intent();
            intent.putExtra("loginmodelv4", loginModel);
            intent.putExtra("loginType", loginType);
            // After a successful save this is true; on skip or back it keeps the launch value.
            intent.putExtra("canSkip", canSkip);
            if (!canSkip) {
                ToastUtils.showLongToast("请完成设置密码操作");
            }
            // The caller sees success even when canSkip is false. The caller has to check the
            // canSkip extra.
            setResult(RESULT_OK, intent);
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        addDarkGuide2();
    }
}
