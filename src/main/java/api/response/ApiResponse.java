/*
 * Plain data holder for an API reply, with public string fields, a string map of extras and a
 * request id.
 */
package api.response;

import java.util.Map;

public class ApiResponse {
    public String appId;
    public String deviceId;
    public String userId;
    public String networkType;
    public String successFlag;
    public String timestamp;
    public Map<String, String> extras;
    public String requestId;
    public String apiKey;
    public String message;
}
