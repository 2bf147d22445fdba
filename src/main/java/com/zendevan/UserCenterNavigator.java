/*
 * Static entry points that open user-center screens and fetch the third-party nickname. Most
 * starters first return early when UserCenterConfig.ticket is empty, using StringUtils.isEmpty
 * with a message argument. They launch with FLAG_ACTIVITY_NEW_TASK so that a non-Activity context
 * also works. Phone and email binding first request user info from UserCenterSDK and then choose
 * the bind or modify screen from the reply. fetchThirdNickname reports offline, failed and invalid
 * results to its NickNameCallback as null.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zendevan.activity.AccountLogoffEntranceActivity;
import com.zendevan.activity.AllAccountActivity;
import com.zendevan.activity.BindEmailActivity;
import com.zendevan.activity.BindPhoneActivity;
import com.zendevan.activity.ChangeAvatorActivity;
import com.zendevan.activity.ModifyBindedEmailActivity;
import com.zendevan.activity.ModifyBindedPhoneActivity;
import com.zendevan.activity.ModifyPasswordActivity;
import com.zendevan.activity.SingleAccountActivity;
import com.zendevan.activity.UnionAccountLogoffActivity;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.model.ThirdInfoModel;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.StringUtils;
import com.zendevan.module.administration.AdminPageActivity;
import com.zendevan.module.administration.NickNameCallback;
import com.zendevan.nickname.ModifyNicknameActivity;

public class UserCenterNavigator {

    /**
     * Public wrapper over notifyNickNameListener; a null callback is ignored, and a null nickname
     * means none is available.
     */
    public static void notifyNickName(ThirdNickName thirdNickName, NickNameCallback callback) {
        notifyNickNameListener(thirdNickName, callback);
    }

    public static void startBindPhone(Activity activity) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        // Type 2 is any non-1 value in startBindByType, which makes it the phone branch.
        startBindByType(activity, 2);
    }

    public static void startBindEmail(Activity activity) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        // Type 1 selects the email branch in startBindByType.
        startBindByType(activity, 1);
    }

    /**
     * 启动账号注销入口页面
     */
    public static void startAccountLogoff(Context context) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        Intent intent = new Intent(context, AccountLogoffEntranceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Requests fresh user info and opens the modify screen when the matching contact is already
     * bound, otherwise the bind screen. Type 1 means email and any other value means phone, and a
     * null user falls through to the bind screen. The Activity is captured by the callback and
     * used when the reply arrives.
     */
    public static void startBindByType(Activity activity, final int type) {
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user) {
                if (type == 1) {
                    if (user != null && user.isBindEmail()) {
                        Intent intent = new Intent(activity, ModifyBindedEmailActivity.class);
                        // The current email is passed as extra_email so the modify screen can show
                        // the bound address.
                        intent.putExtra("extra_email", user.getEmail());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BindEmailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } else {
                    if (user != null && user.isBindPhone()) {
                        Intent intent = new Intent(activity, ModifyBindedPhoneActivity.class);
                        intent.putExtra("phone", user.getPhone());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        // BindPhoneActivity receives bindType 1 alongside the new-task flag.
                        intent.putExtra("bindType", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the message appears in a dialog only if the Activity still passes
                // checkContext, because the reply may arrive after the screen is gone.
                if (ContextUtils.checkContext(activity)) {
                    DialogUtil.showDialog(activity, msg);
                }
            }
        });
    }

    /**
     * Blanks the Cookie, syncCodeV4, fpV4 and ticketV4 shared preferences, then clears the cached
     * avatar URL through openAvatarPage.
     */
    public static void clearLoginData(Context context) {
        DataUtil.setStringToSharedPre(context, "Cookie", "");
        DataUtil.setStringToSharedPre(context, "syncCodeV4", "");
        DataUtil.setStringToSharedPre(context, "fpV4", "");
        DataUtil.setStringToSharedPre(context, "ticketV4", "");
        openAvatarPage();
    }

    private static void notifyNickNameListener(final ThirdNickName thirdNickName, final NickNameCallback callback) {
        if (callback != null) {
            callback.onSuccess(thirdNickName);
        }
    }

    /**
     * Opens no screen; it only resets ChangeAvatorActivity's cached avatar URL to an empty string.
     */
    public static void openAvatarPage() {
        ChangeAvatorActivity.cacheAvatarUrl("");
    }

    /**
     * Checks connectivity with the SDK context before requesting. No network, or a null request
     * from UserCenter2345Manager, reports null at once without any network call.
     */
    public static void fetchThirdNickname(final NickNameCallback callback) {
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            notifyNickName(null, callback);
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchThirdNicknameV4();
        if (request == null) {
            notifyNickName(null, callback);
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<ThirdInfoModel>>() {
            @Override
            public void onResponse(CommonV4Response<ThirdInfoModel> responseBean) {
                super.onResponse(responseBean);
                // A null response, data or thirdInfo, or an unsuccessful status, reports null.
                // Otherwise the nickname is delivered only when isValid returns true.
                if (responseBean == null
                        || responseBean.data == null
                        || responseBean.data.thirdInfo == null
                        || !responseBean.isSuccess()) {
                    notifyNickName(null, callback);
                } else {
                    ThirdNickName thirdInfo = responseBean.data.thirdInfo;
                    if(thirdInfo != null && thirdInfo.isValid()){
                        notifyNickName(thirdInfo, callback);
                    }else{
                        notifyNickName(null, callback);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Request errors report null after the base JsonCallback handling, so the caller
                // is still notified.
                notifyNickName(null, callback);
            }
        });
    }

    public static void startAdminPage(Context context){
        Intent intent = new Intent(context, AdminPageActivity.class);
        // NEW_TASK is added only for a non-Activity context, because Android requires it when an
        // activity is started from outside an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 全部注销
     */
    public static void startAllAccountLogoff(Context context) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        Intent intent = new Intent(context, AllAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startModifyNickname(@NonNull Context context){
        // The null check is kept despite @NonNull, since that annotation is not enforced at
        // runtime.
        if(context != null){
            Intent intent = new Intent(context, ModifyNicknameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 修改密码
     */
    public static void startModifyPassword(Context context) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        Intent intent = new Intent(context, ModifyPasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 单独注销
     */
    public static void startSingleAccountLogoff(Context context) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        Intent intent = new Intent(context, SingleAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 联合注销
     */
    public static void startUnionAccountLogoff(Context context) {
        if (StringUtils.isEmpty(UserCenterConfig.ticket, "请先登录")) {
            return;
        }
        Intent intent = new Intent(context, UnionAccountLogoffActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
