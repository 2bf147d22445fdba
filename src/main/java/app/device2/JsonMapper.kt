package app.device2

import bridge.BridgeParams
import app.util4.GsonUtils

/**
 * JSON 与 Map 转换工具。
 */
object JsonMapper {

    /**
     * 把对象序列化为 JSON 后再解析，按字段名转成 Map<String, Any>。
     *
     * @param obj 任意可序列化为 JSON 的对象
     * @return key 为 JSON 字段名的 Map
     */
    @JvmStatic
    fun toMap(obj: Any): Map<String, Any> {
        val json = GsonUtils.convert2Json(obj)
        // Round-trips through JSON so the map keys are the serialized JSON field names.
        val jsonObj = GsonUtils.fromJson(json, BridgeParams::class.java)
        val result = HashMap<String, Any>()
        for (key in jsonObj.keySet()) {
            result[key] = jsonObj.`get`(key).value();
        }
        return result
    }
}
