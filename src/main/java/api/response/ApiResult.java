/*
 * Result of an API call that turns its success flag, cache origin and error code, both inherited
 * from BaseResult, into integer status codes.
 */
package api.response;

import app.crypto.TextUtils2;

public class ApiResult extends BaseResult {
    public String appId;
    public String deviceId;
    public String userId;
    public String networkType;
    public String successFlag;
    public String timestamp;
    public String uid;
    public String apiKey;
    public String message = "";

    public static final String APPKEY_ERROR = "APPKEY_ERROR";
    public static final String SUCCESS = "SUCCESS";

    public static final int STATUS_OK = 2;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_APPKEY_ERROR = 3;


    /**
     * Gives "0" instead of null when no uid was set.
     */
    public String getUid() {
        if (uid == null) return "0";
        return uid;
    }

    /**
     * A cached result is judged by apiKey: STATUS_OK when TextUtils2 reports it empty, otherwise
     * STATUS_FAILED. A live result gives STATUS_APPKEY_ERROR only when errorCode equals
     * "APPKEY_ERROR".
     */
    public int getStatusCode() {
        if (fromCache) {
            return TextUtils2.isEmpty(apiKey) ? STATUS_OK : STATUS_FAILED;
        }
        return APPKEY_ERROR.equals(errorCode) ? STATUS_APPKEY_ERROR : STATUS_OK;
    }

    /**
     * Only the exact string "1" counts as success; null or any other value is failure.
     */
    public boolean isSuccess() {
        return "1".equals(successFlag);
    }
}
