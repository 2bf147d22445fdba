/*
 * Gives each screen a display name (NAME_) and a route path (PATH_), declared as separate string
 * constants in no fixed order. Every path has the form /group/activity/page, and the group segment
 * is one of the Group values ar, aitutor or health. The Chinese names are readable labels kept
 * apart from the paths, so a name can change without touching a path. Related pairs share a
 * suffix: NAME_NOISE goes with PATH_NOISE at /ar/activity/noise.
 */
package com.lib.bizcommon.constant

/**
 * Serves only as a namespace. The interface declares no members, and callers read values through
 * the companion, as in ActivityRoute.PATH_MAIN. Each value is a const val, so it is inlined into
 * callers at compile time, and a change only reaches code that is recompiled.
 */
interface ActivityRoute {

    companion object {
        /**
         * Label for the question camera screen, whose route is PATH_QUESTION_CAMERA under the
         * aitutor group.
         */
        const val NAME_QUESTION_CAMERA = "拍题页"

        //家长认证页面
        const val NAME_PARENT_AUTH = "家长认证页"

        //心率检测结果页
        const val NAME_BEATS_RESULT = "心率检测结果页"

        //图片选择页面
        const val PATH_IMAGE_PICK = "/ar/activity/imagepick"

        //AI写作结果页面
        const val NAME_AI_WRITING_RESULT = "AI写作结果页"

        //震动除尘页面
        const val NAME_VIBRATION = "震动除尘页面"

        //视力测量页面
        const val NAME_VISION_MEASUREMENT = "视力测量页面"

        //噪音测量
        const val NAME_NOISE = "噪音测量页面"

        //血氧检测结果页
        const val PATH_BLOOD_OXYGEN_RESULT = "/health/activity/bo_result"

        //AR测距
        const val NAME_AR_MEASURE = "AR测距页面"

        //作业批改图片裁剪页面
        const val HOMEWORK_NAME_CROP = "作业图片裁剪页面"

        //视力测量页面
        const val PATH_VISION_MEASUREMENT = "/health/activity/visionmeasurement"

        // AI写作结果页面
        const val PATH_AI_WRITING_RESULT = "/aitutor/activity/aiwritingresult"

        //尺子页面
        const val NAME_RULER = "尺子页面"

        //体征检测页
        const val NAME_VITAL_SIGNS_DETECT = "体征检测页"

        //血压检测结果页
        const val NAME_BLOOD_PRESSURE_RESULT = "血压检测结果页"

        //大图预览页面
        const val NAME_BIG_IMAGE = "大图预览页"

        const val PATH_BIG_IMAGE = "/aitutor/activity/bigimage"

        const val NAME_QUESTION_ANSWER = "答题页"

        const val NAME_ALTITUDE = "海拔测量"

        //相机页面
        const val NAME_CAMERA = "相机页面"

        const val PATH_QUESTION_CAMERA = "/aitutor/activity/questioncamera"

        /**
         * Generic crop screen under the ar group. Homework crops use HOMEWORK_PATH_CROP under
         * aitutor instead.
         */
        const val PATH_CROP = "/ar/activity/crop"

        const val PATH_SUB_FEATURES = "/ar/activity/subFeatures"

        //视力结果页面
        const val PATH_VISION_RESULT = "/health/activity/vision_result"

        //作业批改页面
        const val NAME_HOMEWORK_CORRECTION = "作业批改页面"

        const val PATH_CAMERA = "/ar/activity/camera"

        //家长认证页面
        const val PATH_PARENT_AUTH = "/aitutor/activity/parent_auth"

        //作业图片裁剪页面
        const val HOMEWORK_PATH_CROP = "/aitutor/activity/cropHomework"

        //口算批改页面
        const val NAME_ARITHMETIC_CORRECTION = "口算批改页面"
        const val PATH_ARITHMETIC_CORRECTION = "/aitutor/activity/arithmeticcorrection"

        /**
         * The main screen sits in the ar group, which Group calls MAIN rather than AR.
         */
        const val PATH_MAIN = "/ar/activity/main"

        //体征检测页
        const val PATH_VITAL_SIGNS_DETECT = "/health/activity/vital_signs_detect"

        const val PATH_VIBRATION = "/ar/activity/vibration"

        /**
         * Label for the sub-features screen, routed at PATH_SUB_FEATURES, whose page segment keeps
         * its capital F.
         */
        const val NAME_SUB_FEATURES = "二级功能页面"

        //血氧检测结果页
        const val NAME_BLOOD_OXYGEN_RESULT = "血氧检测结果页"

        //AR测距
        const val PATH_AR_MEASURE = "/ar/activity/armeasure"

        //亲戚关系页面
        const val NAME_RELATION = "亲戚关系页面"

        //图片裁剪页面
        const val NAME_CROP = "图片裁剪页面"

        //血压检测结果页
        const val PATH_BLOOD_PRESSURE_RESULT = "/health/activity/bp_result"

        //心率检测结果页
        const val PATH_BEATS_RESULT = "/health/activity/beats_result"

        //地块测量页面
        const val NAME_PLOT_MEASURE = "地块测量页面"

        //视力检测结果页
        const val NAME_VISION_RESULT = "视力检测结果页"

        //噪音测量
        const val PATH_NOISE = "/ar/activity/noise"

        const val PATH_ALTITUDE = "/ar/activity/altitude"

        const val NAME_AUDIO_TRANS = "录音翻译页面"

        const val NAME_IMAGE_PICK = "图片选择页面"

        const val PATH_QUESTION_ANSWER = "/aitutor/activity/questionanswer"

        const val PATH_HOMEWORK_CORRECTION = "/aitutor/activity/homeworkcorrent"

        // AI写作页面
        const val PATH_AI_WRITING = "/aitutor/activity/aiwriting"

        const val PATH_VIDEO = "/ar/activity/video"

        const val PATH_AUDIO_TRANS = "/ar/activity/audiotrans"

        // 尺子页面
        const val PATH_RULER = "/ar/activity/ruler"

        // 文件选择页面
        const val PATH_FILE_PICK = "/ar/activity/filepick"

        // 检测记录页
        const val NAME_HEALTH_RECORDS = "检测记录页"
        /**
         * Health records page. Like the other health paths, it begins with /health/activity/.
         */
        const val PATH_HEALTH_RECORDS = "/health/activity/records"

        const val NAME_VIDEO = "视频页面"

        //AI写作页面
        const val NAME_AI_WRITING = "AI写作页"

        const val NAME_FILE_PICK = "文件选择页面"

        const val PATH_PLOT_MEASURE = "/ar/activity/plotmeasure"

        const val NAME_MAIN = "主页"

        const val PATH_RELATION = "/ar/activity/relation"
    }
}
