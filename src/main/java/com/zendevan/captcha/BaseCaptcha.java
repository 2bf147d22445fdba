/*
 * Gives captcha providers lifecycle cleanup. Binding an activity registers the provider as its
 * lifecycle observer, so the activity's ON_DESTROY calls the subclass's release().
 */
package com.zendevan.captcha;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseCaptcha implements CaptchaProvider, LifecycleObserver {

    @Override
    public void bindActivity(FragmentActivity activity) {
        registerLifecycle(activity);
    }

    private void registerLifecycle(FragmentActivity activity) {
        if(activity == null) return;
        // Registration errors are printed and swallowed, so binding never throws; the provider is
        // then just not released on destroy.
        try {
            activity.getLifecycle().addObserver(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public abstract void release();
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

}
