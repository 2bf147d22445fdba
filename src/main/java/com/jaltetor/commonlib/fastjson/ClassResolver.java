package com.jaltetor.commonlib.fastjson;

import codec.ObjectCodec;
import codec.ValueCodec;

public interface ClassResolver {

    /**
     * Resolve the class to deserialize to.
     *
     * @param valueCodec the current value codec
     * @param currentObjectCodec the current object reader
     * @return the class to deserialize to
     * @throws ClassNotFoundException class not found
     */
    Class resolveClass(ValueCodec valueCodec, ObjectCodec currentObjectCodec) throws ClassNotFoundException;
}
