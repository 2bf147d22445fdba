/*
 * Contract for where a client's events go; WlbClientManager picks the implementation for each
 * process.
 */
package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

/**
 * Where a client's events go: stored and committed here, or handed to another process.
 */
public interface IEventDispatcher {

    void addEvent(IEvent event);

    void flushAndSendNow();

    void startCommit();

    void sendNow();
}
