/*
 * Serializable bundle of the privacy-policy and user-agreement title, links and text sections,
 * plus two placeholder strings.
 */
package com.smart.scan.permission;

import java.io.Serializable;

public class PolicyInfo implements Serializable {
    public String title;
    public String privacyPolicyLink;
    public String userAgreementLink;
    public String text;
    public String privacyPolicyText;
    public String privacySummaryText;
    public String userAgreementText;
    public String teenagerText;
    public String retentionText;
    public String supplementText;

    public String replaceHolder;
    public String appNameHolder;
}
