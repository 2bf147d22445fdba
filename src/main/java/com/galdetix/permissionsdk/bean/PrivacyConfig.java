/*
 * Bundles two privacy dialog configurations with two boolean display flags, both false by default.
 */
package com.galdetix.permissionsdk.bean;

public class PrivacyConfig {
    public PrivacyDialogConfig privacyUIConfig;  //隐私弹窗UI配置
    public PrivacyDialogConfig privacyWarningUIConfig;     //隐私警告弹窗
    public boolean userFromUpdateShow = false;              //是否由升级场景触发
    public boolean forceShow = false;
}
