/*
 * Parses one page of feedback: the shared ret/msg status, the "nextindex" value and a "list" of
 * FeedbackItem entries.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListResponse extends BaseResponse {

    private List<FeedbackItem> feedbacks;
    private int nextIndex;

    public List<FeedbackItem> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<FeedbackItem> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    /**
     * An empty string or malformed JSON returns null, just as a failure inside parseFromJson does.
     */
    public static FeedbackListResponse parseJson(String jsonStr) {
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

    public static FeedbackListResponse parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            FeedbackListResponse response = new FeedbackListResponse();
            response.fillFromJson(jsonObject);
            // nextIndex is stored exactly as read, and it is filled before the list, so a failure
            // while reading the list still discards it along with the whole response.
            response.setNextIndex(StreamUtils.getInt(jsonObject, "nextindex"));
            JSONArray jsonArray = StreamUtils.getJSONArray(jsonObject, "list");
            // When the list lookup gives null, feedbacks stays null; a present but empty array
            // gives an empty list. Entries that FeedbackItem.parseFromJson returns null for are
            // skipped rather than failing the page.
            if (jsonArray != null) {
                List<FeedbackItem> feedbackItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectItem = StreamUtils.getJSONObjectAt(jsonArray, i);
                    FeedbackItem feedbackItem = FeedbackItem.parseFromJson(jsonObjectItem);
                    if (feedbackItem != null) {
                        feedbackItems.add(feedbackItem);
                    }
                }
                response.setFeedbacks(feedbackItems);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
