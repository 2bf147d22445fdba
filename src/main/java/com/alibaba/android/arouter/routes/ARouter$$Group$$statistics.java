/*
 * Registers a single service provider route for the statistics group, keyed by
 * /statistics/service, with a null parameter map, priority -1 and Integer.MIN_VALUE as its extra
 * field.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.statistics.StatisticsServiceImpl;

import java.util.Map;

public class ARouter$$Group$$statistics implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/statistics/service", RouteMeta.build(RouteType.PROVIDER, StatisticsServiceImpl.class, "/statistics/service", "statistics", null, -1, Integer.MIN_VALUE));
  }
}
