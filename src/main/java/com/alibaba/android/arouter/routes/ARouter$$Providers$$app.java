/*
 * Maps interface names to provider routes so a service can be found by type rather than by path.
 * Each key is a fully qualified interface name, and each value repeats the RouteMeta that the ar
 * or config group registers under its path. As a result, both kinds of lookup resolve to the same
 * implementation class. One file covers two groups here, the ar group and the config group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.smart.scan.route.service.ConfigServiceImpl;
import com.smart.scan.route.service.MainServiceImpl;
import com.smart.scan.route.service.SerializationServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.lib.main_service.IMainService", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/ar/service", "ar", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/ar/service/serial", "ar", null, -1, Integer.MIN_VALUE));
    providers.put("com.lib.main_service.IConfigService", RouteMeta.build(RouteType.PROVIDER, ConfigServiceImpl.class, "/config/service", "config", null, -1, Integer.MIN_VALUE));
  }
}
