/*
 * Checked exception with the four standard constructors, so callers must catch or declare it and
 * may attach a message, a cause, or both.
 */
package com.lib.base.util.reflect;

/**
 * 反射参数异常
 */
public class ReflectIllegalArgumentsException extends Exception {
    public ReflectIllegalArgumentsException() {
        super();
    }

    public ReflectIllegalArgumentsException(String msg) {
        super(msg);
    }

    public ReflectIllegalArgumentsException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ReflectIllegalArgumentsException(Throwable cause) {
        super(cause);
    }
}
