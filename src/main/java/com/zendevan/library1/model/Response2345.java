/*
 * Parses a response JSON object into flat fields through the static CONVERTOR. Top-level code,
 * msg, message and data are copied. When data is non-empty it is parsed again as an object to
 * extract token, avatarUrl, a cookie from key "I", captcha info and a userInfo string. User
 * extends this class, so every User carries these fields as well.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import com.zendevan.library1.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *模型。
 *
 */
@SuppressWarnings({"NullableProblems", "unused"})
public class Response2345 {
    public int code;
    public String msg;
    public String token;
    public String avatarUrl;
    public String message;
    public String data;
    public String cookie;
    public String Set_Cookie;
    public String mUserInfo;
    public YiDunCaptchaInfo yiDunCaptchaInfo;

    // createFromJson throws JSONException when data is non-empty but is not the text of a JSON
    // object, such as a plain string. A missing data key leaves every nested field null.
    public static final IConvertJson.IConvertModel<Response2345> CONVERTOR = new AbsConvertModel<Response2345>() {

        @Override
        public Response2345 createFromJson(JSONObject object) throws JSONException {
            Response2345 model = new Response2345();
            model.code = object.optInt("code");
            model.msg = object.optString("msg");
            model.message = object.optString("message");
            model.data = object.optString("data");
            if (!TextUtils.isEmpty(model.data)) {
                // optString returns a nested object as its JSON text, so parsing it again recovers
                // the object.
                JSONObject obj = new JSONObject(model.data);
                model.cookie = obj.optString("I");
                // token and avatarUrl stay null when their keys are missing, rather than becoming
                // the "" that optString would give.
                if(obj.has("token")){
                    model.token = obj.optString("token");
                }
                if(obj.has("avatarUrl")){
                    model.avatarUrl = obj.optString("avatarUrl");
                }
                // Only a non-empty value gets the prefix: "abc" becomes "I=abc", while a missing
                // key leaves cookie as "".
                if (!TextUtils.isEmpty(model.cookie)) {
                    model.cookie = "I=" + model.cookie;
                }
                // A captchaInfo failure is printed and swallowed, so yiDunCaptchaInfo stays null
                // but userInfo is still read.
                try {
                    String captchaInfo = obj.optString("captchaInfo");
                    model.yiDunCaptchaInfo = JsonUtils.toObj(captchaInfo, YiDunCaptchaInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.mUserInfo = obj.optString("userInfo");
            }
            return model;
        }
    };

    public YiDunCaptchaInfo getYiDunCaptchaInfo() {
        return yiDunCaptchaInfo;
    }

    @Override
    public String toString() {
        return "Response2345{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", data='" + data + '\'' +
                ", cookie='" + cookie + '\'' +
                ", Set_Cookie='" + Set_Cookie + '\'' +
                ", userInfo='" + mUserInfo + '\'' +
                '}';
    }
}
