package com.jaltetor.commonlib.fastjson.serializer;

/**
 * The serializer type the value writers implement (see {@link Serializer}).
 */
public interface n extends Serializer {
}
