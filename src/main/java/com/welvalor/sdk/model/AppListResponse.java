/*
 * Parses an app list reply: the shared ret/msg status plus a "list" array of AppInfo entries.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponse extends BaseResponse {
    private List<AppInfo> apps;

    public List<AppInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    /**
     * An empty string or malformed JSON yields null, so callers can't tell those cases apart from
     * a null returned by parseFromJson.
     */
    public static AppListResponse parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return parseFromJson(jsonObject);
        } catch (JSONException e) {
            return null;
        }
    }

    public static AppListResponse parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            AppListResponse response = new AppListResponse();
            // The status code and message are filled before the list, so they are set even when
            // the list is absent.
            response.fillFromJson(jsonObject);

            JSONArray jsonArray = StreamUtils.getJSONArray(jsonObject, "list");
            // When the list lookup gives null, apps stays null rather than becoming an empty list.
            // Entries that AppInfo rejects are skipped, so a three-entry array with one null entry
            // yields two apps.
            if (jsonArray != null) {
                List<AppInfo> appItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectItem = StreamUtils.getJSONObjectAt(jsonArray, i);
                    AppInfo appItem = AppInfo.parseFromJson(jsonObjectItem);
                    if (appItem != null) {
                        appItems.add(appItem);
                    }
                }
                response.setApps(appItems);
            }
            return response;
        } catch (Exception e) {
            return null;
        }

    }
}
