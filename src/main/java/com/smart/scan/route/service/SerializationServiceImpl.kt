/*
 * Lets ARouter convert objects to and from JSON by delegating each operation to GsonUtils. init
 * does nothing, so the service holds no state and needs no setup before use.
 */
package com.smart.scan.route.service

import android.content.Context
import app.util4.GsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import java.lang.reflect.Type

/**
 * 序列化服务实现 - 用于对象和字符串的转换
 */
@Route(path = "/ar/service/serial", name = "序列化服务")
class SerializationServiceImpl : SerializationService {

    /**
     * 服务初始化
     */
    override fun init(context: Context?) {
    }

    /**
     * 将Json字符串转换成对象
     *
     * @param input 目标Json字符串
     * @param clazz 目标类型
     * @return 转换后结果
     */
    @Deprecated("Deprecated in Java")
    override fun <T> json2Object(input: String?, clazz: Class<T>?): T? = GsonUtils.fromJson(input, clazz)

    /**
     * 将对象转换成Json字符串
     *
     * @param instance 待转换对象
     * @return Json字符串
     */
    override fun object2Json(instance: Any?): String = GsonUtils.convert2Json(instance)

    /**
     * Takes a full reflective Type, so generic targets such as lists keep their element type. The
     * Class-based json2Object cannot express such a type.
     */
    override fun <T> parseObject(input: String?, clazz: Type?): T? = GsonUtils.fromJsonType(input, clazz)
}
