/*
 * Contract for the event store used by commits. recordEvents appends events, and getEventsSnapshot
 * reads stored events of the given types. removeEventsSnapshot takes that same snapshot back and
 * deletes what it covered.
 */
package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

import java.util.List;

/**
 * The store of events waiting to be committed.
 */
public interface IEventRecorder {

    EventsSnapshot getEventsSnapshot(int[] types);

    void recordEvents(List<IEvent> events);

    void removeEventsSnapshot(EventsSnapshot snapshot);

    /**
     * The stored events of some types up to row maxId, as read for one commit.
     */
    class EventsSnapshot {
        private long mMaxId;
        private List<IEvent> mEvents;
        private int[] mEventTypes;

        public static EventsSnapshot create(long maxId, List<IEvent> events, int[] types) {
            EventsSnapshot snapshot = new EventsSnapshot();
            snapshot.mMaxId = maxId;
            snapshot.mEvents = events;
            snapshot.mEventTypes = types;
            return snapshot;
        }

        public long getMaxId() {
            return mMaxId;
        }

        public List<IEvent> getEvents() {
            return mEvents;
        }

        public int[] getEventTypes() {
            return mEventTypes;
        }

        /**
         * A snapshot is valid only with a positive maxId, at least one event and at least one
         * type. For example, maxId 0 or an empty event list makes it invalid.
         */
        public boolean isValid() {
            return mMaxId > 0 && mEvents != null && !mEvents.isEmpty()
                    && mEventTypes != null && mEventTypes.length > 0;
        }
    }
}
