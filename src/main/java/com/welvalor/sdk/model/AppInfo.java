/*
 * Holds an app's numeric id and name, parsed from one JSON list entry. getTitle returns the stored
 * name.
 */
package com.welvalor.sdk.model;

import app.image.StreamUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null object yields null, and any exception during parsing also yields null rather than a
     * partly filled bean. The id defaults to 0 when it is not read from the object.
     */
    public static AppInfo parseFromJson(JSONObject jsonItem) {
        if (jsonItem == null) {
            return null;
        }
        try {
            AppInfo bean = new AppInfo();
            bean.setId(StreamUtils.getIntOrDefault(jsonItem, "id", 0));
            bean.setAppId(StreamUtils.getString(jsonItem, "appid"));
            bean.setName(StreamUtils.getString(jsonItem, "name"));
            return bean;
        } catch (Exception e) {
            return null;
        }

    }

    public void setAppId(String appid) {

    }
}
