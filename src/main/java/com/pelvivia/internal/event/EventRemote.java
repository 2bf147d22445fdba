/*
 * Carries an event across processes by keeping the project name, the inner event's type and its
 * packed string. getEvent rebuilds the inner event from the type and the string through
 * EventUtils.
 */
package com.pelvivia.internal.event;

import android.text.TextUtils;

/**
 * An event of another process on its way to WlbService: the project it belongs to, its type and
 * its packed content.
 */
public class EventRemote extends AbstractEvent {
    public static final int TYPE_REMOTE = 100;
    private String projectName;
    private int innerType;
    private String content;

    public static EventRemote create(String projectName, IEvent event) {
        EventRemote remote = new EventRemote();
        remote.projectName = projectName;
        // A null event leaves type 0 and no content, and isValid rejects both.
        if (event != null) {
            remote.innerType = event.getEventType();
            remote.content = EventUtils.packToStr(event);
        }
        return remote;
    }

    public String getProjectName() {
        return projectName;
    }

    public AbstractEvent getEvent() {
        return EventUtils.unpackFromStr(content, innerType);
    }

    @Override
    public int getEventType() {
        return TYPE_REMOTE;
    }

    @Override
    public boolean isValid() {
        // Checks the fields that getEvent and WlbService need, rather than the type check in
        // AbstractEvent.
        return !TextUtils.isEmpty(projectName) && innerType > 0 && !TextUtils.isEmpty(content);
    }
}
