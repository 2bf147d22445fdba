package com.galdetix;

import android.app.Application;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/**
 * The route tables reach ARouter through its own route cache, with no dex scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Test
    public void tablesRegisteredBeforeInitAreLoaded() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        RouteCache.register(app);
        ARouter.init(app);
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
    }
}
