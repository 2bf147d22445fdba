/*
 * Parses a ticket response through the static CONVERTOR. code and message come from the top level,
 * and the other six fields come from the nested data object. isSuccess checks code only, so a 200
 * response with no data still counts as success.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketModelV4 implements Serializable {

    /**
     * tokenStatus : 22105071   //用户是否已注销
     * ticketStatus : 22105072  // 是否有效
     * ticket
     * i : I
     */

    public String tokenStatus;
    public String ticketStatus;
    public String ticket;
    public String i;

    public int code;
    public String message;

    public String syncCode;
    public String fp;

    public static final IConvertJson.IConvertModel<TicketModelV4> CONVERTOR = new AbsConvertModel<TicketModelV4>() {
        @Override
        public TicketModelV4 createFromJson(JSONObject object) throws JSONException {
            TicketModelV4 v = new TicketModelV4();
            v.code = object.optInt("code");
            v.message = object.optString("message");
            // optJSONObject gives null when data is absent or is not an object, and every data
            // field then stays null without an exception.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                v.tokenStatus = data.optString("tokenStatus");
                v.ticketStatus = data.optString("ticketStatus");
                v.ticket = data.optString("ticket");
                v.i = data.optString("i");
                // syncCode and fp stay null when absent, whereas the four fields above become "".
                if (data.has("syncCode")) {
                    v.syncCode = data.optString("syncCode");
                }
                if (data.has("fp")) {
                    v.fp = data.optString("fp");
                }
            }
            return v;
        }
    };

    public boolean isSuccess() {
        return code == 200;
    }

}
