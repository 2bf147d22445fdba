/*
 * Tests MainActivity on its own, building it directly with Robolectric rather than through the
 * launcher. Before each build, host removes the CrashInterceptor looper task and points requests
 * at the local server. Tabs are switched with HostSupport.tab, and shown reads the fragment of the
 * tab at the content pager's current item, so the assertions check both currentTab's key and the
 * page actually visible. Further cases cover a key_link extra that names a tab, the two-step back
 * press, and the center tab, which starts the question camera instead of switching pages.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lib.aitutor.ui.activity.QuestionCameraActivity;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.widget.HomeContentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From MainActivity: switching tabs from the bottom bar, a key_link to the main page, the
 * double back press and the center camera button.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void host() throws Exception {
        // Done before anything lets the main looper run, since the looper guard's task would
        // otherwise block the test thread.
        HostSupport.dropLooperGuard();
        HostSupport.standInServer();
    }


    private static Fragment shown(MainActivity main) {
        // The pager's current item indexes tabList, the same list that tab() and the bottom bar
        // use.
        HomeContentView pager = main.findViewById(R.id.content_main);
        return main.tabList.get(pager.getCurrentItem()).getFragment();
    }

    @Test
    public void tappingATabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.tab(main, 1);
        assertEquals("document", main.currentTab);
        assertTrue(shown(main) instanceof DocumentFragment);

        HostSupport.tab(main, 4);
        assertEquals("mine", main.currentTab);
        assertTrue(shown(main) instanceof UserFragment);
    }

    @Test
    public void aMainPageLinkOpensTheTabItNames() {
        // The key_cmd value document in the link's query selects the tab shown once the activity
        // has been created and idled.
        Intent intent = new Intent().putExtra("key_link", "app://{scan_2345}/ar/activity/main?key_cmd=document");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        HostSupport.idle();
        assertTrue(shown(main) instanceof DocumentFragment);
    }

    @Test
    public void aFirstBackOnlyWarnsAndASecondLeavesWhileTheConfigIsStale() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        HostSupport.idle();
        assertEquals(main.getString(R.string.press_one_more_time_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // no config fetched yet: the second press within 2 s finishes instead of going to the launcher
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCenterButtonOpensThisBuildsCamera() {
        // CAMERA is granted up front so that no permission request comes between the tap and the
        // camera's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.tab(main, 2);
        // homework build: the question camera
        Intent started = HostSupport.started(i -> QuestionCameraActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals("QUESTION_ANSWER", started.getStringExtra("key_type"));
        // The selected tab stays home, because the center item starts an activity rather than
        // switching pages.
        assertEquals("home", main.getCurrentTabItem().getKey());
    }
}
