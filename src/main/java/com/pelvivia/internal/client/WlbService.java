/*
 * Runs as a bound service in the committing process and receives events that other processes send
 * as strings. Each string is unpacked as an EventRemote, and its inner event is handed to the
 * named project's client in this process.
 */
package com.pelvivia.internal.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvivia.IWlbService;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.AbstractEvent;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;

/**
 * Receives the events of the app's other processes (RemoteDispatcher) and hands each to its
 * project's client in this process.
 */
public class WlbService extends Service {

    private final IWlbService.Stub mBinder = new IWlbService.Stub() {
        @Override
        public void addEvent(String eventValue) {
            AbstractEvent event = EventUtils.unpackFromStr(eventValue, EventRemote.TYPE_REMOTE);
            // Anything that is not a valid EventRemote, such as one missing its project, inner
            // type or content, is dropped.
            if (!(event instanceof EventRemote) || !event.isValid()) {
                return;
            }
            EventRemote remote = (EventRemote) event;
            IClientImpl client = WlbClientManager.getClient(remote.getProjectName());
            // Events for a project that has no client in this process are dropped, because
            // getClient never creates one.
            if (client != null) {
                client.addEvent(remote.getEvent());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
