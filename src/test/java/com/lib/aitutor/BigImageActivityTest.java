/*
 * Opens BigImageActivity directly with an intent and checks that its ViewPager2 has one page for
 * each path in the images JSON, and that back finishes it. open sets up the app context holders
 * and the router each time, then builds the activity through its whole start-up.
 */
package com.lib.aitutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteCache;
import com.lib.aitutor.ui.activity.BigImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util4.AppConfig;
import appcontext.AppContextHolder;

/** A tapped homework thumbnail opens the big-image pager over every photo taken (JSON extra "images"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigImageActivityTest {

    private static BigImageActivity open(String imagesJson) {
        Application app = RuntimeEnvironment.getApplication();
        // Route registration runs before ARouter.init, with both after the context holders are
        // attached, and all of it before the activity is built.
        AppContextHolder.attach(app);
        AppConfig.setContext(app);
        RouteCache.register(app);
        ARouter.init(app);
        Intent intent = new Intent(app, BigImageActivity.class);
        // A null argument leaves the extra out entirely, which covers the missing case.
        if (imagesJson != null) intent.putExtra("images", imagesJson);
        // setup runs create, start, resume and makes the activity visible, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
    }

    @Test
    public void everyImageOfTheJsonExtraBecomesAPageAndBackCloses() {
        BigImageActivity activity = open("[\"/sdcard/p1.jpg\",\"/sdcard/p2.jpg\"]");
        ViewPager2 pager = activity.findViewById(R.id.vp_images);
        // Two paths give two pages; the files do not need to exist because only the page count is
        // checked.
        assertEquals(2, pager.getAdapter().getItemCount());

        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing is already true right after the click, so back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrEmptyExtraGivesAnEmptyPager() {
        // Both an absent extra and an empty JSON array give 0 pages rather than an error.
        assertEquals(0, ((ViewPager2) open(null).findViewById(R.id.vp_images)).getAdapter().getItemCount());
        assertEquals(0, ((ViewPager2) open("[]").findViewById(R.id.vp_images)).getAdapter().getItemCount());
    }
}
