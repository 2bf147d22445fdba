/*
 * Holds one contact string parsed from a JSON object; a null object or any parsing exception
 * yields null.
 */
package com.welvalor.sdk.model;

import app.image.StreamUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AppendContactItem implements Serializable {
    private String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public static AppendContactItem parseAppendContactItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            AppendContactItem item = new AppendContactItem();
            item.setContact(StreamUtils.getString(jsonObject, "contact"));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

}
