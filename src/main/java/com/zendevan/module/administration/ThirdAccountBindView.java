/*
 * Presenter-facing view that is told when a bind or unbind request succeeds.
 */
package com.zendevan.module.administration;

import com.zendevan.ui.base.IMvpView;

public interface ThirdAccountBindView extends IMvpView {

    void onBindSuccess();

    void onUnbindSuccess();
}
