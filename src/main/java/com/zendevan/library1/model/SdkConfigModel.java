/*
 * Nested under LoginCloudConfigEntity.sdkConfig. protocolStatus and isQuietLogin are private and
 * reachable only through their is/set methods, while the other fields are public as well.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

public class SdkConfigModel implements Serializable {


    /**
     * isNeedShanyan : false //闪验开关
     * refreshTime : 3600000 //定时器时间间隔 默认1小时
     * protocolStatus : false //开启免登录功能 默认开关
     * codeRule : 1 //短信码规则 1-6位数字,2-大写字符,3-大小写字母 4-大写字母加数字,5-大小写字母加数字
     */
    public boolean isNeedShanyan;
    /**
     * No default is assigned here, so the value is 0 until set; the 3600000 in the comment above
     * is not applied by this class.
     */
    public long refreshTime;
    private boolean protocolStatus;
    private boolean isQuietLogin;
    /**
     * Kept as a string, so compare it with "1", not the number 1.
     */
    public String codeRule;


    public String getCodeRule() {
        return codeRule;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public boolean isNeedShanyan() {
        return isNeedShanyan;
    }

    public boolean isProtocolStatus() {
        return protocolStatus;
    }

    public boolean isQuietLogin() {
        return isQuietLogin;
    }

    public void setCodeRule(String codeRule) {
        this.codeRule = codeRule;
    }

    public void setNeedShanyan(boolean needShanyan) {
        isNeedShanyan = needShanyan;
    }

    public void setProtocolStatus(boolean protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public void setQuietLogin(boolean quietLogin) {
        isQuietLogin = quietLogin;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

}
