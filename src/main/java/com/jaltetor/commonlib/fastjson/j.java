/*
 * Unchecked exception; the two-argument constructor keeps the underlying cause for stack traces.
 */
package com.jaltetor.commonlib.fastjson;

/**
 * Thrown when a value cannot be written as JSON.
 */
public class j extends RuntimeException {

    public j(String message) {
        super(message);
    }

    public j(String message, Throwable cause) {
        super(message, cause);
    }
}
