/*
 * Loads every root table named in RouteCache.TABLES, collects their groups and then every route.
 * Each activity route is navigated and must start its own class, and each provider route must hand
 * back an instance of its destination. HostSupport stands in a server and launches the app first.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.smart.scan.HostSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every route of the tables in the build opens its page or hands out its service, under the key it is stored with. */
@RunWith(RobolectricTestRunner::class)
class RouteTablesJobTest {

    @Test
    fun everyRouteOpensItsPage() {
        HostSupport.standInServer()
        HostSupport.launch()
        val app = RuntimeEnvironment.getApplication()
        val groups = HashMap<String, Class<out IRouteGroup>>()
        for (name in RouteCache.TABLES) {
            // A table that does not exist in this build is skipped, not failed.
            val table = try { Class.forName(name) } catch (e: ClassNotFoundException) { continue }
            // Only root tables fill the group map; other classes in the list are ignored.
            if (IRouteRoot::class.java.isAssignableFrom(table)) (table.newInstance() as IRouteRoot).loadInto(groups)
        }
        val routes = HashMap<String, RouteMeta>()
        groups.values.forEach { it.newInstance().loadInto(routes) }
        // The loaded key list is the failure message, so a missing route shows what was found
        // instead.
        assertTrue(routes.keys.toString(), routes.keys.containsAll(listOf("/web/activity/h5", "/web/service",
            "/aitutor/activity/aiwriting", "/aitutor/activity/questioncamera", "/account/service")))
        for ((path, meta) in routes) {
            when (meta.type) {
                RouteType.ACTIVITY -> {
                    ARouter.getInstance().build(path).navigation(app)
                    // nextStartedActivity reads the intent Robolectric captured from the
                    // navigation; the path is the failure message.
                    assertEquals(path, meta.destination.name, shadowOf(app).nextStartedActivity?.component?.className)
                }
                RouteType.PROVIDER ->
                    assertTrue(path, meta.destination.isInstance(ARouter.getInstance().build(path).navigation()))
                else -> {}
            }
        }
    }
}
