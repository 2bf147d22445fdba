package com.galdetix;

import android.app.Application;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.JalvaVex;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A project registers, its env is answered, a change is kept across a restart of the store,
 * and a default tag set from outside applies at registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvSwitchTest {

    @After
    public void tearDown() {
        CoreDataStore.instance = null;
        System.clearProperty("jalvavex.env.upgrade");
    }

    @Test
    public void changedEnvIsKeptAfterRestart() {
        JalvaVex.init((Application) RuntimeEnvironment.getApplication());
        JalvaVex.register("扫描", "scan");
        assertEquals("online", JalvaVex.getProjectEnv("scan"));

        CoreDataStore.getInstance().updateEnv("scan", "local");
        assertEquals("local", JalvaVex.getProjectEnv("scan"));

        CoreDataStore.instance = null;
        assertEquals("local", JalvaVex.getProjectEnv("scan"));
        assertEquals(1, CoreDataStore.getInstance().getEnvList().size());
    }

    @Test
    public void defaultTagAppliesOnlyToANewProject() {
        JalvaVex.init((Application) RuntimeEnvironment.getApplication());
        System.setProperty("jalvavex.env.upgrade", "local");
        JalvaVex.register("升级", "upgrade");
        assertEquals("local", JalvaVex.getProjectEnv("upgrade"));
        // an unregistered project stays online
        assertEquals("online", JalvaVex.getProjectEnv("feedback_sdk"));
    }
}
