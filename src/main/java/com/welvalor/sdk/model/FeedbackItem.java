/*
 * Holds one feedback entry, with its reply and image URL lists, parsed from a JSON object. Most
 * text getters turn null into an empty string so that views can display them directly. getId and
 * getUserName can still return null. parseFromJson reads each key through StreamUtils and calls
 * one setter per key; any exception discards the whole item. Whether the helpful prompt is visible
 * is computed from the reply, the status read from "isHelp" and the help flag.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackItem implements Serializable {
    private String id;
    private String username;
    private String feedback;//反馈内容
    private String feedbackTime;//反馈时间
    private String reply;//回复内容
    private String replyTime;//回复时间
    private String replier;// 回复人
    private int status;// 处理状态，2：已解决
    private boolean help; // 是否解决
    /**
     * big_url and small_url are kept as separate lists; getImageUrls returns the small ones and
     * getBigImageUrls the big ones.
     */
    private ArrayList<String> bigUrls;
    private ArrayList<String> smallUrls;

    /**
     * Despite its name, this stores the status field that isHelpfulVisible compares with 2;
     * parseFromJson fills it from "isHelp".
     */
    public void setHelpfulStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return feedback == null ? "" : feedback;
    }

    public String getPublishTime() {
        return feedbackTime == null ? "" : feedbackTime;
    }

    public String getId() {
        return id;

    }

    public String getReplyContent() {
        return reply == null ? "" : reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    /**
     * Order matters: no reply always means false, even when status is 2. For example, with reply
     * "ok" and status 2 the result is true. With reply "ok", status 1 and help false it is false,
     * until setHelpfulCommitted(true) makes it true.
     */
    public boolean isHelpfulVisible() {
        if (TextUtils.isEmpty(reply)) {
            return false;
        } else if (status == 2) {
            return true;
        }
        return help;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * help is never set by parseFromJson, so it is false on a freshly parsed item until this is
     * called.
     */
    public void setHelpfulCommitted(boolean help) {
        this.help = help;
    }

    public void setArea(String area) {

    }

    public void setIp(String ip) {

    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setSts(String timestamp) {

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public void setMobileId(String mobileId) {

    }

    public String getReplyTime() {
        return replyTime == null ? "" : replyTime;
    }

    public String getReplyName() {
        return replier == null ? "" : replier;
    }

    public int getHelpfulStatus() {
        return status;
    }

    public String getUserName() {
        return username;
    }

    public void setSmallUrls(ArrayList<String> smallUrls) {
        this.smallUrls = smallUrls;
    }

    public void setBigUrls(ArrayList<String> bigUrls) {
        this.bigUrls = bigUrls;
    }

    public ArrayList<String> getImageUrls() {
        return smallUrls;
    }

    public ArrayList<String> getBigImageUrls() {
        return bigUrls;
    }

    /**
     * A null object returns null, and an exception from any field read returns null for the whole
     * item. The image lists are whatever StreamUtils.toStringList returns for each array lookup.
     */
    public static FeedbackItem parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            FeedbackItem item = new FeedbackItem();
            item.setId(StreamUtils.getString(jsonObject, "id"));
            item.setFeedback(StreamUtils.getString(jsonObject, "feedback"));
            item.setFeedbackTime(StreamUtils.getString(jsonObject, "feedback_time"));
            item.setReply(StreamUtils.getString(jsonObject, "reply"));
            item.setReplyTime(StreamUtils.getString(jsonObject, "reply_time"));
            item.setSts(StreamUtils.getString(jsonObject, "sts"));
            item.setMobileId(StreamUtils.getString(jsonObject, "mobileid"));
            item.setIp(StreamUtils.getString(jsonObject, "ip"));
            item.setArea(StreamUtils.getString(jsonObject, "area"));
            item.setReplier(StreamUtils.getString(jsonObject, "replier"));
            item.setUsername(StreamUtils.getString(jsonObject, "username"));
            item.setHelpfulStatus(StreamUtils.getInt(jsonObject, "isHelp"));
            JSONArray jsonArray1 = StreamUtils.getJSONArray(jsonObject, "big_url");
            ArrayList<String> urls1 = StreamUtils.toStringList(jsonArray1);
            item.setBigUrls(urls1);
            JSONArray jsonArray2 = StreamUtils.getJSONArray(jsonObject, "small_url");
            ArrayList<String> urls2 = StreamUtils.toStringList(jsonArray2);
            item.setSmallUrls(urls2);
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
