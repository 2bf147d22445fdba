/*
 * Holds the display options for a web page screen as plain mutable fields. The fields start from
 * defaults and can be filled from a BridgeParams object, a string map or a Parcel, then adjusted
 * through chainable setters. Extras are kept as one string: the extras and addExtra methods build
 * a BridgeParams and store its toString text, and getExtra parses that text back on each lookup.
 * Writing to and reading from a Parcel use the same fixed field order, so both must change
 * together.
 */
package com.lib.service.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.util.getBoolean
import app.util.getString
import app.util.toBooleanOr
import app.util4.AppConfig
import app.util4.GsonUtils
import bridge.BridgeParams
import com.lib.base.annotation.NotProguard

/**
 *
 * web 页面样式配置
 *
 **/
@NotProguard
class WebConfig(
    /** 沉浸式状态栏 */
    var immersiveStatusBar: Boolean = DEF_IMMERSIVE_STATUS_BAR,

    /** 状态栏颜色 */
    var statusBarColor: String? = DEF_STATUS_BAR_COLOR,

    /** 状态栏字体颜色 */
    var statusBarFontDark: Boolean = DEF_STATUS_BAR_FONT_DARK,

    /** 显示标题 */
    var showTitleBar: Boolean = DEF_SHOW_TITLE_BAR,

    /** 标题 */
    var title: String? = DEF_TITLE,

    /** 是否自动标题 */
    var autoTitle: Boolean = DEF_AUTO_TITLE,

    /** 浏览器长按事件屏蔽 */
    var forbidSysLongClick: Boolean = DEF_FORBID_SYS_LONG_CLICK,

    /** 添加公共参数 */
    var appendCommonParams: Boolean = DEF_APPEND_COMMON_PARAMS,

    /** 界面背景透明 */
    var bgTransparent: Boolean = DEF_BG_TRANSPARENT,

    var header: String? = null,

    /** 扩展参数 */
    var extras: String? = null
) : Parcelable {

    /**
     * Starts from all defaults, and a null source keeps them. Each key is read with its DEF_ value
     * as the fallback, while header and extras fall back to null.
     */
    constructor(jo: BridgeParams?) : this() {
        if (jo == null) return        
        immersiveStatusBar = jo.getBoolean("immersiveStatusBar", DEF_IMMERSIVE_STATUS_BAR)
        statusBarColor = jo.getString("statusBarColor", DEF_STATUS_BAR_COLOR)
        statusBarFontDark = jo.getBoolean("statusBarFontDark", DEF_STATUS_BAR_FONT_DARK)
        showTitleBar = jo.getBoolean("showTitleBar", DEF_SHOW_TITLE_BAR)
        title = jo.getString("title", DEF_TITLE)        
        autoTitle = jo.getBoolean("autoTitle", DEF_AUTO_TITLE)
        forbidSysLongClick = jo.getBoolean("forbidSysLongClick", DEF_FORBID_SYS_LONG_CLICK)
        appendCommonParams = jo.getBoolean("appendCommonParams", DEF_APPEND_COMMON_PARAMS)
        bgTransparent = jo.getBoolean("bgTransparent", DEF_BG_TRANSPARENT)
        header = jo.getString("header", null)
        extras = jo.getString("extras", null)
    }

    /**
     * Unlike the BridgeParams constructor, this one replaces only the fields whose keys are
     * present in the map. Flag text goes through toBooleanOr with the field's default, while
     * statusBarColor, title, header and extras take the map value as is. For example, {"title":
     * "Help"} sets only title and leaves every other field at its default.
     */
    constructor(map: Map<String, String>?) : this() {
        if (map == null) return
        if (map.containsKey("immersiveStatusBar")) {
            immersiveStatusBar = map["immersiveStatusBar"].toBooleanOr(DEF_IMMERSIVE_STATUS_BAR)
        }
        if (map.containsKey("statusBarColor")) {
            statusBarColor = map["statusBarColor"]
        }
        if (map.containsKey("statusBarFontDark")) {
            statusBarFontDark = map["statusBarFontDark"].toBooleanOr(DEF_STATUS_BAR_FONT_DARK)
        }
        if (map.containsKey("showTitleBar")) {
            showTitleBar = map["showTitleBar"].toBooleanOr(DEF_SHOW_TITLE_BAR)
        }
        if (map.containsKey("title")) {
            title = map["title"]
        }
        if (map.containsKey("autoTitle")) {
            autoTitle = map["autoTitle"].toBooleanOr(DEF_AUTO_TITLE)
        }
        if (map.containsKey("forbidSysLongClick")) {
            forbidSysLongClick = map["forbidSysLongClick"].toBooleanOr(DEF_FORBID_SYS_LONG_CLICK)
        }
        if (map.containsKey("appendCommonParams")) {
            appendCommonParams =
                map["appendCommonParams"].toBooleanOr(DEF_APPEND_COMMON_PARAMS)
        }
        if (map.containsKey("bgTransparent")) {
            bgTransparent = map["bgTransparent"].toBooleanOr(DEF_BG_TRANSPARENT)
        }
        if (map.containsKey("header")) header = map["header"]
        if (map.containsKey("extras")) extras = map["extras"]
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other would put values into the wrong fields. Any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        immersiveStatusBar = parcel.readByte() != 0.toByte()
        statusBarColor = parcel.readString()
        statusBarFontDark = parcel.readByte() != 0.toByte()
        showTitleBar = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        autoTitle = parcel.readByte() != 0.toByte()
        forbidSysLongClick = parcel.readByte() != 0.toByte()
        appendCommonParams = parcel.readByte() != 0.toByte()
        bgTransparent = parcel.readByte() != 0.toByte()
        header = parcel.readString()
        extras = parcel.readString()
    }

    /**
     * Each setter below assigns one field and returns this, so calls can be chained, as in
     * create().showTitleBar(true).title("Help").
     */
    fun immersiveStatusBar(immersiveStatusBar: Boolean): WebConfig {
        this.immersiveStatusBar = immersiveStatusBar
        return this
    }

    fun statusBarColor(statusBarColor: String?): WebConfig {
        this.statusBarColor = statusBarColor
        return this
    }

    fun statusBarFontDark(statusBarFontDark: Boolean): WebConfig {
        this.statusBarFontDark = statusBarFontDark
        return this
    }

    fun showTitleBar(showTitleBar: Boolean): WebConfig {
        this.showTitleBar = showTitleBar
        return this
    }

    fun title(title: String?): WebConfig {
        this.title = title
        return this
    }

    /**
     * Looks up the string resource through the context from AppConfig at call time, so the field
     * holds the text and not the id.
     */
    fun title(titleResId: Int): WebConfig {
        this.title = AppConfig.getContext().getString(titleResId)
        return this
    }

    fun autoTitle(autoTitle: Boolean): WebConfig {
        this.autoTitle = autoTitle
        return this
    }

    fun forbidSysLongClick(forbidSysLongClick: Boolean): WebConfig {
        this.forbidSysLongClick = forbidSysLongClick
        return this
    }

    fun appendCommonParams(appendCommonParams: Boolean): WebConfig {
        this.appendCommonParams = appendCommonParams
        return this
    }

    fun bgTransparent(bgTransparent: Boolean): WebConfig {
        this.bgTransparent = bgTransparent
        return this
    }

    fun header(header: String?): WebConfig {
        this.header = header
        return this
    }

    /**
     * Replaces the whole extras string, and null clears it. In contrast, extras(BridgeParams?)
     * ignores null.
     */
    fun extras(extras: String?): WebConfig? {
        this.extras = extras
        return this
    }

    /**
     * Treats the arguments as key, value pairs, and an empty or odd-length list leaves extras
     * unchanged. For ("a", "1", "b", "2") the loop runs with i = 0 and i = 2, puts a→1 and b→2,
     * and stores the result. That result replaces any earlier extras rather than merging with
     * them.
     */
    fun extras(vararg keyValues: String): WebConfig {
        if (keyValues.isEmpty() || (keyValues.size % 2) != 0) return this
        val extra = BridgeParams()
        var i = 0
        while (i < keyValues.size - 1) {
            if ((i + 1) < keyValues.size) {
                extra.put(keyValues[i], keyValues[i + 1])
            }
            i += 2
        }
        return extras(extra)
    }

    /**
     * Stores the object's toString text, which getExtra and addExtra later parse back. A null
     * argument leaves the current extras untouched.
     */
    fun extras(jo: BridgeParams?): WebConfig {
        jo?.let { extras = it.toString() }
        return this
    }

    /**
     * Re-parses the stored string on every call. It returns an empty string when extras or key is
     * empty, when parsing yields null, when the key is absent or holds a null value, or when any
     * exception is thrown. Because of this, callers see a missing key and an empty value the same
     * way.
     */
    fun getExtra(key: String?): String? {
        if (TextUtils.isEmpty(extras) || TextUtils.isEmpty(key)) return ""
        try {
            val jo = GsonUtils.fromJson(
                extras,
                BridgeParams::class.java
            )
            if (jo == null || !jo.has(key) || jo.get(key).isNull()) return ""            
            return jo.get(key).asString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Merges one pair into the existing extras. It parses the current string, or starts from an
     * empty BridgeParams when extras is empty or parsing yields null. It then puts the pair and
     * writes the whole object back through extras(BridgeParams?).
     */
    fun addExtra(key: String?, value: String?): WebConfig {
        var ext: BridgeParams? = null
        if (!TextUtils.isEmpty(extras)) {
            ext = GsonUtils.fromJson(
                extras,
                BridgeParams::class.java
            )
        }
        if (ext == null) ext = BridgeParams()
        ext.put(key, value)
        extras(ext)
        return this
    }

    /**
     * Writes each flag as byte 1 or 0 and each string as a nullable string, in the order the
     * Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (immersiveStatusBar) 1.toByte() else 0.toByte())
        parcel.writeString(statusBarColor)
        parcel.writeByte(if (statusBarFontDark) 1.toByte() else 0.toByte())
        parcel.writeByte(if (showTitleBar) 1.toByte() else 0.toByte())
        parcel.writeString(title)
        parcel.writeByte(if (autoTitle) 1.toByte() else 0.toByte())
        parcel.writeByte(if (forbidSysLongClick) 1.toByte() else 0.toByte())
        parcel.writeByte(if (appendCommonParams) 1.toByte() else 0.toByte())
        parcel.writeByte(if (bgTransparent) 1.toByte() else 0.toByte())
        parcel.writeString(header)
        parcel.writeString(extras)
    }

    /**
     * Reports no special contents, so no file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists every field except extras.
     */
    override fun toString(): String {
        return "WebConfigData(immersiveStatusBar=$immersiveStatusBar, " +
                "statusBarColor=$statusBarColor, " +
                "statusBarFontDark=$statusBarFontDark, " +
                "showTitleBar=$showTitleBar, " +
                "title=$title, " +
                "autoTitle=$autoTitle, " +
                "forbidSysLongClick=$forbidSysLongClick, " +
                "appendCommonParams=$appendCommonParams, " +
                "bgTransparent=$bgTransparent, " +
                "header=$header)"
    }

    companion object {
        
        /** 创建默认 WebConfig */
        @JvmStatic
        fun create(): WebConfig {
            return WebConfig()
        }

        /** 是否沉浸式状态栏 */
        @JvmStatic
        fun isImmersiveStatusBar(config: WebConfig?): Boolean {
            // A null config reports true, matching DEF_IMMERSIVE_STATUS_BAR.
            return config?.immersiveStatusBar ?: true
        }
        
        /** 状态栏字体颜色深色 */
        @JvmStatic
        fun isStatusBarFontDark(config: WebConfig?): Boolean {
            // A null config reports false, matching DEF_STATUS_BAR_FONT_DARK.
            return config?.statusBarFontDark ?: false
        }
        
        /** 界面背景透明 */
        @JvmStatic
        fun isBgTransparent(config: WebConfig?): Boolean {
            // A null config reports true, matching DEF_BG_TRANSPARENT.
            return config?.bgTransparent ?: true
        }

        /**
         * These serve as the primary constructor's defaults and as fallbacks in the BridgeParams
         * and map constructors. header and extras have no constant and default to null.
         */
        private const val DEF_IMMERSIVE_STATUS_BAR = true
        private const val DEF_STATUS_BAR_COLOR = "#ffffff"
        private const val DEF_STATUS_BAR_FONT_DARK = false
        private const val DEF_SHOW_TITLE_BAR = false
        private const val DEF_TITLE = ""
        private const val DEF_AUTO_TITLE = false
        private const val DEF_FORBID_SYS_LONG_CLICK = true
        private const val DEF_APPEND_COMMON_PARAMS = true
        private const val DEF_BG_TRANSPARENT = true

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebConfig> {
            override fun createFromParcel(parcel: Parcel): WebConfig {
                return WebConfig(parcel)
            }

            // Returns an array of nulls of the requested size, which the Parcel machinery fills
            // in.
            override fun newArray(size: Int): Array<WebConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
