/*
 * Indexes the alipay service provider under its interface name, with a RouteMeta matching the
 * alipay group's /alipay/service entry, so both lookups reach AliPayServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lib.alipay.AliPayServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$libalipay implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.lib.service_alipay.IAliPayService", RouteMeta.build(RouteType.PROVIDER, AliPayServiceImpl.class, "/alipay/service", "alipay", null, -1, Integer.MIN_VALUE));
  }
}
