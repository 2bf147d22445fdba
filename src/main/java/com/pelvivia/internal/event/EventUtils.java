/*
 * Checks event validity and converts events to and from strings with WlbJsonUtils, picking the
 * class from the event type.
 */
package com.pelvivia.internal.event;

import com.pelvivia.util.json.WlbJsonUtils;

public class EventUtils {

    public static boolean isEventValid(IEvent event) {
        return event != null && event.isValid();
    }

    public static String packToStr(IEvent event) {
        // A null event packs to an empty string instead of failing.
        return event == null ? "" : WlbJsonUtils.packToStr(event);
    }

    /**
     * The event packed in str, as the class of its type; null for an unknown type or bad content.
     */
    public static AbstractEvent unpackFromStr(String str, int eventType) {
        // Only types 12 and 100 are known; any other type unpacks to null.
        switch (eventType) {
            case EventJsonData.TYPE_CUSTOM:
                return WlbJsonUtils.unpackFromStr(str, EventJsonData.class);
            case EventRemote.TYPE_REMOTE:
                return WlbJsonUtils.unpackFromStr(str, EventRemote.class);
            default:
                return null;
        }
    }
}
