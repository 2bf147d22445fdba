/*
 * Indexes the aitutor service provider under its interface name, reusing the path, group and class
 * of the aitutor group's /aitutor/service entry, so a type lookup and a path lookup agree.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lib.aitutor.route.AiTutorServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$libaitutor implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.lib.service_aitutor.IAiTutorService", RouteMeta.build(RouteType.PROVIDER, AiTutorServiceImpl.class, "/aitutor/service", "aitutor", null, -1, Integer.MIN_VALUE));
  }
}
