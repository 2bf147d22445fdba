/*
 * Checks that the app's ARouter providers can be reached both by route path and by interface. The
 * test first registers the route tables and starts the router. It then looks up the config service
 * both ways and expects the same instance. Finally it round-trips a map through the router's
 * SerializationService.
 */
package com.smart.scan.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.routes.RouteCache;
import com.lib.main_service.IConfigService;
import com.smart.scan.route.service.ConfigServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.service.ServiceLocator;
import router.ServiceRouter;

/**
 * The app's ARouter providers are found by path (ServiceLocator) and by interface
 * (ServiceRouter), after the route tables are registered and the router started as at start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLookupTest {

    @Test
    public void providersResolveByPathAndByInterface() {
        Application app = RuntimeEnvironment.getApplication();
        // The route tables must be registered before the router starts, or neither lookup below
        // can find a provider.
        RouteCache.register(app);
        ARouterUtils.init(app);

        Object byPath = ServiceLocator.getService("/config/service");
        assertTrue(byPath instanceof ConfigServiceImpl);
        // assertSame, not just an equal type: both lookups must hand back one shared
        // ConfigServiceImpl.
        assertSame(byPath, ServiceRouter.getInstance().navigation(IConfigService.class));

        SerializationService serial = ServiceRouter.getInstance().navigation(SerializationService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("key_type", "WORD");
        // The map goes to JSON and back as a HashMap, and its single string entry must survive the
        // trip.
        String json = serial.object2Json(map);
        HashMap<?, ?> back = serial.parseObject(json, HashMap.class);
        assertEquals("WORD", back.get("key_type"));
    }
}
