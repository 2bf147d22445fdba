/*
 * Builds the text and artwork for permission guidance dialogs and shows them, along with the
 * privacy-agreement dialogs, as fragments on a FragmentActivity. The two build methods map a
 * request's first permission and its show count to string and drawable resources.
 * showSettingDialog and showWarningDialog call them, cache the result on the request the first
 * time, and then either create a stock dialog or reuse one supplied in the cached DialogInfo. The
 * privacy methods wrap the caller's OnPrivacyCallback in an InnerPrivacyCallback that records
 * click events before forwarding them, and they chain into the privacy warning dialog when the
 * user declines. Each dialog kind is added under a fixed fragment tag, which is how earlier copies
 * are found and dismissed.
 */
package com.galdetix.renbenia;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;

import app.permission.PermissionRequester;

import com.galdetix.permissionsdk.bean.PermissionRequest;

import renbenia.RenbeNiaLog;

import com.galdetix.permissionsdk.bean.DialogInfo;

import cydetra.util.ActivityUtils;
import cydetra.util.EventTracker;
import cydetra.util.PrivacyTextBuilder;
import cydetra.util.SpUtils;

/**
 * description: 权限弹窗创建类
 */
public class PermissionDialogs {
    /**
     * Matched by replaceAll as a regular expression; it holds no regex metacharacters, so every
     * literal occurrence in a resource string is replaced with the app name.
     */
    public static final String APP_NAME_PLACEHOLDER = "#APPNAME#";

    /**
     * 构建引导弹窗Config
     */
    public static DialogInfo buildSettingDialogConfig(Context context, PermissionRequest request, int showTimes) {
        // Returns null rather than throwing when either argument is missing; otherwise it returns
        // a filled DialogInfo unless a resource lookup throws.
        if (request == null || context == null) {
            return null;
        }
        // Only a show count of exactly 1 selects the "1" resource variants; 0, 2 or any other
        // value selects the "2" variants. For example, showTimes = 1 with CAMERA yields
        // ep_camera_pms_setting_title1, while showTimes = 2 yields ep_camera_pms_setting_title2.
        boolean isSecondTime = showTimes == 1;
        String permission = "";
        // The multi-permission array wins over the single field, and only its first entry decides
        // the wording, so a request for {RECORD_AUDIO, CAMERA} is worded as audio.
        if (request.permissions != null && request.permissions.length > 0) {
            permission = request.permissions[0];
        } else if (request.permission != null) {
            permission = request.permission;
        }
        // A null first array entry would make the string switch throw NullPointerException;
        // mapping it to the empty string sends it to the default branch instead.
        if (permission == null) {
            permission = "";
        }
        Resources res = context.getResources();
        String appName = PrivacyTextBuilder.getAppName(context);

        String title;
        String desc;
        // Permissions are grouped by the resource family they share. Every phone-related
        // permission, including the voicemail permission written as a literal, gets the device
        // texts. MANAGE_EXTERNAL_STORAGE is grouped with storage here, though not in
        // buildWarningDialogConfig.
        switch (permission) {
            case Manifest.permission.CAMERA:
                title = isSecondTime ? res.getString(R.string.ep_camera_pms_setting_title1) : res.getString(R.string.ep_camera_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_camera_pms_setting_desc1) : res.getString(R.string.ep_camera_pms_setting_desc2);
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                title = isSecondTime ? res.getString(R.string.ep_device_pms_setting_title1) : res.getString(R.string.ep_device_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_device_pms_setting_desc1) : res.getString(R.string.ep_device_pms_setting_desc2);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = isSecondTime ? res.getString(R.string.ep_storage_pms_setting_title1) : res.getString(R.string.ep_storage_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_storage_pms_setting_decs1) : res.getString(R.string.ep_storage_pms_setting_decs2);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                title = isSecondTime ? res.getString(R.string.ep_loctation_pms_setting_title1) : res.getString(R.string.ep_loctation_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_loctation_pms_setting_desc1) : res.getString(R.string.ep_loctation_pms_setting_desc2);
                break;
            case Manifest.permission.RECORD_AUDIO:
                title = isSecondTime ? res.getString(R.string.ep_audio_pms_setting_title1) : res.getString(R.string.ep_audio_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_audio_pms_setting_desc1) : res.getString(R.string.ep_audio_pms_setting_desc2);
                break;
            // Any permission not listed, and the empty string from a missing permission, falls
            // back to the generic texts.
            default:
                title = isSecondTime ? res.getString(R.string.ep_default_pms_setting_title1) : res.getString(R.string.ep_default_pms_setting_title2);
                desc = isSecondTime ? res.getString(R.string.ep_default_pms_setting_desc1) : res.getString(R.string.ep_default_pms_setting_desc2);
                break;
        }
        DialogInfo dialogConfig = new DialogInfo();
        // The title is always the generic one. Only content and subtitle depend on the
        // permission.
        dialogConfig.title = res.getString(R.string.ep_pms_desc_title);
        // The permission-specific "title" resource becomes the dialog content and the "desc"
        // resource becomes the subtitle, each with the placeholder filled in.
        dialogConfig.content = title.replaceAll(APP_NAME_PLACEHOLDER, appName);
        dialogConfig.subtitle = desc.replaceAll(APP_NAME_PLACEHOLDER, appName);
        return dialogConfig;
    }

    /**
     * 构建警告弹窗Config
     */
    public static DialogInfo buildWarningDialogConfig(Context context, PermissionRequest request, int showTimes) {
        // Same null contract and permission selection as buildSettingDialogConfig: the first
        // element of permissions decides, falling back to the single permission field, then to the
        // empty string.
        if (request == null || context == null) {
            return null;
        }
        boolean isSecondTime = showTimes == 1;
        String permission = "";
        if (request.permissions != null && request.permissions.length > 0) {
            permission = request.permissions[0];
        } else if (request.permission != null) {
            permission = request.permission;
        }
        if (permission == null) {
            permission = "";
        }
        Resources res = context.getResources();
        String appName = PrivacyTextBuilder.getAppName(context);

        String title1;
        String title2;
        String warningDec;

        // 用于icon和背景
        int type = -1; // -1:无，0:位置权限，1:设备权限，2:存储权限，3:相机，4:麦克风
        Drawable icon = null;
        Drawable background = null;

        // Unlike the setting config, MANAGE_EXTERNAL_STORAGE is not listed here, so it takes the
        // default branch, leaves type at -1 and gets no icon or background.
        switch (permission) {
            case Manifest.permission.CAMERA:
                title1 = res.getString(R.string.ep_camera_pms_name);
                title2 = res.getString(R.string.ep_camera_pms_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_camera_pms_warning_desc1) : res.getString(R.string.ep_camera_pms_warning_desc2);
                type = 3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                title1 = res.getString(R.string.ep_location_pm_name);
                title2 = res.getString(R.string.ep_location_pm_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_location_pm_warning_desc1) : res.getString(R.string.ep_location_pm_warning_desc2);
                type = 0;
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                title1 = res.getString(R.string.ep_device_pms_name);
                title2 = res.getString(R.string.ep_device_pms_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_device_pms_warning_desc1) : res.getString(R.string.ep_device_pms_warning_desc2);
                type = 1;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title1 = res.getString(R.string.ep_storage_pms_name);
                title2 = res.getString(R.string.ep_storage_pms_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_storage_pms_warning_desc1) : res.getString(R.string.ep_storage_pms_warning_desc2);
                type = 2;
                break;
            case Manifest.permission.RECORD_AUDIO:
                title1 = res.getString(R.string.ep_audio_pms_name);
                title2 = res.getString(R.string.ep_audio_pms_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_audio_pms_warning_desc1) : res.getString(R.string.ep_audio_pms_warning_desc2);
                type = 4;
                break;
            // The default branch has no first-time warning text: with showTimes other than 1 the
            // subtitle is the empty string, and type stays -1.
            default:
                title1 = res.getString(R.string.ep_default_pms_name);
                title2 = res.getString(R.string.ep_default_pms_desc_name);
                warningDec = isSecondTime ? res.getString(R.string.ep_default_pms_warning_desc1) : "";
                break;
        }
        // This second pass maps the category code to a matching icon and background pair. The code
        // -1 matches no case, so both drawables stay null and the DialogInfo carries null artwork.
        switch (type) {
            case 0:
                icon = res.getDrawable(R.drawable.pms_icon_location);
                background = res.getDrawable(R.drawable.pms_bg_location);
                break;
            case 1:
                icon = res.getDrawable(R.drawable.pms_icon_phone);
                background = res.getDrawable(R.drawable.pms_bg_phone);
                break;
            case 2:
                icon = res.getDrawable(R.drawable.pms_icon_storage);
                background = res.getDrawable(R.drawable.pms_bg_stroage);
                break;
            case 3:
                icon = res.getDrawable(R.drawable.pms_icon_camera);
                background = res.getDrawable(R.drawable.pms_bg_camera);
                break;
            case 4:
                icon = res.getDrawable(R.drawable.pms_icon_audio);
                background = res.getDrawable(R.drawable.pms_bg_audio);
                break;
        }
        DialogInfo dialogConfig = new DialogInfo();
        // On the second showing (showTimes == 1), the short permission name becomes the title;
        // otherwise the generic description title is used. For example, CAMERA with showTimes 0
        // gives the title ep_pms_desc_title, content from ep_camera_pms_desc_name and the subtitle
        // ep_camera_pms_warning_desc2.
        dialogConfig.title = isSecondTime ? title1 : res.getString(R.string.ep_pms_desc_title);
        dialogConfig.content = title2.replaceAll(APP_NAME_PLACEHOLDER, appName);
        // Unlike content, the subtitle does not get the app name substituted.
        dialogConfig.subtitle = warningDec;
        dialogConfig.icon = icon;
        dialogConfig.background = background;
        return dialogConfig;
    }

    /**
     * 弹出提示弹窗
     */
    public static void showSettingDialog(FragmentActivity activity, int showTimes, PermissionRequest request, OnConfirmClickListener listener) {
        // The listener is checked first because the dialog's buttons report through it; without
        // one, nothing is shown and an error is logged. The activity and request checks that
        // follow return silently.
        if (listener == null) {
            RenbeNiaLog.error("method:showSettingDialog, listener == null");
            return;
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (request == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // A null manager ends the call without logging, like the other early returns here.
        if (manager == null) {
            return;
        }
        try {
            // The cast throws ClassCastException if some other fragment type holds this tag; the
            // surrounding catch swallows it and nothing is shown. A visible earlier setting dialog
            // is dismissed before the new one is added.
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag("PmsSettingDialog");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            // Built on every call. The activity and request are non-null here, so this does not
            // return null, and settingInfo is non-null after the next step.
            DialogInfo dialogConfig = buildSettingDialogConfig(activity, request, showTimes);
            // Cached on first use: once settingInfo is set, later calls with a different showTimes
            // keep the wording chosen the first time, and a caller-supplied settingInfo is never
            // overwritten.
            if (request.settingInfo == null) {
                request.settingInfo = dialogConfig;
            }
            AbstractPmsDialog sDialog;
            // A caller-supplied dialog in settingInfo is reused as is, without setType or
            // setDialogInfo; only the stock PmsSettingDialog is configured with the show count and
            // the cached info.
            if (request.settingInfo == null || request.settingInfo.dialog == null) {
                PmsSettingDialog settingDialog = new PmsSettingDialog();
                sDialog = settingDialog;
                settingDialog.setType(showTimes);
                settingDialog.setDialogInfo(request.settingInfo);
            } else {
                sDialog = request.settingInfo.dialog;
            }
            // Assigned on both branches, so a reused dialog reports to the listener of the current
            // call rather than an earlier one.
            sDialog.extraListener = listener;
            // legacyConfig always gets the freshly built config, whatever settingInfo holds.
            sDialog.legacyConfig = dialogConfig;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(sDialog, "PmsSettingDialog");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the cost of the transaction being lost if that state is later
            // restored.
            transaction.commitAllowingStateLoss();
            // Records one tracking event per denied permission, tagged "setting_dialog" with the
            // show count and the request scene. This runs only if adding the dialog did not throw,
            // since an exception jumps straight to the catch; with no denied permissions, nothing
            // is tracked.
            String[] permissions = request.getDeniedPermissions();
            if (null != permissions && permissions.length > 0) {
                for (String onePermission : permissions) {
                    EventTracker.trackPermissionRequest(activity, onePermission, "setting_dialog", showTimes, request.scene);
                }
            }
        } catch (Throwable t) {
            // Any failure, including one in tracking, is printed and swallowed; the caller gets no
            // signal that the dialog was not shown.
            t.printStackTrace();
        }
    }

    /**
     * 弹出提示弹窗
     */
    public static void showWarningDialog(FragmentActivity activity, int showTimes, PermissionRequest request, OnConfirmClickListener listener) {
        // Mirrors showSettingDialog step for step, using the "PmsWarningDialog" tag, retentionInfo
        // as the cache, PmsWarningDialog as the stock dialog and "warning_dialog" for tracking.
        if (listener == null) {
            RenbeNiaLog.error("method:showWarningDialog, listener == null");
            return;
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (request == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        try {
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag("PmsWarningDialog");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            DialogInfo dialogConfig = buildWarningDialogConfig(activity, request, showTimes);
            // First-use caching: a later showTimes does not change the title or description held
            // in retentionInfo.
            if (request.retentionInfo == null) {
                request.retentionInfo = dialogConfig;
            }
            AbstractPmsDialog sDialog;
            // As in the setting path, a dialog supplied in retentionInfo is reused without setType
            // or setDialogInfo.
            if (request.retentionInfo == null || request.retentionInfo.dialog == null) {
                PmsWarningDialog warningDialog = new PmsWarningDialog();
                sDialog = warningDialog;
                warningDialog.setType(showTimes);
                warningDialog.setDialogInfo(request.retentionInfo);
            } else {
                sDialog = request.retentionInfo.dialog;
            }
            sDialog.extraListener = listener;
            // legacyConfig carries the config built for this call's showTimes, which can differ
            // from the cached retentionInfo the stock dialog was given.
            sDialog.legacyConfig = dialogConfig;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(sDialog, "PmsWarningDialog");
            transaction.commitAllowingStateLoss();
            String[] permissions = request.getDeniedPermissions();
            if (null != permissions && permissions.length > 0) {
                for (String onePermission : permissions) {
                    EventTracker.trackPermissionRequest(activity, onePermission, "warning_dialog", showTimes, request.scene);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 弹出隐私弹窗
     */
    public static void showPrivacyDialog(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback privacyCallback) {
        // Unlike the permission dialogs, a missing activity or FragmentManager is logged before
        // returning, and no callback is invoked in either case.
        if (!ActivityUtils.isActivityAlive(activity)) {
            RenbeNiaLog.error("method: showPrivacyDialog, activity == null");
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            RenbeNiaLog.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }
        // Wraps the caller's callback: each click is recorded under "privacy_dialog" with its own
        // element key before being forwarded. A null privacyCallback only disables the forwarding,
        // not the tracking.
        InnerPrivacyCallback extraListener = new InnerPrivacyCallback() {
            @Override
            public void onUserProtocolClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#protocol");
                if (privacyCallback != null) {
                    privacyCallback.onUserProtocolClick();
                }

            }

            @Override
            public void onPrivacyPolicyClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#privacy");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#teenager");
                if (privacyCallback != null) {
                    privacyCallback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#privacySummary");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onPositiveClick(View view) {
                // Agreement is recorded in this order: the tracking event, the agreed mark, the
                // stored flag set to false, permission dialogs re-enabled in PermissionRequester,
                // this dialog dismissed, then onAgreeClick followed by onPrivacyAndProtocolAgreed.
                EventTracker.trackClick(activity, "privacy_dialog", "#known");
                EventTracker.markPrivacyAgreed(activity);
                SpUtils.saveBoolean("show_privacy_agreement_key", false);
                PermissionRequester.setDialogEnabled(true);
                dismissDialogByTag(activity, "PmsPrivacyDialog");
                if (null != privacyCallback) {
                    privacyCallback.onAgreeClick();
                }
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                EventTracker.trackClick(activity, "privacy_dialog", "#close");
                // Declining does not dismiss this dialog; the warning dialog opens over it, and
                // the warning's buttons dismiss both.
                showPrivacyWarning(activity, privacyConfig, privacyCallback);
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                // Forwarded without tracking or state changes; the stored flag and
                // PermissionRequester are updated only by onPositiveClick.
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }
        };
        try {
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag("PmsPrivacyDialog");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            AbstractPmsDialog sDialog;
            // The stock PmsPrivacyDialog is used when no custom dialog is configured, including
            // when privacyConfig itself is null, in which case setPrivacyConfig receives null.
            if (privacyConfig == null || privacyConfig.privacyUIConfig == null ||
                    privacyConfig.privacyUIConfig.dialog == null) {
                PmsPrivacyDialog privacyDialog = new PmsPrivacyDialog();
                sDialog = privacyDialog;
                privacyDialog.setPrivacyConfig(privacyConfig);
            } else {
                sDialog = privacyConfig.privacyUIConfig.dialog;
            }
            // The wrapper is attached to whichever dialog is shown, so a custom dialog also gets
            // the tracking and state updates.
            sDialog.extraListener = extraListener;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(sDialog, "PmsPrivacyDialog");
            transaction.commitAllowingStateLoss();
            // Recorded only after the commit call returns; if any step throws, the catch reports
            // onError and no shown event is tracked.
            EventTracker.trackDialogShown(activity, "privacy_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != privacyCallback) {
                privacyCallback.onError();
            }
        }
    }

    /**
     * 弹出隐私Tab弹窗
     */
    public static void showPrivacyTabDialog(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback privacyCallback) {
        // Same flow as showPrivacyDialog, but with PmsPrivacyTabDialog under its own tag. Clicks
        // and the shown event use the same "privacy_dialog" name as showPrivacyDialog.
        if (!ActivityUtils.isActivityAlive(activity)) {
            RenbeNiaLog.error("method: showPrivacyDialog, activity == null");
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            RenbeNiaLog.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }
        InnerPrivacyCallback extraListener = new InnerPrivacyCallback() {
            @Override
            public void onUserProtocolClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#protocol");
                if (privacyCallback != null) {
                    privacyCallback.onUserProtocolClick();
                }

            }

            @Override
            public void onPrivacyPolicyClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#privacy");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#teenager");
                if (privacyCallback != null) {
                    privacyCallback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                EventTracker.trackClick(activity, "privacy_dialog", "#privacySummary");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onPositiveClick(View view) {
                EventTracker.trackClick(activity, "privacy_dialog", "#known");
                EventTracker.markPrivacyAgreed(activity);
                SpUtils.saveBoolean("show_privacy_agreement_key", false);
                PermissionRequester.setDialogEnabled(true);
                // Dismisses only the tab dialog's own tag; the plain privacy dialog, if open, is
                // left as it is.
                dismissDialogByTag(activity, "PmsPrivacyTabDialog");
                if (null != privacyCallback) {
                    privacyCallback.onAgreeClick();
                }
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                EventTracker.trackClick(activity, "privacy_dialog", "#close");
                // The warning dialog's buttons dismiss the tab dialog too.
                showPrivacyWarning(activity, privacyConfig, privacyCallback);
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }
        };
        try {
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag("PmsPrivacyTabDialog");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            AbstractPmsDialog sDialog;
            if (privacyConfig == null || privacyConfig.privacyUIConfig == null ||
                    privacyConfig.privacyUIConfig.dialog == null) {
                PmsPrivacyTabDialog tabDialog = new PmsPrivacyTabDialog();
                sDialog = tabDialog;
                // Custom dialogs get no setPrivacyConfig call.
                tabDialog.setPrivacyConfig(privacyConfig);
            } else {
                sDialog = privacyConfig.privacyUIConfig.dialog;
            }
            sDialog.extraListener = extraListener;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(sDialog, "PmsPrivacyTabDialog");
            transaction.commitAllowingStateLoss();
            EventTracker.trackDialogShown(activity, "privacy_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != privacyCallback) {
                privacyCallback.onError();
            }
        }
    }

    /**
     * Alias used by the decline handlers of both privacy dialogs; it passes its arguments straight
     * through to showPrivacyWarningDialog.
     */
    public static void showPrivacyWarning(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback callback) {
        showPrivacyWarningDialog(activity, privacyConfig, callback);
    }

    /**
     * 弹出隐私警告弹窗
     */
    public static void showPrivacyWarningDialog(FragmentActivity activity, PrivacyConfig privacyConfig, OnPrivacyCallback privacyCallback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            RenbeNiaLog.error("method: showPrivacyWarningDialog, activity == null");
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            RenbeNiaLog.error("method: showPrivacyWarningDialog, FragmentManager == null");
            return;
        }
        // Clicks are tracked under "privacy_warning_dialog", and the positive and negative keys
        // are "#agree" and "#disagree" rather than the "#known" and "#close" of the first dialogs.
        InnerPrivacyCallback extraListener = new InnerPrivacyCallback() {
            @Override
            public void onUserProtocolClick() {
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#protocol");
                if (privacyCallback != null) {
                    privacyCallback.onUserProtocolClick();
                }

            }

            @Override
            public void onPrivacyPolicyClick() {
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#privacy");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#teenager");
                if (privacyCallback != null) {
                    privacyCallback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#privacySummary");
                if (privacyCallback != null) {
                    privacyCallback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onPositiveClick(View view) {
                // Agreeing here applies the same stored state as the first dialog's positive
                // button. It then dismisses by all three tags, so whichever privacy dialog opened
                // the warning is closed; a tag with no showing dialog is a no-op.
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#agree");
                EventTracker.markPrivacyAgreed(activity);
                SpUtils.saveBoolean("show_privacy_agreement_key", false);
                PermissionRequester.setDialogEnabled(true);
                // 关掉隐私弹窗和警告弹窗
                dismissDialogByTag(activity, "PmsPrivacyDialog");
                dismissDialogByTag(activity, "PmsPrivacyTabDialog");
                dismissDialogByTag(activity, "PmsPrivacyWarningDialog");
                if (null != privacyCallback) {
                    privacyCallback.onAgreeClick();
                }

                if (null != privacyCallback) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                // Declining closes all three privacy dialogs and reports onDisagreeClick. Unlike
                // agreeing, it leaves the stored flag and PermissionRequester untouched, and
                // onPrivacyAndProtocolAgreed is not called.
                EventTracker.trackClick(activity, "privacy_warning_dialog", "#disagree");
                dismissDialogByTag(activity, "PmsPrivacyDialog");
                dismissDialogByTag(activity, "PmsPrivacyTabDialog");
                dismissDialogByTag(activity, "PmsPrivacyWarningDialog");
                if (null != privacyCallback) {
                    privacyCallback.onDisagreeClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (privacyCallback != null) {
                    privacyCallback.onPrivacyAndProtocolAgreed();
                }
            }
        };
        try {
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag("PmsPrivacyWarningDialog");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            AbstractPmsDialog sDialog;
            // Only privacyWarningUIConfig decides reuse here, not privacyUIConfig. setConfig is
            // called whenever privacyConfig exists, so it can receive a null
            // privacyWarningUIConfig.
            if (privacyConfig == null || privacyConfig.privacyWarningUIConfig == null ||
                    privacyConfig.privacyWarningUIConfig.dialog == null) {
                PmsPrivacyWarningDialog warningDialog = new PmsPrivacyWarningDialog();
                sDialog = warningDialog;
                if (privacyConfig != null) {
                    warningDialog.setConfig(privacyConfig.privacyWarningUIConfig);
                }
            } else {
                sDialog = privacyConfig.privacyWarningUIConfig.dialog;
            }
            sDialog.extraListener = extraListener;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(sDialog, "PmsPrivacyWarningDialog");
            transaction.commitAllowingStateLoss();
            EventTracker.trackDialogShown(activity, "privacy_warning_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != privacyCallback) {
                privacyCallback.onError();
            }
        }
    }

    public static void dismissDialogByTag(FragmentActivity activity, String tag) {
        // Shared teardown used by the privacy callbacks. It returns silently for a dead activity,
        // a null or empty tag, or a missing FragmentManager, and dismisses only a dialog that is
        // currently showing.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        try {
            // A fragment under the tag that is not an AbstractPmsDialog makes the cast throw; the
            // catch prints the error and leaves that fragment in place.
            AbstractPmsDialog dialog = (AbstractPmsDialog) manager.findFragmentByTag(tag);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
