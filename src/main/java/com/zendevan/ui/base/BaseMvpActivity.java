/*
 * Ties a presenter's lifetime to the activity: onViewInitialized builds the presenter and attaches
 * the view from initialiseMvpView, and onDestroy detaches it before the base teardown.
 */
package com.zendevan.ui.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public abstract class BaseMvpActivity<T extends BaseMvpPresenter<V>, V extends IMvpView>
        extends BaseActivity {

    protected T mPresenter;

    /**
     * 获取当前的Presenter
     *
     * @return 当前的Presenter
     */
    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public void onViewInitialized() {
        // Overrides the base hook, so subclasses that override it again must call super or no
        // presenter is created.
        mPresenter = initialisePresenter();
        if (isPresenterNonNull()) {
            V view = initialiseMvpView();
            mPresenter.onAttach(view);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy clears the handler and the activity registration.
        if (isPresenterNonNull()) {
            mPresenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * 构建Presenter
     *
     * @return 指定类型的Presenter
     */
    @NonNull
    public abstract T initialisePresenter();

    /**
     * 构建视图
     *
     * @return 指定类型的视图
     */
    @NonNull
    public abstract V initialiseMvpView();

    /**
     * 是否存在Presenter
     *
     * @return 存在返回true，否则返回false
     */
    public final boolean isPresenterNonNull() {
        return mPresenter != null;
    }
}
