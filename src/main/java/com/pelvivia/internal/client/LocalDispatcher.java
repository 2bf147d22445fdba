/*
 * Serves the committing process. Each valid event is written at once to the project's
 * EventDbRecorder, and CustomEventsCommiter reads and sends from that store in a loop. startCommit
 * starts the loop and, for the main project with app-active enabled, also starts an ActiveCommiter
 * for the install reports. sendNow and flushAndSendNow both only trigger the custom commiter.
 */
package com.pelvivia.internal.client;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.commiter.ActiveCommiter;
import com.pelvivia.internal.commiter.CustomEventsCommiter;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.EventDbRecorder;

import java.util.Collections;

/**
 * Dispatcher of the process that commits: events go to the project's database and the commit
 * loop sends them (the main project also runs the install reports when app-active is on).
 */
public class LocalDispatcher implements IEventDispatcher {
    private final IClientImpl mClient;
    private final EventDbRecorder mRecorder;
    private final CustomEventsCommiter mCustomCommiter;
    /**
     * Created by startCommit; stays null for other projects or while app-active is off.
     */
    private ActiveCommiter mActiveCommiter;

    public LocalDispatcher(IClientImpl client) {
        mClient = client;
        mRecorder = EventDbRecorder.get(client.getContext(), client.getProjectName());
        mCustomCommiter = new CustomEventsCommiter(client, mRecorder);
    }

    @Override
    public void addEvent(IEvent event) {
        // Null and invalid events are dropped here, so a null from EventFactory never reaches the
        // database.
        if (EventUtils.isEventValid(event)) {
            mRecorder.recordEvents(Collections.singletonList(event));
        }
    }

    @Override
    public void flushAndSendNow() {
        sendNow();
    }

    @Override
    public synchronized void startCommit() {
        mCustomCommiter.startLoopCommit();
        // The synchronized method and this null check keep repeated startCommit calls from
        // starting a second ActiveCommiter.
        if (mActiveCommiter == null && mClient.isMainProject() && WlbConfigure.isAppActiveEnable()) {
            mActiveCommiter = new ActiveCommiter(mClient);
            mActiveCommiter.startLoopCommit();
        }
    }

    @Override
    public void sendNow() {
        mCustomCommiter.triggerNow();
    }
}
