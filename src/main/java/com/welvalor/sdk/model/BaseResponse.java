/*
 * Holds the status code and message shared by every reply; subclasses call fillFromJson and then
 * read their own fields.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import app.image.StreamUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseResponse implements Serializable {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Success means a code of exactly 200. For example, {"ret":200} is a success, while ret 500,
     * or a code never filled and left at 0, is not.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * An empty string or any parsing exception returns null.
     */
    public static BaseResponse parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            BaseResponse response = new BaseResponse();
            response.fillFromJson(jsonObject);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null object leaves code and message unchanged. Otherwise the code is read from "ret" and
     * the message from "msg".
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        setCode(StreamUtils.getInt(jsonObject, "ret"));
        setMessage(StreamUtils.getString(jsonObject, "msg"));
    }
}
