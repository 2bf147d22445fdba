/*
 * Tourist-login settings: an isOpenTourist int and a topTab list of login type strings.
 */
package com.zendevan.library1.model;

import java.io.Serializable;
import java.util.List;

public class TouristPriorityModel implements Serializable {

    /**
     * isOpenTourist : 1   //是否开启游客登录 1开启
     * topTab : ["wx","qq","email","phone","pwdLgn"]   //游客登录配置
     */

    public int isOpenTourist;
    /**
     * This is a List, while LoginPriorityModel.topTab is a String array; getLoginType reads only
     * the latter.
     */
    public List<String> topTab;

    @Override
    public String toString() {
        return "TouristPriorityModel{" +
                "isOpenTourist=" + isOpenTourist +
                ", topTab=" + topTab +
                '}';
    }
}
