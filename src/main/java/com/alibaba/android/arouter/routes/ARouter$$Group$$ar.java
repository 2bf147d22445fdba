/*
 * Fills the route map for the ar group with fifteen activity routes and two service providers,
 * each keyed by path. Most activities carry a map from extra name to an integer type code. The
 * altitude, audio and plot screens share a six-name set, while the camera, crop and file-pick
 * screens add featureData, key_model, key_unit and uri. The noise, relation, ruler and vibration
 * routes pass null and so declare no extras. Both providers are also indexed by interface name in
 * the app provider file, so a path lookup and a type lookup reach the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.smart.scan.MainActivity;
import com.smart.scan.altitude.AltitudeActivity;
import com.smart.scan.armeasure.ArMeasureEntranceActivity;
import com.smart.scan.audio.AudioTransActivity;
import com.smart.scan.camera.CropActivity;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.route.service.MainServiceImpl;
import com.smart.scan.route.service.SerializationServiceImpl;
import com.smart.scan.tools.activity.NoiseCalcActivity;
import com.smart.scan.tools.activity.RelationToolActivity;
import com.smart.scan.tools.activity.RulerToolActivity;
import com.smart.scan.tools.activity.VibrationDedustActivity;
import com.smart.scan.ui.activity.ImagePickActivity;
import com.smart.scan.ui.activity.PlotMeasureActivity;
import com.smart.scan.video.VideoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ar implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Six-name extra set shared with audiotrans and plotmeasure.
    atlas.put("/ar/activity/altitude", RouteMeta.build(RouteType.ACTIVITY, AltitudeActivity.class, "/ar/activity/altitude", "ar", new HashMap<String, Integer>() {{put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // Same six names as altitude plus measureType.
    atlas.put("/ar/activity/armeasure", RouteMeta.build(RouteType.ACTIVITY, ArMeasureEntranceActivity.class, "/ar/activity/armeasure", "ar", new HashMap<String, Integer>() {{put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("measureType", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/audiotrans", RouteMeta.build(RouteType.ACTIVITY, AudioTransActivity.class, "/ar/activity/audiotrans", "ar", new HashMap<String, Integer>() {{put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // The camera, crop and filepick routes declare identical extras; featureData alone carries
    // code 10.
    atlas.put("/ar/activity/camera", RouteMeta.build(RouteType.ACTIVITY, ScanCameraBaseActivity.class, "/ar/activity/camera", "ar", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/crop", RouteMeta.build(RouteType.ACTIVITY, CropActivity.class, "/ar/activity/crop", "ar", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/filepick", RouteMeta.build(RouteType.ACTIVITY, FilePickActivity.class, "/ar/activity/filepick", "ar", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // This route has the widest extra set in the group: images and key_max are added, and
    // needResult is the only extra given code 0.
    atlas.put("/ar/activity/imagepick", RouteMeta.build(RouteType.ACTIVITY, ImagePickActivity.class, "/ar/activity/imagepick", "ar", new HashMap<String, Integer>() {{put("featureData", 10); put("images", 8); put("key_group_name", 8); put("key_type", 8); put("tabType", 8); put("uri", 8); put("key_max", 8); put("key_statistics_type", 8); put("needResult", 0); put("key_feature_name", 8); put("key_model", 8); put("key_unit", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // Declares only key_cmd.
    atlas.put("/ar/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ar/activity/main", "ar", new HashMap<String, Integer>() {{put("key_cmd", 8); }}, -1, Integer.MIN_VALUE));
    // A null map here means no typed extras are declared for this screen.
    atlas.put("/ar/activity/noise", RouteMeta.build(RouteType.ACTIVITY, NoiseCalcActivity.class, "/ar/activity/noise", "ar", null, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/plotmeasure", RouteMeta.build(RouteType.ACTIVITY, PlotMeasureActivity.class, "/ar/activity/plotmeasure", "ar", new HashMap<String, Integer>() {{put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/relation", RouteMeta.build(RouteType.ACTIVITY, RelationToolActivity.class, "/ar/activity/relation", "ar", null, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/ruler", RouteMeta.build(RouteType.ACTIVITY, RulerToolActivity.class, "/ar/activity/ruler", "ar", null, -1, Integer.MIN_VALUE));
    // The map key is subFeatures with a capital F while the RouteMeta path is lowercase;
    // key_use_res and deeplink_object_key appear on no other route in this group.
    atlas.put("/ar/activity/subFeatures", RouteMeta.build(RouteType.ACTIVITY, SubFeaturesActivity.class, "/ar/activity/subfeatures", "ar", new HashMap<String, Integer>() {{put("key_use_res", 8); put("deeplink_object_key", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/vibration", RouteMeta.build(RouteType.ACTIVITY, VibrationDedustActivity.class, "/ar/activity/vibration", "ar", null, -1, Integer.MIN_VALUE));
    // Declares only videoUrl.
    atlas.put("/ar/activity/video", RouteMeta.build(RouteType.ACTIVITY, VideoActivity.class, "/ar/activity/video", "ar", new HashMap<String, Integer>() {{put("videoUrl", 8); }}, -1, Integer.MIN_VALUE));
    // /ar/service and /ar/service/serial are distinct keys, so neither provider replaces the other
    // in the map.
    atlas.put("/ar/service", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/ar/service", "ar", null, -1, Integer.MIN_VALUE));
    // The app provider index lists this class under the SerializationService interface name from
    // the ARouter facade.
    atlas.put("/ar/service/serial", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/ar/service/serial", "ar", null, -1, Integer.MIN_VALUE));
  }
}
