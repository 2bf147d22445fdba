/*
 * Network exception that carries whatever code it is built with, instead of a fixed code, along
 * with its message.
 */
package com.zendevan.library1.network.exception;

/**
 * A failure with the code and message the server (or the caller) gives.
 */
public class CustomResponseException extends BaseNetException {
    private final long code;

    public CustomResponseException(long code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public long getCode() {
        return code;
    }
}
