/*
 * Builds an install-report body from a project client's key, channel and version, the stored uid,
 * and the caller's time and foreground seconds. toString packs it to JSON through WlbJsonUtils.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;

/**
 * Body of an install report ("newly" or "active").
 */
public class BodyActive implements IJsonAble {
    private String project;
    private String appKey;
    private String channel;
    private String version;
    private String uid;
    private Long time;
    private Integer useSeconds;

    public static BodyActive create(IClientImpl client, long timeMillis, int useSeconds) {
        // Without a client there is no body: callers get null rather than an object with empty
        // fields.
        if (client == null) {
            return null;
        }
        BodyActive body = new BodyActive();
        body.project = client.getProjectName();
        body.appKey = client.getAppKey();
        body.channel = client.getChannel("");
        body.version = client.getVersionName("");
        // An empty string goes out when no uid is available.
        body.uid = WlbInfoUtils.getWlbUid(client.getContext(), "");
        body.time = timeMillis;
        body.useSeconds = useSeconds;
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
