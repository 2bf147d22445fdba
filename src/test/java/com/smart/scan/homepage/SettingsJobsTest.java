/*
 * Runs the full app from its launcher through HostSupport to reach settings, then checks the
 * hidden test helper, the debug screens its rows open, the env switch with restart, and the
 * account centre. openSettings taps the settings row on tab 4 and follows the started activity.
 * openTestHelper sets up the server first, then reaches settings and taps the title ten times. The
 * env test ends by clearing CoreDataStore's instance so the saved env is read back as a restarted
 * process would.
 */
package com.smart.scan.homepage;

import static com.smart.scan.HostSupport.follow;
import static com.smart.scan.HostSupport.idle;
import static com.smart.scan.HostSupport.launch;
import static com.smart.scan.HostSupport.png;
import static com.smart.scan.HostSupport.tab;
import static com.smart.scan.HostSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.JalvaVex;
import com.lib.account.AccountStore;
import com.smart.scan.HostSupport;
import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.test.DeviceDataActivity;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.user.ui.activity.AccountCenterActivity;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import stubserver.AppServer;

/**
 * From the launcher: the settings screen's hidden test helper and the debug screens it opens, the
 * env switch with its restart and the account centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Taps rl_setting in tab 4's fragment and returns the SettingActivity that HostSupport.follow
     * yields for the started activity.
     */
    private static SettingActivity openSettings(MainActivity main) {
        tap(tab(main, 4).requireView().findViewById(R.id.rl_setting));
        return follow(SettingActivity.class);
    }

    private static TestHelperActivity openTestHelper() throws Exception {
        // Runs before launch, so the app starts with the server already in place.
        HostSupport.standInServer();
        SettingActivity settings = openSettings(launch());
        // Advances the clock first: the ten-tap window is measured in uptime, so the taps must
        // land after its unused slots have aged out.
        idle(1000);
        // Ten clicks with no clock change between them, so all fall inside one window.
        for (int i = 0; i < 10; i++) {
            settings.binding.titleBar.titleView.performClick();
        }
        return follow(TestHelperActivity.class);
    }

    @Test
    public void theTestHelperRowsOpenTheDebugScreens() throws Exception {
        TestHelperActivity helper = openTestHelper();
        png(helper, "test-helper");
        // No trial start time has been stored yet, so the helper shows its not-started label.
        assertEquals("试用开始时间：未开始（点击清除）", helper.trialInfoView.getText().toString());

        tap(helper.findViewById(R.id.rl_app_info));
        DeviceDataActivity info = follow(DeviceDataActivity.class);
        png(info, "app-info");
        RecyclerView rows = info.findViewById(R.id.rv_info);
        // Child 4 is the fifth bound row; the test ties that position to the channel entry,
        // gf_default here.
        String channel = ((TextView) rows.getChildAt(4).findViewById(R.id.tv_title)).getText().toString();
        assertEquals("渠道: gf_default", channel);

        // The same helper instance is tapped again after each follow, without returning to it.
        tap(helper.findViewById(R.id.rl_account_debug));
        follow(com.lib.account.debug.DebugAccountActivity.class);
        tap(helper.findViewById(R.id.rl_alipay_debug));
        follow(com.lib.alipay.debug.DebugAliPayActivity.class);
    }

    @Test
    public void theSwitchedEnvIsWhatTheNextStartReads() throws Exception {
        TestHelperActivity helper = openTestHelper();
        // Port 0 lets the system pick a free port; this server's baseUrl is the custom env saved
        // below.
        AppServer other = new AppServer(0).start();
        // the env page's choice applies only where no override is set
        com.smart.scan.api.ApiConfig.Companion.setEnvOverride(null);

        tap(helper.findViewById(R.id.rl_env_switch));
        FragmentActivity envPage = follow(com.galdetix.env.framework.FragmentContainerActivity.class);
        png(envPage, "env-page");
        RecyclerView projects = envPage.findViewById(com.galdetix.env.R.id.rv_env_container);
        // Keeps the last bound project row whose subtitle reads exactly "scan".
        View scanRow = null;
        for (int i = 0; i < projects.getChildCount(); i++) {
            TextView title = projects.getChildAt(i).findViewById(com.galdetix.env.R.id.tv_env_settings_subtitle);
            if ("scan".contentEquals(title.getText())) {
                scanRow = projects.getChildAt(i);
            }
        }
        tap(scanRow);
        // The project dialog is found by its fragment tag "g"; its window's decor view is the root
        // searched for the edit field and the save button.
        DialogFragment dialog = (DialogFragment) envPage.getSupportFragmentManager().findFragmentByTag("g");
        View root = dialog.getDialog().getWindow().getDecorView();
        EditText custom = root.findViewById(com.galdetix.env.R.id.edt_custom);
        tap((View) custom.getParent());
        custom.setText(other.baseUrl());
        png(root, "env-dialog");
        tap(root.findViewById(com.galdetix.env.R.id.btn_save));

        // Reboot both kills the process and starts FlashActivity; both are read from Robolectric's
        // shadows.
        tap(envPage.findViewById(com.galdetix.env.R.id.tv_reboot));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(FlashActivity.class.getName(), HostSupport.next().getComponent().getClassName());
        // the next start reads the saved env, from which ApiConfig builds its base url
        CoreDataStore.instance = null;
        // The env read back must equal the address typed into the dialog.
        assertEquals(other.baseUrl(), JalvaVex.getProjectEnv("scan"));
        assertEquals(other.baseUrl(), com.smart.scan.api.ApiConfig.Companion.getBaseUrl());
        other.stop();
    }

    @Test
    public void theAccountCentreShowsItsCancelRow() throws Exception {
        // The server handle is kept so a user with ticket t-centre can be created after launch.
        AppServer server = HostSupport.standInServer();
        MainActivity main = launch();
        server.user("t-centre");
        // The same ticket is stored on the client under "ticket", so the account centre acts as
        // that user.
        AccountStore.Companion.putString("ticket", "t-centre");
        SettingActivity settings = openSettings(main);
        tap(settings.binding.rlAccountCenter);
        AccountCenterActivity centre = follow(AccountCenterActivity.class);
        png(centre, "account-centre");
        TextView cancel = centre.findViewById(R.id.tv_account_cancel);
        assertEquals("注销账号", cancel.getText().toString());
        tap(cancel);
        // Tapping the cancel row finishes the centre.
        assertTrue(centre.isFinishing());
    }
}
