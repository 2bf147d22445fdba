/*
 * The boxed Boolean return allows null as well as TRUE and FALSE.
 */
package com.jaltetor.commonlib.fastjson.serializer;

/**
 * A serializer whose b() is TRUE writes its value inline, with no preceding comma or name.
 */
public interface g {
    Boolean b();
}
