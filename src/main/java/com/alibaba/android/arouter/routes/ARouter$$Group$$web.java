/*
 * Registers the web group: a debug activity, an H5 bridge activity and the H5 service provider.
 * None of the three declares typed extras, so each passes a null parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.webbridge.H5ServiceImpl;
import com.lib.webbridge.h5.BridgeWebActivity;
import com.lib.webbridge.h5.DebugWebActivity;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The debug and h5 activities use separate keys under /web/activity, so both stay in the map.
    atlas.put("/web/activity/debug", RouteMeta.build(RouteType.ACTIVITY, DebugWebActivity.class, "/web/activity/debug", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/activity/h5", RouteMeta.build(RouteType.ACTIVITY, BridgeWebActivity.class, "/web/activity/h5", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/service", RouteMeta.build(RouteType.PROVIDER, H5ServiceImpl.class, "/web/service", "web", null, -1, Integer.MIN_VALUE));
  }
}
