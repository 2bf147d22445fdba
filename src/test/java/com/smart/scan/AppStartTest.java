/*
 * Starts the real ScanApplication under Robolectric and walks the launch path through
 * HostSupport.launch, then checks the resulting MainActivity. It asserts five tabs both in tabList
 * and among the bottom bar's child views, with home selected. It also checks that AppConfig
 * reports the gf_default channel and that exactly one TopActivityTracker is registered among the
 * application's lifecycle callbacks. The screen is then saved as a PNG.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.util4.AppConfig;
import com.smart.scan.os.ScanApplication;
import com.smart.scan.widget.HomeBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start: the real application starts, the launcher asks for privacy consent, then (no guide in
 * this build) its timer leads to MainActivity, whose bottom tabs show; the channel is set and the
 * account SDK started once; the screen goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughConsentToMainActivityWithItsTabs() throws Exception {
        // With no application override in @Config, Robolectric builds the manifest's own
        // application class, which this assertion confirms.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ScanApplication);
        HostSupport.standInServer();
        MainActivity main = HostSupport.launch();
        HomeBottomView bar = main.findViewById(R.id.tab_layout);
        // homework build: home, document, feature, wrongnotes, mine
        assertEquals(5, main.tabList.size());
        assertEquals(5, bar.getChildCount());
        assertEquals("home", main.getCurrentTabItem().getKey());
        // the resolved channel goes with every request, and the account SDK starts once
        assertEquals("gf_default", AppConfig.getChannel());
        // Application keeps its registered callbacks in the private field
        // mActivityLifecycleCallbacks; reading it by reflection and filtering by class name counts
        // the tracker registrations, so a second SDK start would show as 2.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c.getClass().getName().endsWith("TopActivityTracker")).count());

        HostSupport.png(main, "start");
    }
}
