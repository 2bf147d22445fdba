/*
 * Null-tolerant accessors over BridgeParams: a string is parsed into one, and typed getters read a
 * key back. Every getter follows the same path: a null receiver, a null or empty object, or an
 * empty key gives the default; a missing key gives the default; otherwise the value is converted,
 * and any Throwable is printed and also yields the default. putAll writes string pairs in the
 * opposite direction.
 */
package app.util

import bridge.BridgeParams
import android.text.TextUtils
import app.util4.GsonUtils

fun String?.toJsonObject(): BridgeParams? {
    return GsonUtils.fromJson(this, BridgeParams::class.java)
}

fun BridgeParams?.hasKey(key: String): Boolean {
    this ?: return false
    if (isNull || isEmpty || TextUtils.isEmpty(key)) {
        return false
    }
    return this.has(key)
}

fun BridgeParams?.getJsonObject(key: String, defValue: BridgeParams? = null): BridgeParams? {
    var value: BridgeParams? = defValue
    this ?: return value
    if (isNull || isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        val json = this.get(key)
        // A key that is present but holds a null or empty value falls back to the default instead
        // of being returned.
        if (json.isNull || json.isEmpty) {
            return defValue
        }
        // If asObject() throws, value still holds defValue, so the catch below returns the
        // default.
        value = json.asObject()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

//获取字符串数组类型的值
fun BridgeParams?.getStringArray(key: String, defValue: Array<String>? = null): Array<String>? {
    var value: Array<String>? = defValue
    this ?: return value
    // Unlike the other getters, an empty object is not rejected here; it then fails the has()
    // check below.
    if (isNull || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        // Elements are gathered in a temporary list and only assigned to value after the loop, so
        // if any element throws, the caller gets defValue rather than a partial array.
        val tempValue = ArrayList<String>()
        // Each element is read with asString(), so a JSON string element is returned without its
        // quotes.
        this.get(key).asArray().forEach {
            tempValue.add(it.asString())
        }
        value = tempValue.toTypedArray()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

/**
 * The default here is an empty string rather than null, so callers get "" for a missing key unless
 * they pass null.
 */
fun BridgeParams?.getString(key: String, defValue: String? = ""): String? {
    var value: String? = defValue
    this ?: return value
    if (isNull || isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        value = this.get(key).asString()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}


fun BridgeParams?.getInt(key: String, defValue: Int = 0): Int {
    var value: Int = defValue
    if (this == null || this.isNull || this.isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        // If asInt() throws, the exception is caught and defValue is returned.
        value = this.get(key).asInt()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

fun BridgeParams?.getBoolean(key: String, defValue: Boolean = false): Boolean {
    var value: Boolean = defValue
    if (this == null || this.isNull || this.isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        value = this.get(key).asBoolean()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

fun BridgeParams?.getLong(key: String, defValue: Long = 0L): Long {
    var value: Long = defValue
    if (this == null || this.isNull || this.isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        value = this.get(key).asLong()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

fun BridgeParams?.getDouble(key: String, defValue: Double = 0.0): Double {
    var value: Double = defValue
    if (this == null || this.isNull || this.isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        value = this.get(key).asDouble()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

fun BridgeParams?.getFloat(key: String, defValue: Float = 0f): Float {
    var value: Float = defValue
    if (this == null || this.isNull || this.isEmpty || TextUtils.isEmpty(key)) {
        return defValue
    }
    try {
        if (!this.has(key)) {
            return defValue
        }
        value = this.get(key).asFloat()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return value
}

/**
 * 将Map中的所有键值对放入 JsonObject 中
 *
 * @param map map 中若有 JsonObject 对象，也会当成 String 来处理 （即 {"a", "b"}会返回 "a":"{"a", "b"}"）
 */
fun BridgeParams.putAll(map: Map<String, String>?) {
    // One try covers the whole loop, so a failing put stops the remaining entries while those
    // already written stay in the object.
    try {
        map?.forEach { (key, value) ->
            this.put(key, value)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
