/*
 * Collects a named event's page, position, two columns and extra key-value properties through
 * chained setters, each returning the same object. send() hands all of it to EventFactory and adds
 * the result to the owning client. Setters can be called in any order and repeated; the last value
 * wins.
 */
package com.pelvivia;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A property event of one client, filled by chained calls and recorded by send().
 */
public class WlbPropEvent {
    private final IClientImpl mClient;
    private final String mEventName;
    private String mPageName;
    private String mPosition;
    private String mColumn1;
    private String mColumn2;
    private final Map<String, String> mExtendProps = new HashMap<>();

    public WlbPropEvent(IClientImpl client, String eventName) {
        mClient = client;
        mEventName = eventName;
    }

    public WlbPropEvent pageName(String pageName) {
        mPageName = pageName;
        return this;
    }

    public WlbPropEvent position(String position) {
        mPosition = position;
        return this;
    }

    public WlbPropEvent column1(String column1) {
        mColumn1 = column1;
        return this;
    }

    public WlbPropEvent column2(String column2) {
        mColumn2 = column2;
        return this;
    }

    public WlbPropEvent addExtendProp(String key, String value) {
        if (key != null) {
            // Null keys are dropped and null values stored as empty strings; a repeated key
            // replaces the earlier value.
            mExtendProps.put(key, value == null ? "" : value);
        }
        return this;
    }

    public WlbPropEvent addExtendProps(Map<String, String> props) {
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                // Each entry goes through addExtendProp, so the same null rules apply.
                addExtendProp(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public void send() {
        // Without a client or with an empty or null name, nothing is recorded and no error is
        // raised.
        if (mClient == null || mEventName == null || mEventName.isEmpty()) {
            return;
        }
        mClient.addEvent(EventFactory.createPropEvent(mEventName, mPageName, mPosition, mColumn1, mColumn2, mExtendProps));
    }
}
