/*
 * Uploads custom events whose types are listed in FILTER_EVENT_TYPES. getPostEvents takes a
 * filtered snapshot from the recorder and remembers it, postEvents turns the events into a
 * BodyCustomData request, and removePostEvents deletes the remembered snapshot after a successful
 * post. The pending-snapshot field links these steps, so they rely on the base class calling them
 * in that order within one doCommit.
 */
package com.pelvivia.internal.commiter;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodyCustomData;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.response.CustomDataResponse;
import com.pelvivia.util.WlbLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义事件提交
 */
public class CustomEventsCommiter extends AbsEventsCommiter {
    /**
     * Types requested from the recorder; createCustomBody only handles type 12, so any type added
     * here also needs a case there.
     */
    private static final int[] FILTER_EVENT_TYPES = { 12 };
    private final String       mTag;
    /**
     * Set by getPostEvents and cleared only by removePostEvents; after a failed post it stays
     * until the next snapshot replaces it.
     */
    private IEventRecorder.EventsSnapshot mPendingSnapshot;

    public CustomEventsCommiter(IClientImpl client, IEventRecorder recorder) {
        super(client, recorder);
        mTag = "CusCmt-" + client.getProjectName();
    }

    private BodyCustomData createCustomBody(IClientImpl client, List<IEvent> eventList) {
        List<EventJsonData> eventJsonList = new ArrayList<EventJsonData>();
        for (IEvent e : eventList) {
            switch (e.getEventType()) {
                case 12:
                    // The cast assumes every type-12 event is an EventJsonData; otherwise the
                    // ClassCastException surfaces from doCommit and is caught in checkAndCommit.
                    eventJsonList.add((EventJsonData) e);
                    break;
                default:
                    // Events of other types are left out of the request body, though they remain
                    // in the pending snapshot.
                    WlbLogger.t(getLogTag()).e("unknown event type %s", e.getEventType());
                    break;
            }
        }
        // extractDataList returns null for an empty list, and that null is passed to
        // BodyCustomData.create unchanged.
        return BodyCustomData.create(client, extractDataList(eventJsonList));
    }

    @Override
    public String getLogTag() {
        return mTag;
    }

    @Override
    public List<IEvent> getPostEvents(IClientImpl client) {
        IEventRecorder recorder =  mEventRecorder;
        List<IEvent> result = new LinkedList<IEvent>();
        // 获取事件快照
        IEventRecorder.EventsSnapshot snapshot = recorder.getEventsSnapshot(FILTER_EVENT_TYPES);
        // Returning an empty list makes doCommit skip the post; an earlier pending snapshot is
        // left untouched.
        if (snapshot == null || !snapshot.isValid()) {
            return result;
        }
        // Remembered before its events are checked, so removePostEvents acts on exactly the
        // snapshot these events came from.
        mPendingSnapshot = snapshot;
        List<IEvent> eventList = snapshot.getEvents();
        if (eventList == null || eventList.size() <= 0) {
            return result;
        }
        // Copied into a new list, so the caller gets a list separate from the snapshot's own.
        result.addAll(eventList);
        return result;
    }

    @Override
    public boolean postEvents(IClientImpl client, List<IEvent> eventList) {
        // 生成请求体
        BodyCustomData body = createCustomBody(client, eventList);
        boolean debug = WlbLogger.isDebugEnable();
        if (debug) {
            WlbLogger.t(getLogTag()).d("post body: %s", body);
        }
        // 获取响应
        CustomDataResponse response = HttpRequestHelper.postBodyCustomEvents(client, body);
        if (debug) {
            WlbLogger.t(getLogTag()).d("response : %s", response);
        }
        // 返回结果
        return response != null && response.isSuccess();
    }

    @Override
    public void removePostEvents() {
        if (mPendingSnapshot != null) {
            // 请求成功，则移除事件
            mEventRecorder.removeEventsSnapshot(mPendingSnapshot);
        }
        // 置空快照
        mPendingSnapshot = null;
    }
}
