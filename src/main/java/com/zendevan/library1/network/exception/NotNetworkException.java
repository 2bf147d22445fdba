/*
 * Exception for a missing connection, with a fixed user-facing message and the NOT_NETWORK code.
 */
package com.zendevan.library1.network.exception;

/**
 * No network connection.
 */
public class NotNetworkException extends BaseNetException {

    public NotNetworkException() {
        super("网络不佳，请检查网络设置");
    }

    @Override
    public long getCode() {
        return NOT_NETWORK;
    }
}
