/*
 * Presenter that runs the third-party bind and unbind network requests and reports each outcome to
 * its ThirdAccountBindView. Each request first checks connectivity and then whether a request
 * could be built, and reports NotNetworkException or RequestException without going to the
 * network. Bind shows a loading dialog in the top activity while it runs; unbind does not. Results
 * pass through showError, showBindSuccess or showUnbindSuccess, which each dismiss the loading
 * dialog before calling the view if one is attached.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.app.Dialog;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.dialog.DialogUtil;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.BindModel;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.NotNetworkException;
import com.zendevan.library1.network.exception.RequestException;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.ui.base.BaseMvpPresenter;

import java.lang.ref.WeakReference;

class ThirdAccountBindPresenter extends BaseMvpPresenter<ThirdAccountBindView> {

    /**
     * Weak reference, so the presenter does not keep the loading dialog alive; it is null when no
     * dialog is tracked.
     */
    private WeakReference<Dialog> dialogRef = null;

    /**
     * 显示绑定失败
     */
    private void showBindFail() {
        // A null response or a transport error both show the generic bind failure with BIND_ERROR.
        showError(new CustomResponseException(BaseNetException.BIND_ERROR,
                ResourceUtil.getString2(R.string.bind_fail)));
    }

    /**
     * 显示绑定成功
     */
    private void showBindSuccess() {
        dismissLoading();
        // With no view attached, the result is dropped after the dialog closes.
        if (getMvpView() != null) {
            getMvpView().onBindSuccess();
        }
    }


    /**
     * 显示解绑成功
     */
    private void showUnbindSuccess() {
        dismissLoading();
        if (getMvpView() != null) {
            getMvpView().onUnbindSuccess();
        }
    }

    /**
     * 显示错误
     */
    private void showError(BaseNetException e) {
        dismissLoading();
        if (getMvpView() != null) {
            getMvpView().onError(e);
        }
    }

    /**
     * 绑定第三方帐号
     */
    public void bindThirdAccount(String loginType, String code) {
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            showError(new NotNetworkException());
            return;
        }
        // Both early failures return before showLoading, so there is no dialog left open.
        UserCenterRequest request = UserCenter2345Manager.getInstance().bindThirdAccountV4(loginType, code);
        if (request == null) {
            showError(new RequestException());
            return;
        }
        // Loading is shown only after a request exists, right before it executes.
        showLoading(ResourceUtil.getString2(R.string.bind_loading));
        request.execute(new JsonCallback<CommonV4Response<BindModel>>() {

            @Override
            public void onResponse(CommonV4Response<BindModel> response) {
                super.onResponse(response);
                if (response == null) {
                    showBindFail();
                    return;
                }
                if (response.isSuccess()) {
                    showBindSuccess();
                } else {
                    // A server-side failure passes the server's own code and message on to the
                    // view.
                    showError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onResultFailed(CommonV4Response<BindModel> response) {
                super.onResultFailed(response);
                // A null response reports nothing here, and the loading dialog is not dismissed by
                // this path.
                if (response != null) {
                    showError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onError(Exception e) {
                showBindFail();
            }
        });
    }

    /**
     * 解绑第三方帐号
     */
    public void requestUnbind(String loginType) {
        // Public entry point that delegates straight to doUnbind.
        doUnbind(loginType);
    }

    /**
     * 解绑第三方帐号
     */
    private void doUnbind(String loginType) {
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            showError(new NotNetworkException());
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().unbindThirdAccountV4(loginType);
        if (request == null) {
            showError(new RequestException());
            return;
        }
        // Unbind shows no loading dialog, but showUnbindSuccess and showError still dismiss any
        // dialog left by an earlier bind.
        request.execute(new JsonCallback<CommonV4Response<String>>() {
            @Override
            public void onResponse(CommonV4Response<String> response) {
                super.onResponse(response);
                if (response == null) {
                    // A null response or a transport error shows the generic unbind failure with
                    // UNBIND_ERROR.
                    showError(
                            new CustomResponseException(BaseNetException.UNBIND_ERROR,
                                    ResourceUtil.getString2(R.string.unbind_fail))
                    );
                    return;
                }

                if (response.isSuccess()) {
                    showUnbindSuccess();
                } else {
                    showError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onError(Exception e) {
                showError(
                        new CustomResponseException(BaseNetException.UNBIND_ERROR,
                                ResourceUtil.getString2(R.string.unbind_fail))
                );
            }
        });

    }

    /**
     * 显示加载中
     */
    public void showLoading(String msg) {
        // The dialog attaches to the SDK's top activity; if that context fails checkContext,
        // nothing is shown and dialogRef keeps its old value.
        Activity activity = UserCenterSDK.getInstance().getTopActivity();
        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        Dialog dialog = DialogUtil.createDialog(activity, msg);
        if (dialog != null && !dialog.isShowing()) {
            // The previous dialog is dismissed before the new one is tracked, so at most one
            // loading dialog is referenced at a time.
            dismissLoading();
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    /**
     * 隐藏加载中
     */
    public void dismissLoading() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            // The reference is cleared only while the dialog can still be reached; once the dialog
            // is collected, the empty reference stays until the next showLoading replaces it.
            if (dialog != null) {
                DialogUtil.dismissDialog(dialog);
                dialogRef = null;
            }
        }
    }

}
