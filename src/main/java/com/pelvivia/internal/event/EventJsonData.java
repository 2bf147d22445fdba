/*
 * Custom event of type 12 that carries one JSONObject; it is valid only when the data is non-null.
 */
package com.pelvivia.internal.event;

import org.json.JSONObject;

/**
 * A custom event (type 12) whose content is one JSON object.
 */
public class EventJsonData extends AbstractEvent {
    public static final int TYPE_CUSTOM = 12;
    private int eventType = TYPE_CUSTOM;
    private JSONObject data;

    /**
     * Leaves data null, so the event stays invalid until its content is filled in.
     */
    public EventJsonData() {
    }

    public EventJsonData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && data != null;
    }
}
