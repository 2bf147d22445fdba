/*
 * Holds the code returned for an install report and counts only 200 as success, so 201 or 204
 * still report failure.
 */
package com.pelvivia.internal.response;

/**
 * Answer to an install report.
 */
public class SendDataResponse {
    private final int code;

    public SendDataResponse(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "SendDataResponse{code=" + code + "}";
    }
}
