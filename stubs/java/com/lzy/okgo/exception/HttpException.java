package com.lzy.okgo.exception;

/** Stand-in for OkGo's HttpException: a non-2xx answer. */
public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
