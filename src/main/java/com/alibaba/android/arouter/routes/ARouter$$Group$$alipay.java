/*
 * Registers the alipay group's two routes, a debug activity and the payment service provider,
 * keyed by path with no typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.alipay.AliPayServiceImpl;
import com.lib.alipay.debug.DebugAliPayActivity;

import java.util.Map;

public class ARouter$$Group$$alipay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/alipay/activity/debug", RouteMeta.build(RouteType.ACTIVITY, DebugAliPayActivity.class, "/alipay/activity/debug", "alipay", null, -1, Integer.MIN_VALUE));
    // The libalipay provider index points its interface name at this same implementation class.
    atlas.put("/alipay/service", RouteMeta.build(RouteType.PROVIDER, AliPayServiceImpl.class, "/alipay/service", "alipay", null, -1, Integer.MIN_VALUE));
  }
}
