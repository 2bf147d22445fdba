/*
 * Defines what a statistics client offers: plain and property events, the launch signal, error
 * reports by throwable or message, and page start and end.
 */
package com.pelvivia;

/**
 * A statistics client of the Wlb SDK, one per project.
 */
public interface IWlbClient {

    void onEvent(String eventId);

    /**
     * An event with page, position, columns and extra properties, recorded by its send().
     */
    WlbPropEvent newPropEvent(String eventName);

    /**
     * The project's SDK has started: commits begin and a launch event is recorded.
     */
    void onSdkLaunch();

    void reportError(String event, Throwable throwable);

    void reportError(String event, String message);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);
}
