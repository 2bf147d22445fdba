/*
 * Single callback that receives each event's page, position, name, extra and column1 values.
 */
package com.zendevan.library1.statistics;

/**
 * The host's view of the SDK's statistics events.
 */
public interface UcEventListener {
    void onEvent(String pageName, String position, String eventName, String extra, String column1);
}
