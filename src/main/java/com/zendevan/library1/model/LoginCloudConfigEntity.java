/*
 * Holds the login configuration as string, int and nested model settings, plus a local save
 * timestamp. getLoginType turns the string arrays in loginPriority into an ordered list of
 * UcLoginType values and falls back to PHONE. getLogoffTypeList splits the comma-separated
 * logoffType. loginTypeEnum is private state that only getLoginType fills and toString prints, so
 * toString shows whatever the last getLoginType call built.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import com.zendevan.library1.util.ListDuplicateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginCloudConfigEntity implements Serializable {


    /**
     * Stays at DEFAULT_TIME_STAMP (-1) until setLocalSaveTimeStamp is called, so -1 marks an
     * entity whose save time was never set.
     */
    private long localSaveTimeStamp =  DEFAULT_TIME_STAMP ;
    public static final long DEFAULT_TIME_STAMP  = -1L ;

    /**
     * Scratch list owned by getLoginType, which clears and refills it on every call and replaces
     * it with a new list if it is null.
     */
    private List<Enum<UcLoginType>> loginTypeEnum = new ArrayList<>() ;
    public String version;

    public String backgroundImage;
    public String promptNickname;
    public int defPromptNickname;
    public int uniqNickname;
    public int defNickname;
    public String logoffType;
    public List<String> promptNameList;

    public LoginPriorityModel loginPriority;
    public DefaultIconModel defaultIcon;
    public SubFlowModel subFlow;
    public List<String> subFlowPriority;
    public TouristPriorityModel touristPriority;
    public VerifyConfig neConfig;
    public SdkConfigModel sdkConfig;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getDefNickname() {
        return defNickname;
    }

    public int getDefPromptNickname() {
        return defPromptNickname;
    }

    public DefaultIconModel getDefaultIcon() {
        return defaultIcon;
    }

    public long getLocalSaveTimeStamp() {
        return localSaveTimeStamp;
    }

    public LoginPriorityModel getLoginPriority() {
        return loginPriority;
    }
    /**
     * Matches each topTab string, then each footIcon string, against the UcLoginType type names
     * and appends the matching constant; unknown or null strings add nothing. Example: topTab
     * ["wx","qq"] and footIcon ["qq","pwdLgn"] give [WX, QQ, QQ, PASSWORD], which is passed to
     * ListDuplicateUtils.removeDuplicate, and that call's result is returned.
     */
    @SuppressWarnings("unchecked")
    public List<Enum<UcLoginType>> getLoginType(){
        try {
            // Clearing first keeps entries from a previous call out of this one.
            if (loginTypeEnum == null) {
                loginTypeEnum = new ArrayList<>();
            } else {
                loginTypeEnum.clear();
            }
            if (loginPriority != null) {
                String[] topTab = loginPriority.topTab;
                if (topTab != null) {
                    for (String s : topTab) {
                        for (UcLoginType type : UcLoginType.values()) {
                            if (TextUtils.equals(type.getTypeName(), s)) {
                                loginTypeEnum.add(type);
                            }
                        }
                    }
                }
            }

            if (loginPriority != null) {
                String[] footIcon = loginPriority.footIcon;
                if (footIcon != null) {
                    for (String s : footIcon) {
                        for (UcLoginType type : UcLoginType.values()) {
                            if (TextUtils.equals(type.getTypeName(), s)) {
                                loginTypeEnum.add(type);
                            }
                        }
                    }
                }
            }
            // The list is empty when loginPriority is null, both arrays are null or empty, or no
            // string matched; PHONE is then the only entry.
            if(loginTypeEnum.size() == 0){
                loginTypeEnum.add(UcLoginType.PHONE);
            }
            return ListDuplicateUtils.removeDuplicate(loginTypeEnum) ;
        } catch (Exception e) {
            List<Enum<UcLoginType>> list = new ArrayList<>();
            list.add(UcLoginType.PHONE);
            return list;
        }
    }
    /**
     * Splits on commas and drops empty pieces without trimming. Examples: null or "" gives [], "a"
     * gives [a], "a,,b" gives [a, b], and "a, b" gives [a, " b"]. A new list is built on every
     * call.
     */
    public List<String> getLogoffTypeList() {
        if (TextUtils.isEmpty(logoffType)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        if (logoffType.contains(",")) {
            String[] split = logoffType.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) list.add(s);
            }
        } else {
            list.add(logoffType);
        }

        return list;
    }

    public VerifyConfig getNeConfig() {
        return neConfig;
    }

    public List<String> getPromptNameList() {
        return promptNameList;
    }

    public String getPromptNickname() {
        return promptNickname;
    }

    public SubFlowModel getSubFlow() {
        return subFlow;
    }

    public List<String> getSubFlowPriority() {
        return subFlowPriority;
    }

    public int getUniqNickname() {
        return uniqNickname;
    }

    public String getVersion() {
        return version;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setDefNickname(int defNickname) {
        this.defNickname = defNickname;
    }

    public void setDefPromptNickname(int defPromptNickname) {
        this.defPromptNickname = defPromptNickname;
    }

    public void setDefaultIcon(DefaultIconModel defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LoginCloudConfigEntity setLocalSaveTimeStamp(long localSaveTimeStamp) {
        this.localSaveTimeStamp = localSaveTimeStamp;
        return this;
    }

    public void setLoginPriority(LoginPriorityModel loginPriority) {
        this.loginPriority = loginPriority;
    }

    public void setLogoffType(String logoffType) {
        this.logoffType = logoffType;
    }

    public void setNeConfig(VerifyConfig neConfig) {
        this.neConfig = neConfig;
    }

    public void setPromptNameList(List<String> promptNameList) {
        this.promptNameList = promptNameList;
    }

    public void setPromptNickname(String promptNickname) {
        this.promptNickname = promptNickname;
    }

    public void setSubFlow(SubFlowModel subFlow) {
        this.subFlow = subFlow;
    }

    public void setSubFlowPriority(List<String> subFlowPriority) {
        this.subFlowPriority = subFlowPriority;
    }

    public void setUniqNickname(int uniqNickname) {
        this.uniqNickname = uniqNickname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "LoginCloudConfigEntity{" +
                ", loginTypeEnum=" + loginTypeEnum +
                ", localSaveTimeStamp=" + localSaveTimeStamp +
                '}';
    }
}
