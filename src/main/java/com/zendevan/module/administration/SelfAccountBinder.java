/*
 * Row binder for a LoginAccount that needs no third-party state; AdminPageActivity uses it for the
 * PHONE, EMAIL and PASSWORD rows. It keeps no binding state: isBinding always returns false, and
 * setBinding, setCallback and handleActivityResult do nothing. So every click on its row reaches
 * startAuth, which hands the held activity to the LoginAccount. It observes the activity lifecycle
 * so it can drop that activity reference on destroy.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.model.UcLoginType;

class SelfAccountBinder implements ThirdAccountBindContract, LifecycleObserver {

    private LoginAccount accountType;

    private Activity mActivity;


    public SelfAccountBinder(FragmentActivity activity, LoginAccount accountType) {
        this.accountType = accountType;
        new ThirdAccountBindPresenter();
        mActivity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
        // Gives the SDK a user-info callback whose methods are all empty; this runs once for each
        // binder built.
        UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {
            @Override
            public void onEmailChanged(String email) {

            }

            @Override
            public void onPhoneChanged(String phone) {

            }

            @Override
            public void onPasswordChanged() {

            }

            @Override
            public void onAvatarChanged() {

            }

            @Override
            public void onNicknameChanged(String nickName) {

            }
        });
    }

    /**
     * After ON_DESTROY mActivity is null, so a later startAuth passes null to the LoginAccount.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        mActivity = null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void setCallback(BindCallback callback) {

    }

    @Override
    public UcLoginType getLoginType() {
        // A null accountType yields a null login type, which matches no row in updateAccountItem.
        return accountType == null ? null : accountType.getLoginType();
    }

    @Override
    public String getPlatformName() {
        // A null accountType yields an empty platform name, which the row puts into its name
        // label.
        return accountType == null ? "" : accountType.getDisplayName();
    }

    @Override
    public boolean isBinding() {
        return false;
    }


    @Override
    public void setBinding(boolean isBinding) {

    }

    @Override
    public String getUnbindText() {
        // Assumes accountType is non-null. The password row shows its own result text, and every
        // other type shows the generic unbind text.
        if (UcLoginType.PASSWORD.equals(accountType.getLoginType())) {
            return ResourceUtil.getString2(R.string.uc_admin_page_item_bind_password_result);
        }
        return ResourceUtil.getString2(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public void startAuth(BindCallback callback) {
        // The callback is not used; the LoginAccount starts its own flow.
        if (accountType != null) {
            accountType.startAuth(mActivity);
        }
    }


}
