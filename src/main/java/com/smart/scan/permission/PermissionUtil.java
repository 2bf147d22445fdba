/*
 * Drives the privacy-consent and runtime-permission flow for a FragmentActivity through static
 * helpers that share no state other than constant arrays and preference flags. The privacy path
 * goes from showPrivacyDialog to proceedAfterPrivacy on agreement, then through the kids
 * protection gate in runAfterKidsProtect to initSdkThenNotify. That last step saves the consent
 * flags, initializes the SDKs and reports a grant. Each per-permission request builds a
 * PermissionRequest and passes it to requestPermissionWithView, which overlays an explanatory
 * banner on the activity's content frame. onPermissionResult then removes the banner and reports
 * grant or denial by matching the request against the denied entries. One-shot helpers keyed by
 * preference flags, and a storage-then-camera chain, are built on top of these requests.
 */
package com.smart.scan.permission;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import appcontext.AppContextHolder;
import common.AppInfo;
import appinit.SdkInitializer;

import com.lib.base.callback.ICallback;
import com.lib.bizcommon.permisson.CustomPermissionWarningDialog;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.smart.scan.R;
import com.smart.scan.platform.AppFeatures;
import com.smart.scan.ui.dialog.KidsProtectDialog;

import com.galdetix.permissionsdk.bean.DialogInfo;
import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import app.links.WebUrls;

import app.device2.RouteGuard;
import app.device2.StatisticsReporter2;

import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.bean.PermissionRequest;

import permission.PermissionCallback;

import privacy.PrivacyStore;

import app.toast.ToastUtils2;

import app.util4.ActivityUtils2;
import app.util4.PreferenceStore;

/**
 * Every method is static and results arrive asynchronously through the callback the caller passes
 * in, not as return values.
 */
public class PermissionUtil {

    /**
     * Preference key for the one-shot flag read by requestStorageOnFirstStart. It defaults to true
     * and is set to false before the first request, so the prompt is attempted at most once per
     * stored preferences.
     */
    public static final String KEY_FIRST_START = "p_first_start";
    /**
     * Preference key for the one-shot flag read by requestPhoneOnFuncEntrance, cleared the same
     * way before its first phone request.
     */
    public static final String KEY_FUNC_ENTRANCE = "p_func_entrance";

    /**
     * These values select the banner in showPermissionAddView and are the type argument of
     * requestPermissionWithView. A value outside 1 to 5 makes the banner step a no-op, while the
     * permission request itself still runs.
     */
    public static final int TYPE_STORAGE = 1;
    public static final int TYPE_CAMERA = 2;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_AUDIO = 5;

    /**
     * These arrays are shared static references. Camera, audio and location requests put the array
     * itself into PermissionRequest.permissions, and onPermissionResult matches denials by array
     * identity. Replacing one of these references, or assigning a copy, therefore changes which
     * denied entries count as a match.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    public static final String[] PHONE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    // Overlays a full-screen banner explaining why the given permission type is requested.
    public static void showPermissionAddView(FragmentActivity activity, int type) {
        // A destroyed activity, a missing window or decor view, or a content view that is not a
        // FrameLayout each end the method silently with no banner shown.
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Icon, title and description are chosen together per type. Any type not listed in the
        // switch leaves resId at 0, so the check below returns before anything is inflated.
        String title = null;
        String desc = null;
        int resId = 0;
        switch (type) {
            case TYPE_PHONE:
                resId = R.drawable.pms_icon_phone;
                title = "我们将申请设备权限";
                desc = "对您的设备进行确认，以确认您的会员身份信息";
                break;
            case TYPE_STORAGE:
                resId = R.drawable.pms_icon_storage;
                title = "我们将申请存储权限";
                desc = "对您已经进行过扫描的文件进行保存，方便您后续的结果回看，且能够让您保存文件至相册";
                break;
            case TYPE_CAMERA:
                resId = R.drawable.pms_icon_camera;
                title = "我们将申请相机权限";
                desc = "您将使用相机对文件进行拍摄，以达成您需要的功能目的（如转电子版等）";
                break;
            case TYPE_LOCATION:
                resId = R.drawable.pms_icon_location;
                title = "我们将申请定位权限";
                desc = "为了能否定位您的位置便于您使用地图进行亩数测量";
                break;
            case TYPE_AUDIO:
                resId = R.drawable.pms_icon_audio;
                title = "我们将申请麦克风权限";
                desc = "需要开放麦克风权限，获取周围声音源以判定噪音强度";
                break;
        }
        if (resId == 0 || title == null || desc == null) {
            return;
        }
        // android.R.id.content is the frame holding the activity's layout. The banner is added as
        // its last child, so it is drawn above the existing views.
        View content = decorView.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }

        LayoutInflater from = LayoutInflater.from(activity);
        FrameLayout contentView = (FrameLayout) content;
        // Inflating with attachToRoot false returns the layout's own root, which is then added
        // explicitly with MATCH_PARENT in both directions so it covers the whole content area.
        View permissionView = from.inflate(R.layout.layout_permission_add, contentView, false);
        ImageView iconIV = permissionView.findViewById(R.id.iv_add);
        TextView titleTV = permissionView.findViewById(R.id.tv_title);
        TextView descTV = permissionView.findViewById(R.id.tv_desc);

        iconIV.setImageResource(resId);
        titleTV.setText(title);
        descTV.setText(desc);

        // Each call adds a new view. Two calls for the same activity stack two banners, and each
        // removePermissionView call detaches only the first match found.
        contentView.addView(permissionView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Undoes showPermissionAddView by looking the banner up under fl_permission_add_view inside
     * the content frame, so it is found only when the inflated layout carries that id. With no
     * banner present, the method returns without changing anything.
     */
    public static void removePermissionView(FragmentActivity activity) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View content = decorView.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout contentView = (FrameLayout) content;
        View permissionView = contentView.findViewById(R.id.fl_permission_add_view);
        if (permissionView == null) {
            return;
        }
        contentView.removeView(permissionView);
    }

    /**
     * Requests no runtime permission itself. After the kids protection gate it runs
     * initSdkThenNotify, which saves consent, initializes the SDKs and reports a grant. A
     * destroyed activity ends the chain and callback is never called.
     */
    public static void requestAllPermissions(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        // The lambda defers initSdkThenNotify until the gate passes. If the kids dialog is
        // declined, the activity is finished instead and callback is not called.
        runAfterKidsProtect(activity, () -> initSdkThenNotify(callback));
    }

    /**
     * Always reports a grant with a null list, so callback must be non-null and its onGranted must
     * accept null.
     */
    public static void notifyGranted(PermissionCallback callback) {
        callback.onGranted(null);
    }

    /**
     * Needs a live activity and non-null request and callback; otherwise nothing happens and
     * callback is not called. The banner is shown before the request so it stays visible during
     * the system prompt.
     */
    public static void requestPermissionWithView(FragmentActivity activity, PermissionRequest r, PermissionCallback callback, int type) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity) || callback == null || r == null) {
            return;
        }
        showPermissionAddView(activity, type);
        // The lambda captures activity, r and callback so onPermissionResult can remove the banner
        // and compare r with the denied entries.
        RenbeNia.requestPermission(activity, (granted, denied, neverAsk) ->
                onPermissionResult(activity, r, callback, granted, denied, neverAsk), r);
    }

    /**
     * Cannot throw to its caller. A null activity counts as consent and reports a grant at once,
     * while an exception from showPrivacyDialog is only printed and callback is left uncalled.
     */
    public static void checkPrivacySafely(FragmentActivity activity, PermissionCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onGranted(null);
            }
            return;
        }
        try {
            showPrivacyDialog(activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPrivacyDialog(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        // Once privacy is agreed, the dialog is skipped and only the kids protection gate runs
        // before the grant is reported. Unlike the agreement path, this branch does not call
        // initSdkThenNotify.
        if (PrivacyStore.isPrivacyAgreed()) {
            runAfterKidsProtect(activity, () -> notifyGrantedResult(callback));
            return;
        }
        // The same PolicyInfo texts feed both the main dialog config and the warning config built
        // below.
        PolicyInfo info = buildPolicyInfo();

        PrivacyConfig config = new PrivacyConfig();

        PrivacyDialogConfig privacyUIConfig = new PrivacyDialogConfig();
        privacyUIConfig.title = info.title;
        privacyUIConfig.text = info.text;
        privacyUIConfig.replaceHolder = info.replaceHolder;
        privacyUIConfig.privacyPolicyText = info.privacyPolicyText;
        privacyUIConfig.userAgreementText = info.userAgreementText;
        privacyUIConfig.supplementText = info.supplementText;
        privacyUIConfig.teenagerText = info.teenagerText;
        privacyUIConfig.privacySummaryText = info.privacySummaryText;

        // The dialog and its config point at each other: the dialog receives the UI config here,
        // and the config then holds the dialog. The full PrivacyConfig is attached to the dialog
        // only once it is filled in, just before the check call.
        final CleanPmsPrivacyDialog dialog = new CleanPmsPrivacyDialog();
        dialog.setHighlightText("请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》");
        dialog.setPolicyInfo(privacyUIConfig);
        privacyUIConfig.dialog = dialog;

        // showPermissionList is set even when resources are null. In that case permissionItems,
        // the button texts and the paddings all stay unset.
        privacyUIConfig.showPermissionList = true;
        Resources res = activity.getResources();
        if (res != null) {
            // Storage, camera and audio are always listed, in that order. Location is appended as
            // a fourth item only in the master build, so the list has three or four entries.
            ArrayList<PermissionItem> data = new ArrayList<>(3);

            PermissionItem item1 = new PermissionItem();
            item1.desc = res.getString(R.string.policy_storage_des);
            item1.name = res.getString(R.string.policy_storage_name);
            item1.icon = res.getDrawable(R.drawable.pms_icon_storage);
            data.add(item1);

            PermissionItem item2 = new PermissionItem();
            item2.desc = res.getString(R.string.policy_camera_des);
            item2.name = res.getString(R.string.policy_camera_name);
            item2.icon = res.getDrawable(R.drawable.pms_icon_camera);
            data.add(item2);

            PermissionItem item3 = new PermissionItem();
            item3.desc = res.getString(R.string.policy_record_des);
            item3.name = res.getString(R.string.policy_record_name);
            item3.icon = res.getDrawable(R.drawable.pms_icon_audio);
            data.add(item3);

            if (AppFeatures.isMasterBuild()) {
                PermissionItem item4 = new PermissionItem();
                item4.desc = res.getString(R.string.policy_location_des);
                item4.name = res.getString(R.string.policy_location_name);
                item4.icon = res.getDrawable(R.drawable.pms_icon_location);
                data.add(item4);
            }

            privacyUIConfig.permissionItems = data;
            privacyUIConfig.negativeText = res.getString(R.string.policy_disagree);
            privacyUIConfig.positiveText = res.getString(R.string.policy_agree);
            // Both paddings use the same default_fivedp dimension, truncated to whole pixels by
            // the int cast.
            privacyUIConfig.horizontalPadding = (int) res.getDimension(R.dimen.default_fivedp);
            privacyUIConfig.verticalPadding = (int) res.getDimension(R.dimen.default_fivedp);
        }

        // Second config that shows the retention text in place of the main text and leaves out the
        // supplement and teenager texts. It is passed as the warning UI config.
        PrivacyDialogConfig privacyWarningUIConfig = new PrivacyDialogConfig();
        privacyWarningUIConfig.title = info.title;
        privacyWarningUIConfig.text = info.retentionText;
        privacyWarningUIConfig.replaceHolder = info.replaceHolder;
        privacyWarningUIConfig.privacyPolicyText = info.privacyPolicyText;
        privacyWarningUIConfig.userAgreementText = info.userAgreementText;
        privacyWarningUIConfig.privacySummaryText = info.privacySummaryText;

        config.privacyUIConfig = privacyUIConfig;
        config.privacyWarningUIConfig = privacyWarningUIConfig;
        config.userFromUpdateShow = false;
        config.forceShow = true;

        dialog.setPrivacyConfig(config);
        // Agreement continues into proceedAfterPrivacy. Each link click opens the matching web
        // page, but only while the activity is still alive. The raw agree click and onError do
        // nothing, so on an error callback is never called.
        RenbeNia.checkAndShowPrivacyDialogIfNeed(activity, config, new OnPrivacyCallback() {
            @Override
            public void onPrivacyAndProtocolAgreed() {
                proceedAfterPrivacy(activity, callback);
            }

            @Override
            public void onDisagreeClick() {
                if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    return;
                }
                // Declining privacy closes the calling activity without calling callback.
                activity.finish();
            }

            // Nothing happens on the agree click itself; onPrivacyAndProtocolAgreed carries the
            // continuation.
            @Override
            public void onAgreeClick() {

            }

            @Override
            public void onPrivacyPolicyClick() {
                if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    return;
                }
                showPrivacyPolicy();
            }

            @Override
            public void onUserProtocolClick() {
                if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    return;
                }
                showUserAgreement();
            }

            @Override
            public void onTeenagerProtocolClick() {
                if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    return;
                }
                showYouthPrivacy();
            }

            @Override
            public void onPrivacySummaryClick() {
                if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
                    return;
                }
                showPrivacySummary();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Reads every text from the application context, so it needs no activity. Both link fields are
     * left null.
     */
    public static PolicyInfo buildPolicyInfo() {
        PolicyInfo info = new PolicyInfo();
        info.title = AppContextHolder.getContext().getString(R.string.policy_title);
        // The HTML resource is formatted with the app name in two slots and then parsed.
        // Concatenating with an empty string turns the Spanned result into plain text, which drops
        // its markup spans.
        info.text = Html.fromHtml(AppContextHolder.getContext().getString(R.string.policy_content_new,
                AppInfo.appName, AppInfo.appName)) + "";
        info.replaceHolder = AppContextHolder.getContext().getString(R.string.policy_replace_holder);
        info.privacyPolicyText = AppContextHolder.getContext().getString(R.string.policy_privacy_text);
        info.userAgreementText = AppContextHolder.getContext().getString(R.string.policy_user_agreement_text);
        info.teenagerText = AppContextHolder.getContext().getString(R.string.policy_youth_privacy_text);
        info.privacySummaryText = AppContextHolder.getContext().getString(R.string.policy_summary_text);
        info.privacyPolicyLink = null;
        info.userAgreementLink = null;
        info.retentionText = AppContextHolder.getContext().getString(R.string.policy_retention_text);
        info.appNameHolder = AppContextHolder.getContext().getString(R.string.policy_appname_holder);
        info.supplementText = AppContextHolder.getContext().getString(R.string.policy_request_permission);
        return info;
    }

    /**
     * Each of the five show methods opens one web page by URL with a title string resource.
     * showKidsPrivacy is the only one not wired into the privacy dialog callbacks in this class.
     */
    public static void showPrivacySummary() {
        StatisticsReporter2.openWebPageWithTitle(WebUrls.getPrivacySummaryUrl(), R.string.str_summary_secret);
    }

    public static void showYouthPrivacy() {
        StatisticsReporter2.openWebPageWithTitle(WebUrls.getTeenagerProtocolUrl(), R.string.str_youth_user_secret);
    }

    public static void showUserAgreement() {
        StatisticsReporter2.openWebPageWithTitle(WebUrls.getUserProtocolUrl(), R.string.str_user_agree);
    }

    public static void showPrivacyPolicy() {
        StatisticsReporter2.openWebPageWithTitle(WebUrls.getPrivacyUrl(), R.string.str_user_secret);
    }

    public static void showKidsPrivacy() {
        StatisticsReporter2.openWebPageWithTitle(WebUrls.getKidsPrivacyUrl(), R.string.str_kids_privacy);
    }

    /**
     * Runs after the privacy dialog reports agreement and hands off to requestAllPermissions with
     * the same activity and callback.
     */
    public static void proceedAfterPrivacy(FragmentActivity activity, PermissionCallback callback) {
        requestAllPermissions(activity, callback);
    }

    // Shows the kids protection dialog first when required and not yet accepted.
    public static void runAfterKidsProtect(FragmentActivity activity, Function0<Unit> block) {
        // The gate applies only when kids privacy is flagged missing and no kids agreement is
        // stored; otherwise block runs at once on the calling thread. The dialog's first action
        // runs finishIfDestroyed and its second runs grantAndInvoke. Because grantAndInvoke stores
        // the agreement, the dialog does not come back on later calls.
        if (AppFeatures.isKidsPrivacyMissing() && !PrivacyStore.isKidsProtectAgreed()) {
            KidsProtectDialog.Companion.show(activity, () -> finishIfDestroyed(activity),
                    () -> grantAndInvoke(block));
        } else {
            block.invoke();
        }
    }

    /**
     * Takes a raw Function0 and returns Unit so it can serve as a Kotlin lambda body. The kids
     * agreement is saved before block runs, so it stays recorded even if block throws.
     */
    public static Unit grantAndInvoke(Function0 block) {
        PrivacyStore.setKidsProtectAgreed();
        block.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Unit-returning wrapper so notifyGranted can be passed where a Kotlin function is expected.
     */
    public static Unit notifyGrantedResult(PermissionCallback callback) {
        notifyGranted(callback);
        return Unit.INSTANCE;
    }

    /**
     * Order matters here. Both consent flags are saved first, so a later showPrivacyDialog takes
     * its already-agreed branch. Route and SDK setup then run on the application context, and only
     * after that is the grant reported. The cast requires AppContextHolder to hold an Application.
     */
    public static Unit initSdkThenNotify(PermissionCallback callback) {
        PrivacyStore.setPrivacyAgreed(true);
        PrivacyStore.setKidsProtectAgreed();
        RouteGuard.init();
        SdkInitializer.init((Application) AppContextHolder.getContext());
        notifyGranted(callback);
        return Unit.INSTANCE;
    }

    /**
     * Finishes the activity only while it is still alive and does nothing otherwise. It serves as
     * the decline action of the kids protection dialog.
     */
    public static Unit finishIfDestroyed(FragmentActivity activity) {
        if (!ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }


    /**
     * Builds a new array from the two storage entries instead of reusing STORAGE_PERMISSIONS. In
     * onPermissionResult, a denial therefore matches this request only through that new array
     * instance or through group name. warningEnabled is false, so no retention dialog is set up.
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        PermissionRequest r = new PermissionRequest();
        r.permissions = new String[]{STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1]};
        r.settingRequired = true;
        r.warningEnabled = false;
        requestPermissionWithView(activity, r, callback, TYPE_STORAGE);
    }

    /**
     * Variant with no banner or dialogs. It requests through the application context and maps the
     * outcome to true or false; a null resultCallback is accepted, and the result is then dropped.
     */
    public static void requestStoragePermission(ICallback<Boolean> resultCallback) {
        RenbeNia.runtime(AppContextHolder.getContext(), STORAGE_PERMISSIONS)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> list) {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, List<String> list1) {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                });
    }

    /**
     * A null callback stops the request here, because the retention dialog's decline action calls
     * callback directly.
     */
    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }

        // Uses CAMERA_PERMISSIONS itself, so onPermissionResult can match a denied entry carrying
        // the same array by identity.
        final PermissionRequest r = new PermissionRequest();
        r.permissions = CAMERA_PERMISSIONS;
        r.settingRequired = true;
        r.warningEnabled = true;

        // In each retention text, the placeholder string held in appName is swapped for the real
        // app name through replaceAppName.
        DialogInfo retentionInfo = new DialogInfo();
        String appName = AppContextHolder.getContext().getString(R.string.permission_appname_holder);
        retentionInfo.title = AppContextHolder.getContext().getString(R.string.permission_camera_retention_subtitle);
        retentionInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_camera_retention_content), appName);
        retentionInfo.icon = ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera);
        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setWarningInfo(retentionInfo);
        // Declining dismisses the dialog only when the activity is alive and the dialog is
        // showing, then removes the banner and reports denial with null lists. Accepting only
        // removes the banner, leaving the outcome to onPermissionResult.
        dialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view) {
                if (!ActivityUtils2.isFragmentActivityDestroyed(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                hidePermissionView(activity);
                callback.onDenied(null, null);
            }

            @Override
            public void onPositiveClick(View view) {
                hidePermissionView(activity);
            }
        });
        // The dialog is stored on the DialogInfo it displays, so the request carries both the
        // texts and the dialog instance.
        retentionInfo.dialog = dialog;
        r.retentionInfo = retentionInfo;

        // Texts for the settings step that settingRequired enables. The title is shared with the
        // other permissions, while subtitle and content get the app name substituted.
        DialogInfo settingInfo = new DialogInfo();
        settingInfo.title = AppContextHolder.getContext().getString(R.string.permission_title);
        settingInfo.subtitle = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_camera_setting_subtitle), appName);
        settingInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_camera_setting_content), appName);
        r.settingInfo = settingInfo;

        requestPermissionWithView(activity, r, callback, TYPE_CAMERA);
    }

    /**
     * Unlike camera, audio and location, a null callback is not checked here;
     * requestPermissionWithView then returns without a banner or request. The single entry is
     * copied into a new array, so identity matching uses that copy.
     */
    public static void requestPhonePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        PermissionRequest r = new PermissionRequest();
        r.permissions = new String[]{PHONE_PERMISSIONS[0]};
        r.settingRequired = true;
        r.warningEnabled = false;
        requestPermissionWithView(activity, r, callback, TYPE_PHONE);
    }

    /**
     * Same structure as requestCameraPermission, using audio texts and icon. On decline, the
     * denial is reported before the banner is removed, the reverse of the camera order.
     */
    public static void requestAudioPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }

        final PermissionRequest r = new PermissionRequest();
        r.permissions = AUDIO_PERMISSIONS;
        r.settingRequired = true;
        r.warningEnabled = true;

        DialogInfo retentionInfo = new DialogInfo();
        String appName = AppContextHolder.getContext().getString(R.string.permission_appname_holder);
        retentionInfo.title = AppContextHolder.getContext().getString(R.string.permission_audio_retention_subtitle);
        retentionInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_audio_retention_content), appName);
        retentionInfo.icon = activity.getResources().getDrawable(R.drawable.bg_permission_audio);
        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setWarningInfo(retentionInfo);
        dialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view) {
                if (!ActivityUtils2.isFragmentActivityDestroyed(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.onDenied(null, null);
                hidePermissionView(activity);
            }

            @Override
            public void onPositiveClick(View view) {
                hidePermissionView(activity);
            }
        });
        retentionInfo.dialog = dialog;
        r.retentionInfo = retentionInfo;

        DialogInfo settingInfo = new DialogInfo();
        settingInfo.title = AppContextHolder.getContext().getString(R.string.permission_title);
        settingInfo.subtitle = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_audio_setting_subtitle), appName);
        settingInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_audio_setting_content), appName);
        r.settingInfo = settingInfo;

        requestPermissionWithView(activity, r, callback, TYPE_AUDIO);
    }

    /**
     * Location counterpart. LOCATION_PERMISSIONS holds both coarse and fine location, and the
     * array itself is used so identity matching in onPermissionResult applies.
     */
    public static void requestLocationPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }
        final PermissionRequest r = new PermissionRequest();
        r.permissions = LOCATION_PERMISSIONS;
        r.settingRequired = true;
        r.warningEnabled = true;

        DialogInfo retentionInfo = new DialogInfo();
        String appName = AppContextHolder.getContext().getString(R.string.permission_appname_holder);
        retentionInfo.title = AppContextHolder.getContext().getString(R.string.permission_location_retention_subtitle);
        retentionInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_location_retention_content), appName);
        retentionInfo.icon = activity.getResources().getDrawable(R.drawable.bg_permission_location);
        CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setWarningInfo(retentionInfo);
        dialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view) {
                if (!ActivityUtils2.isFragmentActivityDestroyed(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.onDenied(null, null);
                hidePermissionView(activity);
            }

            @Override
            public void onPositiveClick(View view) {
                hidePermissionView(activity);
            }
        });
        retentionInfo.dialog = dialog;
        r.retentionInfo = retentionInfo;

        DialogInfo settingInfo = new DialogInfo();
        settingInfo.title = AppContextHolder.getContext().getString(R.string.permission_title);
        settingInfo.subtitle = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_location_setting_subtitle), appName);
        settingInfo.content = replaceAppName(AppContextHolder.getContext().getString(R.string.permission_location_setting_content), appName);
        r.settingInfo = settingInfo;

        requestPermissionWithView(activity, r, callback, TYPE_LOCATION);
    }

    /**
     * Result-only location request through the application context, with no banner or dialogs. A
     * null resultCallback drops the outcome.
     */
    public static void requestLocationCallback(ICallback<Boolean> resultCallback) {
        RenbeNia.runtime(AppContextHolder.getContext(), LOCATION_PERMISSIONS)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> list) {
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, List<String> list1) {
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                });
    }

    // Reports denial when the request appears among the denied ones, otherwise grant.
    public static void onPermissionResult(FragmentActivity activity, final PermissionRequest r, PermissionCallback callback,
                                          PermissionRequest[] granted, PermissionRequest[] denied, boolean neverAsk) {
        // The banner is removed first on every result. Only denied decides the outcome; granted
        // and neverAsk do not change it. For example, a camera request whose denied array holds an
        // entry with permissions == CAMERA_PERMISSIONS yields onDenied(null, null), while a null
        // or empty denied array yields a grant.
        removePermissionView(activity);
        boolean isDenied = false;
        if (denied != null && denied.length > 0) {
            for (PermissionRequest pr : denied) {
                // An entry counts as a denial of r only if it holds the very same permissions
                // array instance as r, or has a non-empty groupName equal to r.groupName. A different array
                // with equal contents does not match.
                if ((pr.permissions != null && r.permissions == pr.permissions)
                        || (!TextUtils.isEmpty(pr.groupName) && pr.groupName.equals(r.groupName))) {
                    isDenied = true;
                    break;
                }
            }
        }
        // Both outcomes pass null lists, so callers cannot tell which permissions were affected.
        if (isDenied) {
            callback.onDenied(null, null);
        } else {
            notifyGranted(callback);
        }
    }

    /**
     * Same effect as removePermissionView; the retention dialog actions call it under this name.
     */
    public static void hidePermissionView(FragmentActivity activity) {
        removePermissionView(activity);
    }

    /**
     * Completion runs whether phone access is granted or denied, and runs at once when the flag is
     * already cleared. The flag is cleared before the request, so if requestPhonePermission
     * returns early on a destroyed activity, completion is never called and the prompt is not
     * retried.
     */
    public static void requestPhoneOnFuncEntrance(FragmentActivity activity, Callback completion) {
        if (PreferenceStore.getBoolean(KEY_FUNC_ENTRANCE, true)) {
            PreferenceStore.putBoolean(KEY_FUNC_ENTRANCE, false);
            requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onGranted(List<String> list) {
                    if (completion != null) {
                        completion.onResult();
                    }
                }

                @Override
                public void onDenied(List<String> list, List<String> list1) {
                    if (completion != null) {
                        completion.onResult();
                    }
                }
            });
        } else {
            if (completion != null) {
                completion.onResult();
            }
        }
    }

    /**
     * Storage twin of requestPhoneOnFuncEntrance, with the same one-shot flag logic and the same
     * outcome on a destroyed activity.
     */
    public static void requestStorageOnFirstStart(FragmentActivity activity, Callback completion) {
        if (PreferenceStore.getBoolean(KEY_FIRST_START, true)) {
            PreferenceStore.putBoolean(KEY_FIRST_START, false);
            requestStoragePermission(activity, new PermissionCallback() {
                @Override
                public void onGranted(List<String> list) {
                    if (completion != null) {
                        completion.onResult();
                    }
                }

                @Override
                public void onDenied(List<String> list, List<String> list1) {
                    if (completion != null) {
                        completion.onResult();
                    }
                }
            });
        } else {
            if (completion != null) {
                completion.onResult();
            }
        }
    }

    /**
     * Camera is requested only after storage is granted. Completion runs only when both are
     * granted. A denial shows a toast and runs denial, and completion is not called.
     */
    public static void requestStorageAndCamera(FragmentActivity activity, Callback completion, Callback denial) {
        // A destroyed activity returns without calling either callback. The same holds if the
        // activity is destroyed before the camera step, since requestCameraPermission then returns
        // early.
        if (ActivityUtils2.isFragmentActivityDestroyed(activity)) {
            return;
        }
        requestStoragePermission(activity, new PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                // The camera request starts only from the storage grant callback, so the two
                // system prompts never overlap.
                requestCameraPermission(activity, new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> list) {
                        if (completion != null) {
                            completion.onResult();
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, List<String> list1) {
                        // The toast is shown before denial runs; the storage branch below does the
                        // same with its own message.
                        ToastUtils2.showShortToast("使用该功能需要相机权限！");
                        if (denial != null) {
                            denial.onResult();
                        }
                    }
                });
            }

            @Override
            public void onDenied(List<String> list, List<String> list1) {
                ToastUtils2.showShortToast("使用该功能需要存储权限！");
                if (denial != null) {
                    denial.onResult();
                }
            }
        });
    }

    /**
     * Returns a one-entry list describing storage at level 1. Texts come from resources as they
     * are, and appNameHolder is stored alongside them rather than substituted here.
     */
    public static ArrayList<PermissionInfo> buildStoragePermissionInfo() {
        ArrayList<PermissionInfo> list = new ArrayList<>();

        PermissionInfo innerHasStorage = new PermissionInfo();
        innerHasStorage.level = 1;
        innerHasStorage.name = "STORAGE";
        innerHasStorage.retentionTitle = AppContextHolder.getContext().getString(R.string.permission_title);
        innerHasStorage.retentionSubTitle = AppContextHolder.getContext().getString(R.string.permission_storage_retention_subtitle);
        innerHasStorage.retentionContent = AppContextHolder.getContext().getString(R.string.permission_storage_retention_content);

        innerHasStorage.settingTitle = AppContextHolder.getContext().getString(R.string.permission_title);
        innerHasStorage.settingSubTitle = AppContextHolder.getContext().getString(R.string.permission_storage_setting_subtitle);
        innerHasStorage.settingContent = AppContextHolder.getContext().getString(R.string.permission_storage_setting_content);
        innerHasStorage.appNameHolder = AppContextHolder.getContext().getString(R.string.permission_appname_holder);

        list.add(innerHasStorage);
        return list;
    }

    // Replaces the placeholder (treated as a regex) with the app name.
    public static String replaceAppName(String content, String holder) {
        // Null or empty content or holder returns content unchanged. For example, content "Allow
        // APP to save files" with holder "APP" becomes "Allow " plus app_name plus " to save
        // files", and every match is replaced. A holder containing regex characters such as "."
        // matches more than its literal text, and "$" or "\" in app_name is read as replacement
        // syntax.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(holder)) {
            return content;
        }
        return content.replaceAll(holder, AppContextHolder.getContext().getString(R.string.app_name));
    }

    /**
     * Argument-free completion signal for the one-shot and chained helpers, which pass on no grant
     * result.
     */
    public interface Callback {
        void onResult();
    }

}
