package com.jaltetor.commonlib.fastjson;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * The SDK's JSON front, backed by fastjson.
 */
public class Tson {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** A class or a generic type, such as a list of beans. */
    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
