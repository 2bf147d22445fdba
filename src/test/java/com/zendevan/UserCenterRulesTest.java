/*
 * Checks two SDK rules without the host's screens, with the SDK reinitialised by
 * PassportTestSupport before each test. The first feeds a login success through a callback that
 * reorders its arguments as the host does, then reads back the stored session. The second drives
 * PermissionHelper with the camera permission first missing, then granted.
 */
package com.zendevan;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.callback.ILoginCallBack;
import com.zendevan.dialog.PermissionHelper;
import com.zendevan.func.UserCenterSDKApi;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the jobs rest on: the session's argument order and the permission callback order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterRulesTest {

    /**
     * Set in setUp from initSdk, so each test starts with the SDK initialised and its session
     * emptied.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PassportTestSupport.initSdk();
    }

    /**
     * loginSuccessV4 hands (uid, fp, syncCode, ticket) to the host; the host (AccountManager) names
     * them (uid, syncCode, fp, ticket) and passes (ctx, syncCode, fp, ticket, uid) on to
     * updateAccountV4(ctx, fp, syncCode, ticket, cookie): the two swaps cancel out and fp must land
     * under "fpV4", syncCode under "syncCodeV4". UserCenterSDKApi passes the same order.
     */
    @Test
    public void sessionOrderSurvivesHostRoundTrip() {
        // The callback given here is the one whose onLoginSuccessV4 the test expects
        // loginSuccessV4 below to reach.
        UserCenterSDK.getInstance().toLoginActivity(app, false, false, new ILoginCallBack() {
            // Agreement and protocol links are not exercised, so these clicks do nothing.
            @Override public void onPrivacyClick(String title) { }
            @Override public void onProtocolClick(String title) { }
            @Override public void onPromotionCommitmentLetterClick(String title) { }
            @Override public void onOperatorProtocolClick(String t, String l) { }

            @Override
            public void onLoginSuccessV4(String uid, String syncCode, String fp, String ticket, User user, int code) {
                // Worked trace: loginSuccessV4 sends "FP" second, which this signature names
                // syncCode, and "SYNC" third, named fp. updateAccountV4 takes fp second, so "FP"
                // comes back to its fp slot and "SYNC" to syncCode.
                UserCenterSDK.getInstance().updateAccountV4(app, syncCode, fp, ticket, uid);
            }
        });
        // The user and code 2 only fill the call; only the four strings are checked.
        UserCenterSDK.getInstance().loginSuccessV4("u-1", "FP", "SYNC", "TICKET", new User(), 2);
        assertEquals("FP", DataUtil.getSharePreData(app, "fpV4"));
        assertEquals("SYNC", DataUtil.getSharePreData(app, "syncCodeV4"));
        assertEquals("TICKET", DataUtil.getSharePreData(app, "ticketV4"));
        // The in-memory fp must agree with the stored preference, not only the preference itself.
        assertEquals("FP", UserCenterConfig.fp);

        // Through UserCenterSDKApi the same positions hold: the second argument is fp, the third
        // syncCode.
        UserCenterSDKApi.get().updateAccountV4(app, "FP2", "SYNC2", "T2", "I=u%3D7");
        assertEquals("FP2", DataUtil.getSharePreData(app, "fpV4"));
        assertEquals("SYNC2", DataUtil.getSharePreData(app, "syncCodeV4"));
    }

    /** Granted permissions go to onAllGranted; a missing one shows the tip and asks, and is never reported as granted. */
    @Test
    public void permissionCallbackSeparatesGrantedFromDenied() {
        // A created and resumed FragmentActivity gives the helper a window for its tip view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<List<String>> granted = new AtomicReference<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(List<String> deniedPermission, List<String> grantedPermission) {
            }

            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                granted.set(grantedPermissions);
            }
        };

        // Camera is not granted yet. After the looper runs, onAllGranted must not have fired and
        // the tip view must be in the activity.
        PermissionHelper.requestPermissions(activity, callback, new String[]{Manifest.permission.CAMERA});
        // Runs posted main-looper work so any callback has already happened before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(granted.get());
        assertNotNull(activity.findViewById(R.id.fl_permission_add_view));

        // Granting through the application shadow makes the next request find the permission held,
        // so onAllGranted receives exactly that one entry.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermissions(activity, callback, new String[]{Manifest.permission.CAMERA});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(Manifest.permission.CAMERA), granted.get());
    }
}
