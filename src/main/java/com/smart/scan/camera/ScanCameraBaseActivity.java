/*
 * Provides the camera page that a feature opens to capture or pick its input. openFeature puts the
 * feature parameters into a deeplink URL for the route this class is registered under and
 * navigates there through ARouterUtils. Camera preview is started on resume, stopped on pause and
 * released on destroy. The flash and auto-crop switches keep their on/off state as Boolean tags on
 * their layouts, and taps flip both the tag and the camera setting. Picking a gallery image or a
 * PDF/OFD file first asks for storage permission. The result comes back in onActivityResult, which
 * passes it on with the current feature data.
 */
package com.smart.scan.camera;

import appcontext.AppContextHolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.cameraview.CameraView;
import com.lib.bizcommon.ui.activity.FeatureEntryActivity;
import com.lib.bizcommon.ui.dialog.LottieGuideDialog;
import com.lib.filepicker.data.FilePickData;
import com.smart.scan.R;
import com.smart.scan.camera.widget.ScanCameraView;
import com.smart.scan.files.FileFormatData;
import com.smart.scan.files.FileListActivity;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.platform.AppFeatures;
import com.smart.scan.route.ARouterUtils;

import app.listener.DeeplinkRouter;
import app.listener.ActivityLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;

import app.util4.StatusBarHelper;

import app.device2.StatisticsReporter2;

/**
 * openFeature builds its URL on this same path, so the two strings must match for navigation to
 * reach this class.
 */
@Route(path = "/ar/activity/camera", name = "相机页面")
public class ScanCameraBaseActivity extends FeatureEntryActivity implements View.OnClickListener {
    /**
     * onActivityResult treats request code 1 as the gallery-image result and this code as the
     * file-list result.
     */
    public static final int REQUEST_CODE_FILES = 2;

    public ScanCameraView cameraView;
    public FrameLayout titleLayout;

    public FrameLayout autoCropLayout;
    public ImageView autoCropIcon;

    public FrameLayout flashLampLayout;
    public ImageView flashLampIcon;
    public TextView flashLampText;

    public View cameraMask;

    /**
     * Each argument is stored under a fixed key, and tabType uses its bare name without the "key_"
     * prefix. For example, launch passes "" for model and unit, so the URL carries both keys with
     * empty values.
     */
    public static void openFeature(
            String featureName,
            String type,
            String group,
            String groupName,
            String model,
            String unit,
            String statisticsType,
            String tabType) {
        Map<String, String> params = new HashMap<>();
        params.put("key_group", group);
        params.put("key_group_name", groupName);
        params.put("key_feature_name", featureName);
        params.put("key_type", type);
        params.put("key_model", model);
        params.put("key_unit", unit);
        params.put("key_statistics_type", statisticsType);
        params.put("tabType", tabType);

        String url = DeeplinkRouter.buildUrl("/ar/activity/camera", params);
        ARouterUtils.navigate(url, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);

        setTranslucentStatusBar();
        StatusBarHelper.setLightStatusBar(this, true);
        setContentView(R.layout.activity_scan_camera_base);
        StatusBarHelper.setStatusBarPadding(findViewSafe(R.id.title));

        initViews();
    }

    @Override
    public void onResume() {
        if (cameraView != null) {
            // The preview starts before super.onResume and stops before super.onPause, so it runs
            // only while the page is in the foreground.
            cameraView.startPreview();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (cameraView != null) {
            cameraView.stopPreview();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (cameraView != null) {
            // Frees the camera held by the view; the view is not used after this.
            cameraView.release();
        }
        super.onDestroy();
    }

    /**
     * Same as openFeature but with model and unit left empty.
     */
    public static void launch(String featureName, String type, String group, String groupName, String statisticsType, String tabType) {
        openFeature(featureName, type, group, groupName, "", "", statisticsType, tabType);
    }

    public final void initViews() {
        cameraView = findViewById(R.id.scan_camera_view);

        // With no feature data the camera view keeps its default type.
        if (featureData != null) {
            cameraView.setType(featureData);
        }

        titleLayout = findViewById(R.id.title);
        titleLayout.setOnClickListener(this);

        autoCropLayout = findViewById(R.id.title_auto_scrap);
        // Both switch tags are set to FALSE here, so the unboxing casts in toggleFlash and
        // toggleAutoCrop always find a Boolean. Auto crop on the camera view is turned off to
        // match its tag.
        autoCropLayout.setTag(Boolean.FALSE);
        cameraView.setAutoCrop(false);
        autoCropIcon = findViewById(R.id.title_auto_scrap_iv);

        flashLampLayout = findViewById(R.id.title_flash_lamp);
        // The flash tag starts as off, but the camera flash itself is not changed here.
        flashLampLayout.setTag(Boolean.FALSE);
        flashLampIcon = findViewById(R.id.title_flash_lamp_iv);
        flashLampText = findViewById(R.id.title_flash_lamp_tv);

        cameraMask = findViewSafe(R.id.camera_mask);

        autoCropLayout.setOnClickListener(this);
        flashLampLayout.setOnClickListener(this);
        findViewById(R.id.iv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_to_pics).setOnClickListener(this);
        findViewById(R.id.iv_to_pics).setOnClickListener(this);
        findViewById(R.id.title_cancel).setOnClickListener(this);

        View toFileTextView = findViewById(R.id.tv_to_files);
        View toFileIcon = findViewById(R.id.iv_to_files);
        // The file entry is shown and clickable only for the INVOICE_VERIFY type; otherwise both
        // views are hidden and have no listener.
        if (isInvoiceVerify()) {
            toFileTextView.setVisibility(View.VISIBLE);
            toFileIcon.setVisibility(View.VISIBLE);
            toFileTextView.setOnClickListener(this);
            toFileIcon.setOnClickListener(this);
        } else {
            toFileTextView.setVisibility(View.GONE);
            toFileIcon.setVisibility(View.GONE);
        }

        cameraView.setPictureCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                super.onPictureTaken(cameraView, data);
                // After the base callback handles the picture, the mask briefly covers the preview
                // as a shutter cue.
                flashMask();
            }
        });

        // The guide dialog is keyed by feature name and appears only for features AppFeatures
        // marks as trial-edit.
        if (AppFeatures.isTrialEditFeature(featureName)) {
            LottieGuideDialog.showDialogOnce(this, featureName);
        }

    }

    public final void toggleFlash() {
        if (flashLampLayout == null) {
            return;
        }
        // The tag holds the current state. For example, TRUE switches the flash off, shows the
        // plain icon and the "close" text, and stores FALSE; the next tap does the reverse.
        boolean turnOn = (boolean) flashLampLayout.getTag();
        if (turnOn) {
            flashLampLayout.setTag(Boolean.FALSE);
            flashLampIcon.setImageResource(R.drawable.icon_shanguang);
            flashLampText.setText(AppContextHolder.getContext().getString(R.string.close));
            cameraView.turnFlashOff();
        } else {
            flashLampLayout.setTag(Boolean.TRUE);
            flashLampIcon.setImageResource(R.drawable.icon_shanguang_on);
            flashLampText.setText(AppContextHolder.getContext().getString(R.string.open));
            cameraView.turnFlashOn();
        }
    }

    public final void toggleAutoCrop() {
        if (this.autoCropLayout == null) {
            return;
        }
        // Same tag scheme as the flash: TRUE turns auto crop off and sets the off icon, and FALSE
        // turns it on.
        boolean turnOn = (boolean) autoCropLayout.getTag();
        if (turnOn) {
            autoCropLayout.setTag(Boolean.FALSE);
            autoCropIcon.setImageResource(R.drawable.icon_caiqie_off);
            cameraView.setAutoCrop(false);
        } else {
            autoCropLayout.setTag(Boolean.TRUE);
            autoCropIcon.setImageResource(R.drawable.icon_caiqie);
            cameraView.setAutoCrop(true);
        }
    }

    public final boolean isInvoiceVerify() {
        // type comes from the feature entry base class; only the exact string "INVOICE_VERIFY"
        // matches.
        return TextUtils.equals(type, "INVOICE_VERIFY");
    }

    public final void flashMask() {
        // The mask is shown and then hidden 100 ms later on the view's handler, which gives a
        // short flash.
        cameraMask.setVisibility(View.VISIBLE);
        cameraMask.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraMask.setVisibility(View.GONE);
            }
        }, 100L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // The picked image URI is forwarded with the feature data and the camera's current
                // auto-crop flag, so the toggle state carries over to cropping.
                StatisticsReporter2.openCropImage(data.getData(), featureData, cameraView.isAutoCrop());
            } else if (requestCode == REQUEST_CODE_FILES) {
                FilePickData fileData = data.getParcelableExtra("key_file_info");
                // The page finishes only when the file list returned file info under
                // "key_file_info"; a result without it leaves the camera open.
                if (fileData != null) {
                    StatisticsReporter2.openFilePreview(fileData, featureData);
                    finish();
                }
            }
        }
        // Runs for every result, including cancelled or unrecognised ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_flash_lamp:
                toggleFlash();
                break;
            case R.id.title_auto_scrap:
                toggleAutoCrop();
                break;
            case R.id.iv_take_picture:
                cameraView.takePicture();
                break;
            case R.id.iv_to_pics:
            case R.id.tv_to_pics:
                // A denied permission does nothing, and the user stays on the camera.
                PermissionUtil.requestStoragePermission(this, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> granted, List<String> denied) {}

                    @Override
                    public void onGranted(List<String> granted) {
                        ActivityLauncher.pickImage(ScanCameraBaseActivity.this);
                    }
                });
                break;
            case R.id.iv_to_files:
            case R.id.tv_to_files:
                PermissionUtil.requestStoragePermission(this, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> granted, List<String> denied) {}

                    @Override
                    public void onGranted(List<String> granted) {
                        FileFormatData formatData = new FileFormatData();
                        // Limits the file list to .pdf and .ofd files, labelled "PDF/OFD" with the
                        // PDF icon.
                        formatData.setSrcExts(new String[]{".pdf", ".ofd"});
                        formatData.setSrcFormatName("PDF/OFD");
                        formatData.setSrcIconResId(R.drawable.file_im_pdf);
                        FileListActivity.start(ScanCameraBaseActivity.this, formatData, REQUEST_CODE_FILES);
                    }
                });
                break;
            case R.id.title_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
