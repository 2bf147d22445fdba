/*
 * Builds the commit body for a batch of custom event JSON objects. The batch is stamped with the
 * project name, key, channel, version and both SDK identifiers. toString packs it through
 * WlbJsonUtils for sending.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Body of one commit of custom events; null when there is nothing to send.
 */
public class BodyCustomData implements IJsonAble {
    private String project;
    private String appKey;
    private String channel;
    private String version;
    private String uid;
    private String uuid;
    private List<JSONObject> events;

    public static BodyCustomData create(IClientImpl client, List<JSONObject> events) {
        // A missing or empty batch yields null, so the caller can skip the request entirely.
        if (client == null || events == null || events.isEmpty()) {
            return null;
        }
        BodyCustomData body = new BodyCustomData();
        body.project = client.getProjectName();
        body.appKey = client.getAppKey();
        body.channel = client.getChannel("");
        body.version = client.getVersionName("");
        body.uid = WlbInfoUtils.getWlbUid(client.getContext(), "");
        body.uuid = WlbInfoUtils.getWlbUUid(client.getContext(), "");
        // The list is stored as given, not copied, so a later change to it also changes this body.
        body.events = events;
        return body;
    }

    public String getProject() {
        return project;
    }

    @Override
    public String toString() {
        return WlbJsonUtils.packToStr(this);
    }
}
