/*
 * Fills ARouter's root table with four provider groups; the group tables are nested classes here,
 * where ARouter's annotation processor writes each one as a separate top-level class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

import standin.ArMeasureServiceStandIn;
import standin.CountServiceStandIn;
import standin.MapServiceStandIn;
import standin.VideoServiceStandIn;

/**
 * Route tables of the stand-ins in stubs/java/standin (counting, map, video, AR): each service has a
 * group of its own, named after the first part of its path.
 */
public class ARouter$$Root$$standin implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("count", Count.class);
        routes.put("map", MapGroup.class);
        routes.put("video", Video.class);
        routes.put("armeasure", ArMeasure.class);
    }

    public static class Count implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/count/service", RouteMeta.build(RouteType.PROVIDER, CountServiceStandIn.class, "/count/service", "count", null, -1, Integer.MIN_VALUE));
        }
    }

    public static class MapGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/map/service", RouteMeta.build(RouteType.PROVIDER, MapServiceStandIn.class, "/map/service", "map", null, -1, Integer.MIN_VALUE));
        }
    }

    public static class Video implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/video/service", RouteMeta.build(RouteType.PROVIDER, VideoServiceStandIn.class, "/video/service", "video", null, -1, Integer.MIN_VALUE));
        }
    }

    public static class ArMeasure implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/armeasure/service", RouteMeta.build(RouteType.PROVIDER, ArMeasureServiceStandIn.class, "/armeasure/service", "armeasure", null, -1, Integer.MIN_VALUE));
        }
    }
}
