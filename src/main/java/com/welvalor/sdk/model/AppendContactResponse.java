/*
 * Parses a contact reply whose entries sit under "data" rather than "list", building the list
 * inline instead of through a separate parseFromJson.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppendContactResponse extends BaseResponse {
    private List<AppendContactItem> contacts;

    public List<AppendContactItem> getContacts() {
        return contacts;
    }

    public void setContacts(List<AppendContactItem> contacts) {
        this.contacts = contacts;
    }

    /**
     * An empty string returns null. A JSONException prints its stack trace and also returns null.
     */
    public static AppendContactResponse parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            AppendContactResponse response = new AppendContactResponse();
            response.fillFromJson(jsonObject);
            JSONArray jsonArray = StreamUtils.getJSONArray(jsonObject, "data");
            // contacts stays null when the data array is missing. Entries that are null, or whose
            // contact is null or empty, are dropped, so the list may be shorter than the array.
            if (jsonArray != null) {
                List<AppendContactItem> contactItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectItem = StreamUtils.getJSONObjectAt(jsonArray, i);
                    AppendContactItem rssListItem = AppendContactItem.parseAppendContactItem(jsonObjectItem);
                    if (rssListItem != null && !TextUtils.isEmpty(rssListItem.getContact())) {
                        contactItems.add(rssListItem);
                    }
                }
                response.setContacts(contactItems);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
