/*
 * Declares typed get/put pairs over one named store. Each getter takes the value to answer when
 * the key is missing. A further pair stores IJsonAble objects as JSON text.
 */
package com.pelvivia.util.sp;

import com.pelvivia.util.json.IJsonAble;

/**
 * Key-value store of the SDK, one per preference file.
 */
public interface IPrefAccessor {

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    String getString(String key, String defValue);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    /**
     * The stored object, or null when the key is absent or does not unpack.
     */
    <T extends IJsonAble> T getJsonAbleObject(String key, Class<T> cls);

    /**
     * Counterpart of getJsonAbleObject: the stored object can be read back only with a class
     * WlbJsonUtils can unpack it into.
     */
    void putJsonAbleObject(String key, IJsonAble value);
}
