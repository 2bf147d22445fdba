package com.pelvivia;

/**
 * A statistics client of the Wlb SDK, one per project.
 */
public interface IWlbClient {

    void onEvent(String eventId);
}
