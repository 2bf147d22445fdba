/*
 * Contract for turning parser input into an object of a requested type.
 */
package com.jaltetor.commonlib.fastjson;

import codec.ValueCodec;

import java.lang.reflect.Type;

public interface ObjectDeserializer {
    Object deserialize(ValueCodec parser, Object fieldName, Type fieldType, Class type);
}
