/*
 * Answers feature questions for the scan app by combining the compile-time flags in MPlatform with
 * runtime inputs: string resources read through AppContextHolder, the account service's VIP state
 * and HomeInfoManager's charge mode. Every member is a stateless @JvmStatic function on the
 * companion, so Java and Kotlin callers use them as static methods. Nothing is cached, so each
 * call re-reads its inputs.
 */
package com.smart.scan.platform

import appcontext.AppContextHolder
import com.smart.scan.homepage.flash.bean.GuidanceItem
import android.text.TextUtils
import com.smart.scan.R
import home.HomeInfoManager
import app.service.ServiceLocator
import app.util.StringUtils2

/**
 * 业务特性门面
 * 基于 MPlatform 编译期特征，提供具体业务功能的判断和配置
 */
class AppFeatures {

    companion object {

        /**
         * 与 MPlatform.isHomeworkBuild 相同
         */
        @JvmStatic
        fun isToolVariant(): Boolean = MPlatform.isHomeworkBuild

        /**
         * 计费模式开启，或作业版且当前用户为 VIP
         */
        @JvmStatic
        fun isHomeworkBuild(): Boolean = HomeInfoManager.isChargeMode() || (MPlatform.isHomeworkBuild && ServiceLocator.getAccountService().isVip())

        /**
         * 平台开关未开启且配置了非空的微信 AppID 时返回 true
         */
        @JvmStatic
        fun isWxAppIdMissing(): Boolean {
            // When MPlatform.isWxAppIdMissing is set, the result is false without reading the
            // resource. Otherwise the result is true exactly when StringUtils2 reports the
            // wx_app_id resource as not blank. With that flag currently false, a filled resource
            // gives true.
            val result = if (MPlatform.isWxAppIdMissing) {
                false
            } else {
                // 检查配置的值是否为空
                AppContextHolder.getContext().getString(R.string.wx_app_id)
                    ?.takeIf { StringUtils2.isBlank(it).not() } != null
            }
            return result
        }

        /**
         * 是否是Master版本
         */
        @JvmStatic
        fun isMasterBuild(): Boolean {
            // Returns MPlatform.isExtendedBuild, not MPlatform.isMasterBuild. With the current
            // flags that expression evaluates to false.
            return MPlatform.isExtendedBuild
        }

        /**
         * 是否是Vip用户
         */
        @JvmStatic
        fun isVipUser(): Boolean {
            return ServiceLocator.getAccountService().isVip()
        }

        /**
         * 作业版且配置了非空的儿童隐私政策链接时返回 true
         */
        @JvmStatic
        fun isKidsPrivacyMissing(): Boolean {
            // Non-homework builds never read the url_kids_privacy resource. Homework builds return
            // true only when StringUtils2 reports that resource as not blank.
            return if (MPlatform.isHomeworkBuild) {
                // 检查配置的值是否为空
                AppContextHolder.getContext().getString(R.string.url_kids_privacy)
                    ?.takeIf { StringUtils2.isBlank(it).not() } != null
            } else {
                false
            }
        }

        /**
         * 判断是否是试卷处理类功能项 - 试卷擦除、试卷还原、试卷识别
         * @param featName 功能项名字
         * @return 如果是试卷相关功能项返回true，否则返回false
         */
        @JvmStatic
        fun isTrialEditFeature(featName: String?): Boolean {
            // Non-homework builds reject every name, including the three matched below.
            if (MPlatform.isHomeworkBuild.not()) {
                return false
            }
            // Matching is exact and case-sensitive. TextUtils.equals accepts a null featName and
            // returns false, because none of the literals is null.
            return TextUtils.equals(featName, "试卷擦除") ||
                    TextUtils.equals(featName, "试卷还原") ||
                    TextUtils.equals(featName, "试卷识别")
        }

        /**
         * 获取底部菜单文本列表
         */
        // 分应用栏目
        @JvmStatic
        fun getTabNames(): List<String> {
            // Branch order matters: a build that is both homework and tool variant gets the
            // wrongnotes list. Because MPlatform.isHomeworkBuild is currently true, the five-tab
            // list is returned.
            val result = when {
                MPlatform.isHomeworkBuild -> arrayListOf("home", "document", "feature", "wrongnotes", "mine")
                MPlatform.isToolVariant -> arrayListOf("home", "document", "feature", "tool", "mine")
                else -> arrayListOf("home", "document", "tool", "mine")
            }
            return result
        }

        /**
         * 获取指南页面数据
         */
        @JvmStatic
        fun getGuidanceItems(): List<GuidanceItem> {
            // Homework builds get no guidance pages. Other builds get four items, each with a
            // title, a subtitle and a drawable, in list order.
            return if (MPlatform.isHomeworkBuild) {
                emptyList()
            } else {
                arrayListOf(
                    GuidanceItem(
                        "文件扫描",
                        "纸质稿秒变扫描件",
                        R.drawable.guidance_image_1
                    ),
                    GuidanceItem(
                        "拍照识物",
                        "一键识别多种物品",
                        R.drawable.guidance_image_2
                    ),
                    GuidanceItem(
                        "拍照测距",
                        "快速识别物体长度",
                        R.drawable.guidance_image_3
                    ),
                    GuidanceItem(
                        "扫描计数",
                        "快速统计物体的数量",
                        R.drawable.guidance_image_4
                    )
                )
            }
        }

        /**
         * 获取入口路由（根据构建版本）
         */
        @JvmStatic
        fun getDeepLink(): String {
            // Uses the same precedence as getTabNames: the homework route first, then the
            // tool-variant file-scan route. An empty string is returned when neither flag is set.
            return if (MPlatform.isHomeworkBuild) {
                "app://{scan_2345}/aitutor/activity/questioncamera?key_type=QUESTION_ANSWER&key_feature_name=拍题答疑&key_group=QUESTION_ANSWER"
            } else if (MPlatform.isToolVariant) {
                "app://{scan_2345}/ar/activity/camera?key_type=FILE&key_feature_name=文件扫描&key_model=&key_group=FILE"
            } else {
                ""
            }
        }
    }
}
