/*
 * Account management screen: it shows the user's nickname and avatar and one row for each account
 * type: phone, email, QQ and WX only when those login types are configured, then password.
 * bindEvent, onViewInitialized and performDataRequest override BaseActivity hooks; they register a
 * user-info callback that refreshes the phone, email and nickname views, build the rows, and load
 * user info and third-party nicknames. Each row's binder is stored as its view tag, so onClick and
 * updateAccountItem both find it from the row. Clicking a row starts authorization or hands a
 * callback to an already-bound binder. Results come back through updateAccountItem, which matches
 * rows by login type.
 */
package com.zendevan.module.administration;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.AccountMasker;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.DimenUtils;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.image.ImageLoadHelper;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.UcLog;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理帐号
 **/
public class AdminPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row binders in display order; each one becomes an AdminPageItemView inside accountContainer.
     */
    private final List<ThirdAccountBindContract> binders = new ArrayList<>();

    /**
     * Binder whose login type is QQ, kept so onActivityResult can forward results to it; cleared
     * in onDestroy.
     */
    private ThirdAccountBindContract qqBinder;

    /**
     * Kept so onDestroy can unregister the same instance it registered with UserCenterSDK.
     */
    private UserInfoChangedCallback userInfoCallback;

    // 用户昵称
    private TextView nickNameView;

    // 用户头像
    private ImageView avatarView;

    LinearLayout accountContainer;

    @Override
    public void bindEvent() {
        // Phone and email are masked before display, and password and avatar changes need no
        // update on this screen.
        userInfoCallback = new UserInfoChangedCallback() {
            @Override
            public void onEmailChanged(String email) {
                setAccountValue(AdminPageActivity.this,
                        UcLoginType.EMAIL, AccountMasker.maskAccount(email));
            }

            @Override
            public void onPhoneChanged(String phone) {
                setAccountValue(AdminPageActivity.this,
                        UcLoginType.PHONE, AccountMasker.maskAccount(phone));
            }

            @Override
            public void onPasswordChanged() {

            }

            @Override
            public void onAvatarChanged() {

            }

            @Override
            public void onNicknameChanged(String nickName) {
                // Null-checked because nickNameView is only assigned in onViewInitialized.
                if (getNickNameView(AdminPageActivity.this) != null) {
                    getNickNameView(AdminPageActivity.this).setText(nickName);
                }
            }
        };
        UserCenterSDK.getInstance().addInnerUserInfoChangedCallback(userInfoCallback);
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_admin_page;
    }

    @Override
    public void onViewInitialized() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle(getResources().getString(R.string.uc_admin_page));
        titleBarView.setBtnRightVisibility(View.GONE);
        titleBarView.getBtnLeft().setOnClickListener(v -> onBackClick(v));
        nickNameView = (TextView) findViewById(R.id.tv_admin_page_nick_name);
        avatarView = (ImageView) findViewById(R.id.iv_admin_page_user_photo);

        // Only the QQ and WX rows depend on the configured login types; phone, email and password
        // rows are always added.
        List<Enum<UcLoginType>> loginTypes = UserCenterConfig.getLoginType();

        binders.add(new SelfAccountBinder(this, LoginAccount.PHONE));
        binders.add(new SelfAccountBinder(this, LoginAccount.EMAIL));
        if (loginTypes.contains(UcLoginType.QQ)) {
            binders.add(new ThirdAccountBinder(this, LoginAccount.QQ));
        }
        if (loginTypes.contains(UcLoginType.WX)) {
            binders.add(new ThirdAccountBinder(this, LoginAccount.WX));
        }
        binders.add(new SelfAccountBinder(this, LoginAccount.PASSWORD));


        LayoutInflater inflater = LayoutInflater.from(this);
        // Each row is full width with a fixed height of 50 dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dpToPx(AdminPageActivity.this, 50.0f)
        );

        accountContainer = findViewById(R.id.account_binder_container);
        for (ThirdAccountBindContract binder : binders) {
            if (binder == null) {
                continue;
            }
            if (UcLoginType.QQ.equals(binder.getLoginType())) {
                qqBinder = binder;

            }
            // Inflated without a parent, so addView below supplies the layout params; the binder
            // set as the tag is what onClick and updateAccountItem read back.
            AdminPageItemView itemView = (AdminPageItemView) inflater.inflate(R.layout.layout_admin_page_item, null);
            itemView.setBinder(binder);
            itemView.setTag(binder);
            itemView.setOnClickListener(this);
            accountContainer.addView(itemView, params);
        }
    }

    @Override
    public void performDataRequest() {
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user) {

                // A null user leaves the rows, avatar and nickname as they are.
                if (user == null) {
                    return;
                }

                setAccountValue(AdminPageActivity.this,
                        UcLoginType.PHONE, AccountMasker.maskAccount(user.getPhone()));
                setAccountValue(AdminPageActivity.this,
                        UcLoginType.EMAIL, AccountMasker.maskAccount(user.getEmail()));
                ImageLoadHelper.loadImage(getAvatarView(AdminPageActivity.this),
                        user.getAvatar());

                if (getNickNameView(AdminPageActivity.this) != null) {
                    getNickNameView(AdminPageActivity.this).setText(user.getUsername());
                }
            }


            @Override
            public void onFail(int i, String s) {

            }

        });
        // Fills the QQ and WX rows separately from the user-info result.
        requestThirdNickName();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ binder receives activity results.
        if (qqBinder != null) {
            qqBinder.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 点击按钮
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        // Only rows carrying a binder tag react; any other view is ignored.
        if (tag instanceof ThirdAccountBindContract) {
            ThirdAccountBindContract binder = (ThirdAccountBindContract) tag;
            BindCallback callback = new BindCallback() {
                @Override
                public void onSuccess(String msg) {
                    DialogUtil.showToast(getApplicationContext(), msg);


                    // A successful bind or unbind re-requests third-party nicknames, which
                    // rewrites both the QQ and WX rows.
                    reloadAccounts(AdminPageActivity.this);
                }

                @Override
                public void onError(BaseNetException e) {
                    // 解绑第三方帐号前需要绑定手机
                    if (BaseNetException.equalCode(e, 400L)) {
                        showBindDialog(AdminPageActivity.this, binder);
                    } else {
                        // Any code other than 400 shows the exception message in a dialog.
                        DialogUtil.showDialog(getApplicationContext(), e.getMessage());
                    }
                }
            };
            // SelfAccountBinder always reports isBinding as false, so phone, email and password
            // rows always go to startAuth.
            if (binder.isBinding()) {
                binder.setCallback(callback);
            } else {
                binder.startAuth(callback);
            }
        }
    }


    private void onBackClick(View v) {
        finish();
    }


    /**
     * 更新某个item状态
     */
    private void updateAccountItem(UcLoginType loginType, String value) {
        // Returns without change when the login type is null or the rows have not been built yet.
        if (loginType == null || accountContainer == null) {
            return;
        }
        int count = accountContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = accountContainer.getChildAt(i);
            if (!(child instanceof AdminPageItemView)) {
                continue;
            }
            AdminPageItemView itemView = (AdminPageItemView) child;
            Object tag = itemView.getTag();
            if (!(tag instanceof ThirdAccountBindContract)) {
                continue;
            }
            ThirdAccountBindContract binder = (ThirdAccountBindContract) tag;
            // Only the first row with a matching login type changes. A null value resets the row
            // to its unbind text. A non-null value marks it bound and shows the value, but an
            // empty string leaves the old text, because setResultText ignores it.
            if (loginType.equals(binder.getLoginType())) {
                if (value == null) {
                    // 设置为未绑定状态
                    binder.setBinding(false);
                    itemView.setBinder(binder);
                } else {
                    // 设置为绑定状态
                    binder.setBinding(true);
                    itemView.setResultText(value);
                }
                itemView.setTag(binder);
                return;
            }
        }
    }

    /**
     * 弹出先绑定手机的提示对话框
     */
    private void showUnbindBeforeBindDialog(ThirdAccountBindContract binder) {
        // The message names the binder's platform; confirming dismisses the dialog and opens the
        // bind-phone screen.
        ConfirmDialog dialog = ConfirmDialog.create(AdminPageActivity.this);
        dialog.setMessage(ResourceUtil.getFormattedString(AdminPageActivity.this,
                R.string.uc_unbind_third_account_before_bind_phone_tips,
                binder.getPlatformName()
        ));
        dialog.setPositiveText(R.string.uc_to_bind_phone);
        dialog.setNegativeText(R.string.uc_dialog_cancel);
        dialog.setListener(new ConfirmDialog.CommonDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserCenterSDK.getInstance().toBindPhoneActivity(AdminPageActivity.this);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        dialog.show();
    }

    private void requestThirdNickName() {
        UserCenterSDK.getInstance().getThirdNickName(new NickNameCallback() {
            @Override
            public void onSuccess(ThirdNickName thirdNickName) {
                String nickTag = "nickname:";
                UcLog.d("AdminPageActivity",nickTag +
                        (thirdNickName != null ? thirdNickName.toString() : ""));
                // Both values start as null, so a null or invalid response, or an unbound
                // platform, resets that row to unbound.
                String qq = null;
                String wx = null;
                if (thirdNickName != null && thirdNickName.isValid()) {
                    if (thirdNickName.qqBind()) {
                        qq = thirdNickName.qq.nickname;
                    }
                    if (thirdNickName.wxBind()) {
                        wx = thirdNickName.weixin.nickname;
                    }
                }


                setAccountValue(AdminPageActivity.this, UcLoginType.QQ, qq);
                setAccountValue(AdminPageActivity.this, UcLoginType.WX, wx);


            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        qqBinder = null;
        // Removes the same callback instance that bindEvent registered, so later user-info events
        // no longer update this screen.
        UserCenterSDK.getInstance().removeInnerUserInfoChangedCallback(userInfoCallback);
        userInfoCallback = null;
    }

    /**
     * These static helpers let the anonymous callbacks reach private members through an explicit
     * activity reference.
     */
    public static void setAccountValue(AdminPageActivity adminPageActivity,
                                       UcLoginType login, String value) {
        adminPageActivity.updateAccountItem(login, value);
    }

    public static TextView getNickNameView(AdminPageActivity adminPageActivity) {
        return adminPageActivity.nickNameView;
    }


    public static void showBindDialog(AdminPageActivity adminPageActivity, ThirdAccountBindContract binder) {
        adminPageActivity.showUnbindBeforeBindDialog(binder);
    }

    public static void reloadAccounts(AdminPageActivity adminPageActivity) {
        adminPageActivity.requestThirdNickName();
    }

    public static ImageView getAvatarView(AdminPageActivity adminPageActivity) {
        return adminPageActivity.avatarView;
    }
}
