/*
 * Tests drive JalvaVex's env registry and its CoreDataStore singleton under Robolectric. tearDown
 * nulls CoreDataStore.instance so the next getInstance builds a fresh store, and the restart test
 * uses the same step mid-test to simulate a restart. The system property jalvavex.env.<key>
 * presets a project's env and is read when the project registers. The dark-mode test initialises
 * with a theme config, opens settings, and builds the activity from the intent that was recorded
 * as started.
 */
package com.galdetix;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.JalvaVex;
import com.galdetix.env.JalvaVexConfig;
import com.galdetix.env.R;
import com.galdetix.env.core.RemoteBeanConverter;
import com.galdetix.env.framework.FragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A project registers, its env is answered, a change is kept across a restart of the store,
 * a default tag set from outside applies at registration, and the env screen takes the dark mode
 * the host configures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvSwitchTest {

    @After
    public void tearDown() {
        // The store is a static singleton, so it is cleared here along with the property so that
        // no state carries into the next test.
        CoreDataStore.instance = null;
        System.clearProperty("jalvavex.env.upgrade");
    }

    @Test
    public void changedEnvIsKeptAfterRestart() {
        JalvaVex.init((Application) RuntimeEnvironment.getApplication());
        // A newly registered project with no preset answers "online".
        JalvaVex.register("扫描", "scan");
        assertEquals("online", JalvaVex.getProjectEnv("scan"));

        CoreDataStore.getInstance().updateEnv("scan", "local");
        assertEquals("local", JalvaVex.getProjectEnv("scan"));

        // With the singleton gone, the next read builds a new store; "local" still being answered
        // shows the change was persisted, and the reload holds exactly one env entry, not a
        // duplicate.
        CoreDataStore.instance = null;
        assertEquals("local", JalvaVex.getProjectEnv("scan"));
        assertEquals(1, CoreDataStore.getInstance().getEnvList().size());
    }

    @Test
    public void defaultTagAppliesOnlyToANewProject() {
        JalvaVex.init((Application) RuntimeEnvironment.getApplication());
        // The property is set before register, which is when the preset is applied.
        System.setProperty("jalvavex.env.upgrade", "local");
        JalvaVex.register("升级", "upgrade");
        assertEquals("local", JalvaVex.getProjectEnv("upgrade"));
        // an unregistered project stays online
        assertEquals("online", JalvaVex.getProjectEnv("feedback_sdk"));
    }

    @Test
    public void theEnvScreenFollowsTheHostsDarkMode() throws Exception {
        assertFalse(envScreenHasDarkIcons(false));
        assertTrue(envScreenHasDarkIcons(true));
    }

    /**
     * Returns whether SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set in the decor view's system UI
     * visibility, the flag for dark status-bar icons.
     */
    private static boolean envScreenHasDarkIcons(boolean darkMode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvaVex.init(app, new JalvaVexConfig.Builder().provideFeedbackTheme(R.style.JalvaVexBaseTheme, darkMode).build());
        RemoteBeanConverter.openSettings();
        // openSettings only starts an activity; its intent is taken from the shadow application
        // and passed to buildActivity, whose setup runs create, start and resume.
        Activity screen = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        return (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
