/*
 * Holds the build-variant flags that AppFeatures reads, as constant getters on a companion object,
 * plus a table of package-name constants. Most flags are hard-coded false, and the derived flags
 * OR others together. Traced through, isHomeworkBuild is true via isAlwaysEnabled. isToolVariant
 * is false because all eight of its inputs are false, and isExtendedBuild is false because its
 * four inputs are false.
 */
package com.smart.scan.platform

/**
 * 构建变体的特征开关与包名常量
 */
class MPlatform {

    companion object {

        @JvmStatic
        val isSmartScanBuild: Boolean
            get() = false

        /**
         * 以下任一开关开启即为 true
         */
        @JvmStatic
        val isToolVariant: Boolean
            get() = isCrBuild || isWxAppIdMissing || isMasterBuild || isQnsmclwBuild || isCzRegion || isSandboxBuild || isHomeworkMasterBuild || isKidsPrivacyMissing

        /**
         * This is the only constant true flag, and it alone makes isHomeworkBuild true.
         */
        @JvmStatic
        val isAlwaysEnabled: Boolean
            get() = true

        /**
         * Depends on isToolVariant, so enabling any of that flag's eight inputs also enables this
         * one. AppFeatures.isMasterBuild returns this value.
         */
        @JvmStatic
        val isExtendedBuild: Boolean
            get() = isCloudMasterBuild || isVipUser || isSmartScanBuild || isToolVariant

        @JvmStatic
        val isQnsmclwBuild: Boolean
            get() = false

        @JvmStatic
        val isHomeworkBuild: Boolean
            get() = isMiaoMiaoBuild || isAlmightyBuild || isAlwaysEnabled

        @JvmStatic
        val isMiaoMiaoBuild: Boolean
            get() = false

        @JvmStatic
        val isCloudMasterBuild: Boolean
            get() = false

        @JvmStatic
        val isAlmightyBuild: Boolean
            get() = false

        @JvmStatic
        val isHomeworkMasterBuild: Boolean
            get() = false

        /**
         * Fixed false here, unlike AppFeatures.isVipUser, which asks the account service. This one
         * feeds only isExtendedBuild.
         */
        @JvmStatic
        val isVipUser: Boolean
            get() = false

        @JvmStatic
        val isSandboxBuild: Boolean
            get() = false

        @JvmStatic
        val isCzRegion: Boolean
            get() = false

        /**
         * AppFeatures.isWxAppIdMissing reads this flag directly, and true forces that function to
         * return false. It is also one of isToolVariant's inputs.
         */
        @JvmStatic
        val isWxAppIdMissing: Boolean
            get() = false

        @JvmStatic
        val isKidsPrivacyMissing: Boolean
            get() = false

        @JvmStatic
        val isMasterBuild: Boolean
            get() = false

        @JvmStatic
        val isCrBuild: Boolean
            get() = false
    }

    /**
     * 包名接口类
     * 管理所有构建变体的包名常量
     */
    interface PackageName {
        /**
         * None of the flags above reads these constants.
         */
        companion object {
            const val SCAN_MASTER = "com.rentenia.scan.master"
            const val SCAN_CZ = "com.rentenia.scan.cz"
            const val CLOUD_MASTER = "com.scan.cloudmaster"
            const val TOMATO_SCAN = "com.tomato.scan"
            const val SCAN_CS = "com.rentenia.scan.cs"
            const val AI_SCAN = "com.smart.scan"
            const val SCAN_ALMIGHTY = "com.scan.almighty"
            const val ZYFDY = "com.rentenia.homework.zyfdy"
            const val HOMEWORK = "com.homework.master"
            const val MIAO_MIAO = "com.scan.miao"
            const val SCAN_ASSIST = "com.scan.assist"
            const val SCAN_QNSMCLW = "com.rentenia.scan.qnsmclw"
            const val PAPER = "com.homework.paper"
            const val SCAN_CR = "com.rentenia.scan.cr"
        }
    }
}
