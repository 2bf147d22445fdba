/*
 * Fills the route map for the aitutor group with nine activity routes and one service provider,
 * each keyed by a path string. Each value is a RouteMeta naming the target class, its path and the
 * group and, for most activities, a map from extra name to an integer type code. Most activities
 * share one set of extra names, so a caller building the same bundle can open any of them. Entries
 * go straight into the caller's map, so a key already present there would be replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lib.aitutor.route.AiTutorServiceImpl;
import com.lib.aitutor.ui.activity.AiWritingActivity;
import com.lib.aitutor.ui.activity.AiWritingResultActivity;
import com.lib.aitutor.ui.activity.ArithmeticCorrectionActivity;
import com.lib.aitutor.ui.activity.BigImageActivity;
import com.lib.aitutor.ui.activity.HomeworkCorrectionActivity;
import com.lib.aitutor.ui.activity.HomeworkCropActivity;
import com.lib.aitutor.ui.activity.ParentAuthActivity;
import com.lib.aitutor.ui.activity.QuestionAnswerActivity;
import com.lib.aitutor.ui.activity.QuestionCameraActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$aitutor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each HashMap here is an anonymous subclass filled in its initializer block and built afresh
    // on every loadInto call. featureData gets code 10 while every other extra in this entry gets
    // 8. The last two arguments, -1 and Integer.MIN_VALUE, fill the priority and extra fields of
    // RouteMeta.build, and every entry in this group passes the same pair.
    atlas.put("/aitutor/activity/aiwriting", RouteMeta.build(RouteType.ACTIVITY, AiWritingActivity.class, "/aitutor/activity/aiwriting", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // The result screen adds resultId, subject and configures to the shared extra set.
    atlas.put("/aitutor/activity/aiwritingresult", RouteMeta.build(RouteType.ACTIVITY, AiWritingResultActivity.class, "/aitutor/activity/aiwritingresult", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("resultId", 8); put("key_type", 8); put("subject", 8); put("tabType", 8); put("uri", 8); put("configures", 8); put("key_statistics_type", 8); put("key_feature_name", 8); put("key_model", 8); put("key_unit", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // Same extras as aiwriting plus resultId, which the homework and question-answer routes below
    // also declare.
    atlas.put("/aitutor/activity/arithmeticcorrection", RouteMeta.build(RouteType.ACTIVITY, ArithmeticCorrectionActivity.class, "/aitutor/activity/arithmeticcorrection", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("resultId", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // Only the images extra is declared for this route.
    atlas.put("/aitutor/activity/bigimage", RouteMeta.build(RouteType.ACTIVITY, BigImageActivity.class, "/aitutor/activity/bigimage", "aitutor", new HashMap<String, Integer>() {{put("images", 8); }}, -1, Integer.MIN_VALUE));
    // The map key keeps the capital H of cropHomework while the path stored in the RouteMeta is
    // all lowercase; a lookup in this map matches the key string.
    atlas.put("/aitutor/activity/cropHomework", RouteMeta.build(RouteType.ACTIVITY, HomeworkCropActivity.class, "/aitutor/activity/crophomework", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/aitutor/activity/homeworkcorrent", RouteMeta.build(RouteType.ACTIVITY, HomeworkCorrectionActivity.class, "/aitutor/activity/homeworkcorrent", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("resultId", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // A null parameter map declares no typed extras for this route, as for the service entry
    // below.
    atlas.put("/aitutor/activity/parent_auth", RouteMeta.build(RouteType.ACTIVITY, ParentAuthActivity.class, "/aitutor/activity/parent_auth", "aitutor", null, -1, Integer.MIN_VALUE));
    atlas.put("/aitutor/activity/questionanswer", RouteMeta.build(RouteType.ACTIVITY, QuestionAnswerActivity.class, "/aitutor/activity/questionanswer", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("resultId", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/aitutor/activity/questioncamera", RouteMeta.build(RouteType.ACTIVITY, QuestionCameraActivity.class, "/aitutor/activity/questioncamera", "aitutor", new HashMap<String, Integer>() {{put("featureData", 10); put("key_group_name", 8); put("key_statistics_type", 8); put("key_type", 8); put("key_feature_name", 8); put("tabType", 8); put("key_model", 8); put("key_unit", 8); put("uri", 8); put("key_group", 8); }}, -1, Integer.MIN_VALUE));
    // Registered as PROVIDER rather than ACTIVITY; the libaitutor provider index maps the same
    // class to its interface name.
    atlas.put("/aitutor/service", RouteMeta.build(RouteType.PROVIDER, AiTutorServiceImpl.class, "/aitutor/service", "aitutor", null, -1, Integer.MIN_VALUE));
  }
}
