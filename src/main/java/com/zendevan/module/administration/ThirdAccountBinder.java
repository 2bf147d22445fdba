/*
 * Binds one third-party login account. startAuth gives the platform's authorization flow an
 * internal auth callback, and a successful authorization becomes a bind request on the presenter.
 * The presenter's outcome comes back through the view methods and is passed to the stored
 * BindCallback as a success message or an error. The binder observes the activity lifecycle and,
 * on destroy, drops the activity, the auth interface and the callback, so any later outcome goes
 * nowhere. handleActivityResult passes activity results on to the auth interface returned by the
 * last startAuth.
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
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.RequestException;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.UcLog;

class ThirdAccountBinder implements ThirdAccountBindContract, LifecycleObserver, ThirdAccountBindView {
    /**
     * May be null: the getters, startAuth and the auth logging all fall back when it is.
     */
    private final LoginAccount provider;
    /**
     * Receives the results of the current bind or unbind; startAuth and setCallback replace it,
     * and onDestroy clears it.
     */
    private BindCallback callback;
    ThirdAccountBindPresenter presenter;
    private Activity activity;
    /**
     * Returned by the last startAuth; it is used to forward activity results and is detached on
     * destroy.
     */
    private ThirdPartLoginInterface loginInterface;
    /**
     * Only stored and returned by isBinding; nothing in this class reads it to change behaviour.
     */
    private boolean binding = false;

    @Override
    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    @Override
    public void setCallback(BindCallback callback) {
        this.callback = callback;
        // Setting a callback also starts an unbind request with the account's unbind key, whose
        // outcome reaches this callback through onUnbindSuccess or onError.
        if (presenter != null) {
            presenter.requestUnbind(provider.getUnbindKey());
        }
    }

    @Override
    public String getUnbindText() {
        return ResourceUtil.getString2(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public void startAuth(BindCallback callback) {
        UcLog.d("ThirdAccountBinder", (provider == null ? "" : provider.getPlatformName()) + "授权： startAuth");
        // With no account, the error goes straight to the passed callback, which is not stored.
        if (provider == null) {
            if (callback != null) {
                callback.onError(new RequestException());
            }
            return;
        }
        this.callback = callback;
        // authCallback is set by a field initializer, so it already exists here even though it is
        // declared below the constructor.
        loginInterface = provider.startAuth(this.activity, authCallback);
    }

    @Override
    public void onUnbindSuccess() {
        if (callback != null) {
            callback.onSuccess(ResourceUtil.getString2(R.string.unbind_success));
        }
    }

    public ThirdAccountBinder(FragmentActivity activity, LoginAccount provider) {
        this.provider = provider;
        // The presenter is attached with this object as its view, so bind and unbind outcomes
        // arrive at onBindSuccess, onUnbindSuccess and onError.
        this.presenter = new ThirdAccountBindPresenter();
        this.presenter.onAttach(this);
        this.activity = activity;
        if (activity != null) {
            // With a null activity no observer is added, so onDestroy never runs and the
            // references are kept.
            activity.getLifecycle().addObserver(this);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        activity = null;
        // The auth interface is detached before the reference is dropped, and clearing callback
        // turns later presenter results into no-ops.
        if (loginInterface != null) {
            loginInterface.removeCallBack();
        }
        loginInterface = null;
        callback = null;
    }

    @Override
    public UcLoginType getLoginType() {
        return provider == null ? null : provider.getLoginType();
    }

    @Override
    public String getPlatformName() {
        return provider == null ? "" : provider.getPlatformName();
    }

    @Override
    public boolean isBinding() {
        return binding;
    }

    @Override
    public void onBindSuccess() {
        if (callback != null) {
            callback.onSuccess(ResourceUtil.getString2(R.string.bind_success));
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (loginInterface != null) {
            loginInterface.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onError(BaseNetException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Turns third-party auth outcomes into either a bind request or a BindCallback error. Cancel
     * reports AUTH_CANCEL and failure reports AUTH_ERROR.
     */
    private final IThirdPartAuthCallback authCallback = new IThirdPartAuthCallback() {
        @Override
        public void onAuthSuccess(String result, String code) {
            if (provider != null) {
                UcLog.d("ThirdAccountBinder", provider.getPlatformName() + "授权：onAuthSuccess，result->[act:" + result + ", code" + code + "]");
            }
            // The authorization result and code go to the presenter as a bind request, whose
            // outcome returns through onBindSuccess or onError.
            if (presenter != null) {
                presenter.bindThirdAccount(result, code);
            } else {
                if (callback != null) {
                    callback.onError(new CustomResponseException(BaseNetException.AUTH_ERROR, "授权失败"));
                }
            }

        }

        @Override
        public void onCancel() {
            if (provider != null) {
                UcLog.d("ThirdAccountBinder", provider.getPlatformName() + "授权：onCancel");
            }
            if (callback != null) {
                callback.onError(new CustomResponseException(BaseNetException.AUTH_CANCEL, "授权取消"));
            }
        }

        @Override
        public void onFailed(int errCode, boolean isInstall) {
            // errCode and isInstall are not used; only the platform name is logged.
            if (provider != null) {
                UcLog.d("ThirdAccountBinder", provider.getPlatformName() + "授权：onFailed");
            }
            if (callback != null) {
                callback.onError(new CustomResponseException(BaseNetException.AUTH_ERROR, "授权失败"));
            }
        }

        @Override
        public void onStart() {
            // Only logs; no callback is made until the authorization ends.
            if (provider != null) {
                UcLog.d("ThirdAccountBinder", provider.getPlatformName() + "授权：onStart");
            }
        }
    };
}
