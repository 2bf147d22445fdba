package com.zendevan.library1.model;

import java.io.Serializable;

/**
 * Account data shown on the login guide, including registration time and logoff method.
 */
public class LoginGuideModel implements Serializable{


    /**
     * userName   用户昵称
     * regTime    注册时间
     * logoffType 注销方式
     * logoffWay  注销方式文案
     * appName    APP名字
     * phone      手机号
     */

    public String userName;
    public String regTime;
    public String logoffType;
    public String logoffWay;
    public String appName;
    public String phone;

}
