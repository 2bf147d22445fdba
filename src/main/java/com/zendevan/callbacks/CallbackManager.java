/*
 * Keeps one process-wide list of UI option callbacks and sends two broadcasts to every registered
 * entry: hide loading dialogs and enter the next page. Callers get the shared instance from
 * getInstance, register with addCallback and unregister with removeCallback. Because the list is
 * copy-on-write, a broadcast loops over a snapshot while other threads add or remove entries.
 */
package com.zendevan.callbacks;

import com.zendevan.callback.UiOptionActionCallBack;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackManager {

    private static volatile CallbackManager instance;

    private CopyOnWriteArrayList<UiOptionActionCallBack> callbacks = new CopyOnWriteArrayList<>();

    private CallbackManager() {

    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock on the fast path.
     */
    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    public void addCallback(UiOptionActionCallBack callback) {
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }

        // Adding a callback that is already registered does nothing.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(UiOptionActionCallBack callback) {
        if (callbacks != null && callbacks.size() != 0) {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }
    }


    public void hideLoadingDialogs() {
        if (callbacks != null && callbacks.size() != 0) {
            for (UiOptionActionCallBack actionCallBack : callbacks) {
                actionCallBack.hideLoadingDlg();
            }
        }
    }


    public void notifyEnterNextPage(){
        if (callbacks != null && callbacks.size() != 0) {
            for (UiOptionActionCallBack actionCallBack : callbacks) {
                actionCallBack.enterNextPage();
            }
        }
    }


}
