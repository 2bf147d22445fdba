/*
 * Registers the account group's two routes, a debug activity and the account service provider,
 * into the map passed in, each keyed by its path and carrying no typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.account.AccountServiceImpl;
import com.lib.account.debug.DebugAccountActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/activity/debug", RouteMeta.build(RouteType.ACTIVITY, DebugAccountActivity.class, "/account/activity/debug", "account", null, -1, Integer.MIN_VALUE));
    // The same class is also indexed under its interface name in the libaccount provider file, so
    // a lookup by path and one by type reach it.
    atlas.put("/account/service", RouteMeta.build(RouteType.PROVIDER, AccountServiceImpl.class, "/account/service", "account", null, -1, Integer.MIN_VALUE));
  }
}
