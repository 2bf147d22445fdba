/*
 * Tests two helpers in RenbeNia's permission layer. checkPermission splits the requested
 * permissions into granted and denied arrays for its callback. buildWarningDialogConfig picks a
 * dialog's title, subtitle and icon from the request's permission and the show count it is given.
 */
package com.galdetix;

import android.Manifest;
import android.app.Application;

import com.galdetix.permissionsdk.bean.DialogInfo;
import com.galdetix.permissionsdk.bean.PermissionRequest;
import com.galdetix.renbenia.PermissionDialogs;
import com.galdetix.renbenia.RenbeNia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRulesTest {

    @Test
    public void checkReportsGrantedFirstThenDenied() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Only CAMERA is granted, so RECORD_AUDIO must come back denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Slot 0 receives the granted array and slot 1 the denied one; an array lets the lambda
        // write results.
        final String[][] result = new String[2][];
        RenbeNia.checkPermission(app, (granted, denied) -> {
            result[0] = granted;
            result[1] = denied;
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Idling the main looper runs any callback posted there before the assertions read the
        // results.
        shadowOf(app.getMainLooper()).idle();
        assertEquals("[android.permission.CAMERA]", Arrays.toString(result[0]));
        assertEquals("[android.permission.RECORD_AUDIO]", Arrays.toString(result[1]));
    }

    @Test
    public void warningDialogInfoFollowsShowTimesAndPermission() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        PermissionRequest request = new PermissionRequest();
        request.permission = Manifest.permission.RECORD_AUDIO;

        // A show count of 1 gives the microphone-specific title and a non-null icon; a count of 0
        // gives the generic title and a denial subtitle.
        DialogInfo first = PermissionDialogs.buildWarningDialogConfig(app, request, 1);
        assertEquals("麦克风权限", first.title);
        assertEquals("检测声音需要麦克风权限", first.subtitle);
        assertNotNull(first.icon);

        DialogInfo other = PermissionDialogs.buildWarningDialogConfig(app, request, 0);
        assertEquals("权限说明", other.title);
        assertEquals("未开启麦克风权限将无法检测声音", other.subtitle);

        // A permission with no entry yields an empty subtitle and a null icon, and no exception.
        request.permission = "android.permission.BODY_SENSORS";
        DialogInfo unknown = PermissionDialogs.buildWarningDialogConfig(app, request, 0);
        assertEquals("", unknown.subtitle);
        assertNull(unknown.icon);
    }
}
