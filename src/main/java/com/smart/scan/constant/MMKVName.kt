/*
 * Compile-time strings that name custom MMKV instances; a value written in one named instance is
 * not visible through another.
 */
package com.smart.scan.constant

/**
 * mmkv 的名称
 */
interface MMKVName {
    companion object {
        // 下面是有自定义 MMKV 名字的
        const val HOME = "home"
        const val TUTORIAL = "tutorial"
        const val DEBUG = "debug"
        const val MINE = "mine"

        const val LAUNCH = "launch"
        const val TOOL = "tool"
        const val SHORTCUT = "shortcut"

        const val SCAN = "scan"
    }
}
