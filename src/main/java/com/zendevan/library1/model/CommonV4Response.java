/*
 * Generic response envelope with a typed data payload; isSuccess is true only for code 200, so an
 * unset code of 0 counts as failure.
 */
package com.zendevan.library1.model;

public class CommonV4Response<T> implements IResponse {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "CommonV4Response{" +
                "code=" + code +
                ", message='" + message +
                ", data=" + data +
                '}';
    }
}
