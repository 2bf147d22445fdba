/*
 * A plain public-field holder read by the privacy dialog. It carries the dialog's texts and link
 * labels, button styling, paddings, the optional permission and function lists, the two policy
 * urls and an optional replacement dialog.
 */
package com.galdetix.permissionsdk.bean;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

import java.util.List;

/**
 * UI settings of the privacy dialogs. text with replaceHolder replaces the built-in content, each
 * holder in turn taking the next link text; zero colors or resources keep the defaults.
 */
public class PrivacyDialogConfig {
    public String title;
    public String text;
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String teenagerText;
    public String privacySummaryText;
    public String supplementText;
    /**
     * Colors are ARGB ints and 0 keeps the default, so a fully transparent color cannot be
     * requested.
     */
    public int linkColor;
    public int themeColor;

    public String positiveText;
    public String negativeText;
    public int positiveTextColor;
    public int negativeTextColor;
    public int positiveBgRes;
    public int negativeBgRes;
    public int positiveBgColor;
    public int negativeBgColor;
    public int positiveCornerRadius;
    public int negativeCornerRadius;
    public boolean showNegativeButton;
    public int horizontalPadding;
    public int verticalPadding;

    public boolean showPermissionList;
    /**
     * Both lists start null until the host sets them.
     */
    public List<PermissionItem> permissionItems;
    public List<FunctionItem> functionItems;

    public String privacyUrl;
    public String agreementUrl;

    public AbstractPmsDialog dialog;
}
