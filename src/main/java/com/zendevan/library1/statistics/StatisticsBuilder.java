/*
 * Collects the fields of one analytics event through chained setters and, on send, builds an event
 * from the shared statistics client, notifies an optional listener and sends it. Each instance
 * comes from create() and holds its own state. An event goes out only when both a page name and an
 * event name are non-empty and a client is available; otherwise send does nothing at all.
 */
package com.zendevan.library1.statistics;

import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbPropEvent;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.UcLog;

public class StatisticsBuilder implements StatisticsEventBuilder {

    /**
     * All fields start empty, and every setter turns null or empty input into an empty string, so
     * no field is ever null when the log line or the event is built.
     */
    protected String pageName = "";
    protected String extra = "";
    protected String position = "";
    protected String eventName = "";
    protected String column1 = "";

    public static StatisticsBuilder create() {
        return new StatisticsBuilder();
    }

    @Override
    public StatisticsEventBuilder setColumn1(String column1) {
        this.column1 = TextUtils.isEmpty(column1) ? "" : column1;
        return this;
    }

    @Override
    public StatisticsEventBuilder setPosition(String position) {
        this.position = TextUtils.isEmpty(position) ? "" : position;
        return this;
    }

    @Override
    public StatisticsEventBuilder setExtra(String extra) {
        this.extra = TextUtils.isEmpty(extra) ? "" : extra;
        return this;
    }

    @Override
    public void send() {
        // A null result means a required name is missing or no client exists; then nothing is
        // logged, the listener is not called and nothing is sent.
        WlbPropEvent client = buildEvent();
        if (client != null) {
            UcLog.i("StatisticsBuilder", "send event : " + pageName + "_" + position + "_" + column1 + "_" + extra + "_" + eventName);
            UcEventListener listener = StatisticsClientProvider.getEventListener();
            // The listener is optional and hears about the event before the client sends it, with
            // arguments in the order page, position, event name, extra, column1.
            if(listener != null){
                listener.onEvent(pageName, position, eventName, extra, column1);
            }
            client.send();
        }
    }

    public WlbPropEvent buildEvent() {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(eventName)) {
            return null;
        }
        // The client is looked up on every build, using the application context held by
        // UserCenter2345Manager; a null client drops the event.
        IWlbClient client = StatisticsClientProvider.getClient(UserCenter2345Manager.getInstance().getApplicationContext());
        if (client == null) {
            return null;
        }
        return client.newPropEvent(eventName)
                .pageName(pageName)
                .position(position)
                .column1(column1)
                .addExtendProp("extra", extra);
    }

    /**
     * Private, so instances are only made through create().
     */
    private StatisticsBuilder() {
    }

    @Override
    public StatisticsEventBuilder setEventName(String eventName) {
        this.eventName = TextUtils.isEmpty(eventName) ? "" : eventName;
        return this;
    }

    public StatisticsEventBuilder setPageName(String pageName) {
        this.pageName = TextUtils.isEmpty(pageName) ? "" : pageName;
        return this;
    }


}
