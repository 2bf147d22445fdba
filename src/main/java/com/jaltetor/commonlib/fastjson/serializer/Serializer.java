/*
 * One-method interface whose only parameter is an untyped Object.
 */
package com.jaltetor.commonlib.fastjson.serializer;

/**
 * Writes one value to the current serialize context.
 */
public interface Serializer {
    void a(Object object);
}
