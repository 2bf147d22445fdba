/*
 * Wraps the code returned for a custom-event commit. Only exactly 200 counts as success, so any
 * other code, including other 2xx codes, means failure.
 */
package com.pelvivia.internal.response;

/**
 * Answer to a commit of custom events.
 */
public class CustomDataResponse {
    private final int code;

    public CustomDataResponse(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "CustomDataResponse{code=" + code + "}";
    }
}
