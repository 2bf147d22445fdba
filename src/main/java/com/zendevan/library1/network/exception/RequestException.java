/*
 * Exception whose getCode always reports REQUEST_ERROR.
 */
package com.zendevan.library1.network.exception;

/**
 * The request could not be built (bad parameters).
 */
public class RequestException extends BaseNetException {

    @Override
    public long getCode() {
        return REQUEST_ERROR;
    }
}
