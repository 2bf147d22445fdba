/*
 * Registers the download group's one route, its service provider keyed by path with no typed
 * extras; the libdownload provider index maps the same class by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.download.DownloadServiceImpl;

import java.util.Map;

public class ARouter$$Group$$download implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/download/service", RouteMeta.build(RouteType.PROVIDER, DownloadServiceImpl.class, "/download/service", "download", null, -1, Integer.MIN_VALUE));
  }
}
