/*
 * Singleton that wires up a fast-verify login flow. initFastVerify builds an AliTokenFetcher
 * controller and gives it a callback that turns token outcomes into a server login, a switch-login
 * prompt, or a jump to another login page. A token from onSuccess goes to
 * UserCenterHttpHelper.fastVerifyLogin. If the token step or the follow-up user-info request
 * fails, a confirm dialog offers another login method. Several paths read the stored controller
 * and call its fallback after opening the other login page. A weak reference tracks one loading
 * dialog, so showing a new one first dismisses the previous one.
 */
package com.zendevan.fastlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.union.account.UserCenterHttpHelper;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.fastverify.ali.AliTokenFetcher;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.UcLog;
import com.zendevan.view.ConfirmDialog;

import java.lang.ref.WeakReference;

public class FastVerifyManager {
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile FastVerifyManager instance = null;
    /**
     * Held weakly so this long-lived singleton does not keep a dismissed dialog, or the activity
     * behind it, from being collected.
     */
    private WeakReference<Dialog> dialogRef = null;
    /**
     * Stays null until initFastVerify reaches its assignment; callbacks and dialogs fetch it
     * through getController and skip fallback when it is null.
     */
    private FastVerifyController controller;

    private FastVerifyManager() {
    }

    public static FastVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FastVerifyManager.class) {
                if (instance == null) {
                    instance = new FastVerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * If building or showing the confirm dialog throws, the user is not asked. The code goes
     * straight to the other login page and calls fallback, as the confirm button would.
     */
    private void showSwitchLoginDialogSafely() {
        try {
            showSwitchLoginDialog();
        } catch (Exception e) {
            e.printStackTrace();
            Activity topActivity = UserCenterSDK.getInstance().getTopActivity();
            UserCenterSDK.getInstance().enterOtherLoginPage(topActivity);
            FastVerifyController controller = FastVerifyManager.getInstance().getController();
            if (controller != null) {
                controller.fallback();
            }
        }
    }

    public FastVerifyController getController() {
        return controller;
    }

    /**
     * Runs only while no controller exists and a context is given, so it does nothing after a
     * successful run but retries after a failed one. The outcome is stored both in
     * UserCenterConfig.fastVerifyError, which isFastVerifyEnable reads, and in the shared
     * preference initSyErrorv3.
     */
    public void initFastVerify(Context context) {
        if (controller == null && context != null) {
            try {
                final Context finalContext = context;
                // Handles the server login that starts after a token arrives. Only failure has
                // handling here: it closes the loading dialog, offers the switch-login prompt, and
                // records the error number.
                final UserInfoRequestCallBack userCallBack = new UserInfoRequestCallBack() {

                    @Override
                    public void onSuccess(User user) {

                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {
                        UcLog.i("toLoginActivity fastVerify login userInfo fail code : " + errorNo + " message : " + errorMsg);
                        dismissDialog();
                        tryShowSwitchLoginDialog(FastVerifyManager.this);
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "failed", String.valueOf(errorNo), "");
                    }
                };
                // Callback given to the controller. Token failures ask the user before switching,
                // while unknown errors and entry failures switch to the other login page directly.
                FastVerifyCallback callback = new FastVerifyCallback() {

                    @Override
                    public void onSuccess(String token) {
                        UcLog.i("onSuccess, ----> " + token);
                        // The token is exchanged for a login through the server request, and the
                        // result is reported to userCallBack.
                        UserCenterHttpHelper.fastVerifyLogin(token, userCallBack);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        UcLog.i("onFailed, ----> code = " + code + ", msg = " + msg);
                        tryShowSwitchLoginDialog(FastVerifyManager.this);
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "failed", code, "");
                    }

                    // Unlike onFailed, this skips the prompt: it opens the other login page, calls
                    // fallback on the controller, and asks the host to finish its activity.
                    @Override
                    public void onUnknownError() {
                        UcLog.i("onUnKnowError");
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "failed", "", "");
                        UserCenterSDK.getInstance().enterOtherLoginPage(finalContext);
                        FastVerifyController controller = FastVerifyManager.getInstance().getController();
                        if (controller != null) {
                            controller.fallback();
                        }
                        ILoginCallBack loginCallback = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallback != null) {
                            loginCallback.toFinishHostActivity();
                        }
                    }

                    // The login page opened, so the host activity is no longer needed and is asked
                    // to finish.
                    @Override
                    public void onEnterSuccess() {
                        UcLog.i("onEnterSuccess");
                        ILoginCallBack loginCallback = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallback != null) {
                            loginCallback.toFinishHostActivity();
                        }
                    }

                    // Opens the other login page from the captured context and finishes the host
                    // activity.
                    @Override
                    public void onEnterFailed() {
                        UcLog.i("onEnterFailed");
                        UserCenterSDK.getInstance().enterOtherLoginPage(finalContext);
                        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "failed", "", "");
                        ILoginCallBack loginCallback = UserCenterSDK.getInstance().getLoginCallBack();
                        if (loginCallback != null) {
                            loginCallback.toFinishHostActivity();
                        }
                    }
                };
                FastVerifyController controller = new AliTokenFetcher();
                // The field is assigned before setCallback, so callbacks that call getController
                // see this controller.
                this.controller = controller;
                controller.setCallback(callback);
                UcLoginStatisticsUtils.sendLoginPageEvent("alicsh", "", "success");
                // A successful setup clears any earlier failure flag, both in memory and in
                // preferences, which lets isFastVerifyEnable return true again.
                UserCenterConfig.fastVerifyError = false;
                DataUtil.setBooleanToSharedPre(context, "initSyErrorv3", false);
            } catch (Throwable e) {
                // Catching Throwable means Errors as well as exceptions from building the
                // controller mark setup as failed, instead of escaping to the caller.
                UcLog.e("PhoneNumberAuthManager", "createAuthInterface error", e);
                UcLoginStatisticsUtils.sendLoginPageEvent("alicsh", "", "failed");
                UserCenterConfig.fastVerifyError = true;
                DataUtil.setBooleanToSharedPre(context, "initSyErrorv3", true);
            }
        }
    }

    /**
     * Any exception from showDialog is printed and swallowed, so callers never need to handle it.
     */
    public void showDialogSafely() {
        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        Activity topActivity = UserCenterSDK.getInstance().getTopActivity();
        // No dialog is shown without a valid top activity.
        if (!ContextUtils.checkContext(topActivity)) {
            return;
        }
        Context context = UserCenterSDK.getInstance().getContext();
        // The dialog is built from both the top activity and the SDK context.
        Dialog dialog = DialogUtil.createDialogFromContext(topActivity, context);
        // Only a new dialog that is not yet showing replaces the tracked one, and the previous
        // dialog is dismissed first, so at most one tracked dialog is visible.
        if (dialog != null && !dialog.isShowing()) {
            dismissDialog();
            dialogRef = new WeakReference<Dialog>(dialog);
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog was tracked or its reference has been cleared.
     */
    public void dismissDialog() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                DialogUtil.dismissDialog(dialog);
            }
        }
    }

    /**
     * Static entry point used from the anonymous callbacks; it delegates to the exception-guarded
     * variant.
     */
    public static void tryShowSwitchLoginDialog(FastVerifyManager fastVerifyManager) {
        fastVerifyManager.showSwitchLoginDialogSafely();
    }

    public void showSwitchLoginDialog() {
        Activity activity = UserCenterSDK.getInstance().getTopActivity();
        Context context = UserCenterSDK.getInstance().getContext();
        // Returns silently when either the top activity or the SDK context is unusable, so no
        // prompt appears.
        if (!ContextUtils.checkContext(activity) || context == null) {
            return;
        }
        // The message asks whether to switch to another login method after a failed login.
        ConfirmDialog.create(activity).setMessage("登录失败，是否为您切换至其他登录方式?")
                .setContext(context).setCancelText(R.string.uc_dialog_cancel).setConfirmText(context.getString(R.string.uc_union_login_switch))
                .setListener(new ConfirmDialog.CommonDialogListener() {
                    // Confirming closes the prompt, opens the other login page from the same
                    // activity, calls fallback on the controller, and records the click.
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        DialogUtil.dismissDialog(dialog);
                        UserCenterSDK.getInstance().enterOtherLoginPage(activity);
                        FastVerifyController controller = FastVerifyManager.getInstance().getController();
                        if (controller != null) {
                            controller.fallback();
                        }
                        UcLoginStatisticsUtils.sendLoginPageEvent("dlfailed", "confirm", "click");
                    }

                    // Cancelling only records the click, and the user stays on the current page.
                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("dlfailed", "cancel", "click");
                    }
                }).show();

    }
}
