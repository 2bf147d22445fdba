/*
 * Generic presenter base holding one view reference. onAttach replaces it and onDetach clears it,
 * so callers must null-check getMvpView once the page goes away.
 */
package com.zendevan.ui.base;

/**
 * Presenter attached to its view between the page's onViewInitialized and onDestroy.
 */
public abstract class BaseMvpPresenter<V extends IMvpView> {
    private V mvpView;

    public void onAttach(V view) {
        this.mvpView = view;
    }

    public void onDetach() {
        this.mvpView = null;
    }

    /** The attached view, or null after onDetach. */
    public V getMvpView() {
        return mvpView;
    }
}
