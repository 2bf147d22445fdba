/*
 * Indexes the download service provider under its interface name, reusing the path, group and
 * class of the download group's /download/service entry, so both lookups reach one class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.lib.download.DownloadServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$libdownload implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.lib.service.services.IDownloadService", RouteMeta.build(RouteType.PROVIDER, DownloadServiceImpl.class, "/download/service", "download", null, -1, Integer.MIN_VALUE));
  }
}
