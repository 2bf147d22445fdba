/*
 * Builds every SDK event as an EventJsonData whose JSON has "type" and "time" plus the fields for
 * that kind of event. Launch events take their times from the caller; custom, prop, page and error
 * events stamp System.currentTimeMillis(). Each method returns null if JSON building throws, and
 * dispatchers then drop that null as invalid.
 */
package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the SDK's events, all custom events whose "type" names what happened.
 */
public class EventFactory {

    /**
     * Builds the shared head of every event; the time is in wall-clock milliseconds.
     */
    private static JSONObject base(String type, long timeMillis) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("time", timeMillis);
        return data;
    }

    public static EventJsonData createEventLaunchStart(String sessionId, long startMillis, String channel, String version) {
        try {
            JSONObject data = base("launch_start", startMillis);
            data.put("sessionId", sessionId);
            // In org.json, putting a null value removes the key, so a null channel or version
            // simply leaves that field out.
            data.put("channel", channel);
            data.put("version", version);
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static EventJsonData createEventLaunchEnd(String sessionId, long endMillis, long useForeMillis, String channel, String version) {
        try {
            JSONObject data = base("launch_end", endMillis);
            data.put("sessionId", sessionId);
            // useMillis is the session's foreground time as passed in, kept separate from the end
            // time.
            data.put("useMillis", useForeMillis);
            data.put("channel", channel);
            data.put("version", version);
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static EventJsonData createCustomEvent(String eventId) {
        try {
            JSONObject data = base("event", System.currentTimeMillis());
            data.put("eventId", eventId);
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static EventJsonData createPropEvent(String eventId, String pageName, String position, String column1,
                                                String column2, Map<String, String> props) {
        try {
            JSONObject data = base("prop", System.currentTimeMillis());
            data.put("eventId", eventId);
            data.put("pageName", pageName);
            data.put("position", position);
            data.put("column1", column1);
            data.put("column2", column2);
            if (props != null && !props.isEmpty()) {
                // Props become a nested object and are left out when null or empty; for example,
                // {"color":"red"} gives "props":{"color":"red"}.
                data.put("props", new JSONObject(props));
            }
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static EventJsonData createPageEvent(String pageName, long stayMillis) {
        try {
            JSONObject data = base("page", System.currentTimeMillis());
            data.put("pageName", pageName);
            // Holds the stay time measured by WlbClient.onPageEnd, for example 3500.
            data.put("stayMillis", stayMillis);
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static EventJsonData createErrorEvent(String eventId, String message) {
        try {
            JSONObject data = base("error", System.currentTimeMillis());
            data.put("eventId", eventId);
            data.put("message", message);
            return new EventJsonData(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
