/*
 * Base class for events: an event is valid whenever its type is positive, and it prints as its
 * simple class name followed by its JSON.
 */
package com.pelvivia.internal.event;

import com.pelvivia.util.json.WlbJsonUtils;

public abstract class AbstractEvent implements IEvent {

    @Override
    public boolean isValid() {
        return getEventType() > 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + WlbJsonUtils.packToJson(this);
    }
}
