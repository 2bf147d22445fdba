/*
 * Indexes the account service provider under its interface name, with a RouteMeta matching the
 * account group's /account/service entry, so both lookups reach AccountServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lib.account.AccountServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$libaccount implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.lib.service.services.IAccountService", RouteMeta.build(RouteType.PROVIDER, AccountServiceImpl.class, "/account/service", "account", null, -1, Integer.MIN_VALUE));
  }
}
