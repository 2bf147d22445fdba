/*
 * Public fields for a tourist account, all printed by toString; passid is an int, like User's
 * passid.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class TouristInfo implements Serializable {
    public String mid;
    public String deviceId;
    public String nickname;
    public String avatar;
    public int status;// 1有效0无效
    public int passid;

    @Override
    public String toString() {
        return "TouristInfo{" +
                "mid='" + mid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", status=" + status +
                ", passid=" + passid +
                '}';
    }
}
