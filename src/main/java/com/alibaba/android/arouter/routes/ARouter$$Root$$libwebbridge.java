/*
 * Adds the libwebbridge module's single group, "web", to the root map that ARouter passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the "libwebbridge" module: maps each group name to its group table, which ARouter loads
 * the first time a path of that group is requested.
 */
public class ARouter$$Root$$libwebbridge implements IRouteRoot {
  /**
   * Map.put replaces, so another module registering "web" afterwards would override this entry.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("web", ARouter$$Group$$web.class);
  }
}
