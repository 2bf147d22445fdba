/*
 * Base view contract whose only hook receives network failures as BaseNetException.
 */
package com.zendevan.ui.base;

import com.zendevan.library1.network.exception.BaseNetException;

/**
 * A page driven by a BaseMvpPresenter; request failures arrive through onError.
 */
public interface IMvpView {
    void onError(BaseNetException exception);
}
