/*
 * Static JSON entry points that delegate straight to fastjson's default toJSONString and
 * parseObject, so all conversions share one configuration.
 */
package com.jaltetor.commonlib.fastjson;

import com.alibaba.fastjson.JSON;

/**
 * The SDK's JSON front, backed by fastjson.
 */
public class Tson {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
