/*
 * Tests RenbeNia.requestPermission for CAMERA. The request opens PermissionActivity, which the
 * test builds from the recorded intent and answers by hand. answerPrompt checks that the intent
 * targets PermissionActivity and that only CAMERA was asked for, feeds back the chosen result, and
 * idles the main looper for up to 1 s so that follow-up work runs. A denial with settingRequired
 * shows PmsSettingDialog on the requesting activity, and closing that dialog reports the request.
 * The callback's arguments are turned into "granted/denied/all" strings so each test compares a
 * single line.
 */
package com.galdetix;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PermissionRequest;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.renbenia.PermissionActivity;
import com.galdetix.renbenia.RenbeNia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A runtime request goes to the system prompt through PermissionActivity; a "don't ask
 * again" denial brings the go-to-settings dialog and ends with the request reported denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuntimePermissionTest {

    Application app;
    FragmentActivity activity;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        RenbeNia.init(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Answers the system prompt hosted by PermissionActivity with the given result. */
    void answerPrompt(int result) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run, which is enough for the activity to issue its permission request
        // to the shadow.
        PermissionActivity host = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);
        host.onRequestPermissionsResult(1, asked, new int[]{result});
        // Idles one second of main-looper time so the result delivery and any dialog shown in
        // response run before the caller checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void deniedCameraShowsSettingDialogThenReportsDenied() {
        PermissionRequest request = new PermissionRequest();
        request.permissions = new String[]{Manifest.permission.CAMERA};
        // settingRequired makes a denial lead to the go-to-settings dialog instead of reporting at
        // once.
        request.settingRequired = true;
        final List<String> result = new ArrayList<>();
        // The granted array may be null on denial, so it counts as 0; e.g. a denied CAMERA yields
        // "0/1/false".
        RenbeNia.requestPermission(activity, (granted, denied, all) ->
                result.add((granted == null ? 0 : granted.length) + "/" + denied.length + "/" + all), request);

        answerPrompt(PackageManager.PERMISSION_DENIED);
        PmsSettingDialog dialog = (PmsSettingDialog) activity.getSupportFragmentManager().findFragmentByTag("PmsSettingDialog");
        assertNotNull(dialog);
        String appName = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // The title names the app by its label and the permission in words, so the expected text
        // is built from the label.
        assertEquals("请在设置中为" + appName + "开启相机权限", ((TextView) dialog.foreverRejectTitleView).getText().toString());

        // Closing the settings dialog ends the request; exactly one result is reported.
        dialog.getNegativeButton().performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[0/1/false]", result.toString());
    }

    @Test
    public void grantedPromptReportsGranted() {
        PermissionRequest request = new PermissionRequest();
        request.permissions = new String[]{Manifest.permission.CAMERA};
        final List<String> result = new ArrayList<>();
        RenbeNia.requestPermission(activity, (granted, denied, all) ->
                result.add(granted.length + "/" + denied.length + "/" + all), request);

        // The shadow application is also granted CAMERA, so the permission state matches the
        // granted answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerPrompt(PackageManager.PERMISSION_GRANTED);

        // One granted, none denied, and the all-granted flag true.
        assertEquals("[1/0/true]", result.toString());
    }
}
