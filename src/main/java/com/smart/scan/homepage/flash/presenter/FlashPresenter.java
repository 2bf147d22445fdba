/*
 * Drives the splash screen on top of HomePresenter. loadConfig fetches the remote config,
 * getGuideItems supplies the guide pages, and startTimer runs the inherited timer, whose callback
 * opens the main screen through the attached view. detachView cancels that timer and drops the
 * view.
 */
package com.smart.scan.homepage.flash.presenter;

import com.smart.scan.homepage.flash.bean.GuidanceItem;
import com.smart.scan.homepage.flash.view.IFlashView;
import com.smart.scan.platform.AppFeatures;

import java.util.List;

import app.home.presenter.HomePresenter;

/**
 * Splash presenter: fetches the home config, supplies the guide pages and runs the short timer
 * that moves the attached splash view on to the main screen.
 */
public class FlashPresenter extends HomePresenter {

    public IFlashView view;

    public void attachView(IFlashView view) {
        this.view = view;
    }

    /**
     * Cancels the timer too, so a closed splash is not asked to open the main screen.
     */
    public void detachView() {
        cancelTimer();
        view = null;
    }

    public void loadConfig() {
        fetchRemoteConfig();
    }

    public void startTimer() {
        // The view is read when the timer fires, not now, so a view detached in the meantime is
        // skipped.
        startTimer(() -> {
            if (view != null) {
                view.gotoMainActivity();
            }
        });
    }

    public List<GuidanceItem> getGuideItems() {
        return AppFeatures.getGuidanceItems();
    }
}
