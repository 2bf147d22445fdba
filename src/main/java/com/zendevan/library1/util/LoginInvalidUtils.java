/*
 * Inspects a raw JSON response string and reports an invalid login to UserCenterSDK when its code
 * field is 401.
 */
package com.zendevan.library1.util;

import com.zendevan.UserCenterSDK;

import org.json.JSONObject;

/**
 * Every passport answer passes here: code 401 means the session behind the request is no longer
 * valid, which ends the session (see UserCenterSDK.onLoginInvalid).
 */
public class LoginInvalidUtils {
    public static final int CODE_LOGIN_INVALID = 401;

    public static void dealLoginInvalid(String response) {
        if (response == null || response.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // optInt reads a missing or non-numeric code as 0, so such answers pass through
            // unnoticed.
            if (object.optInt("code") == CODE_LOGIN_INVALID) {
                UserCenterSDK.getInstance().onLoginInvalid(CODE_LOGIN_INVALID, object.optString("message"));
            }
        } catch (Exception ignored) {
            // not a JSON object: nothing to check
        }
    }
}
